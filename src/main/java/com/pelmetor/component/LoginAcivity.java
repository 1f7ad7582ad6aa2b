/*
 * Hosts the login screen: on a fresh start it puts one of two login fragments into the content
 * frame, and it also completes a login started in another activity that returns under request code
 * 100. That result's username and password go to login, which shows a blocking loading dialog,
 * encrypts the password into the pwd field and sends the request through RequestManager with a
 * ThirdPartyLoginCallback. hideDialog closes that dialog and is package-visible, but nothing here
 * calls it. Back presses on an empty back stack are counted, and the activity finishes only after
 * a run of quick presses.
 */
package com.pelmetor.component;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.BaseActivity;
import com.pelmetor.module.account.LoginFragment;
import com.pelmetor.module.account.LoginFragment2;
import com.pelmetor.network.RequestManager;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.utils.crypto.CryptoUtils;
import com.pelmetor.wight.LoadingDialog;
import com.pelmetor.wight.LoadingDialogBuilder;

import java.util.HashMap;

public class LoginAcivity extends BaseActivity {
    private long lastClickBackTime;
    private int clickTimes;
    private LoadingDialog dialog;
    String pwd = "";

    @Override
    public int getContentViewId() {
        return ResourceUtils.getResourceId(this, "sjactivity_login_base", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start. After recreation the fragment manager restores the earlier
        // fragment, and adding another here would stack a second form over it.
        if (savedInstanceState == null) {
            // an account handed over by init gets the one-button login form
            Fragment loginFragment = TextUtils.isEmpty((String) GameConfig.loginParams.get("userName")) ? new LoginFragment2() : new LoginFragment();
            addFragmentToActivity(getFragmentManager(), loginFragment, ResourceUtils.getResourceId(this, "contentFrame", "id"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent has no extras to read, so it is ignored whatever the request
        // code.
        if (data == null) {
            return;
        }
        switch (requestCode) {

            case 100:
                GameConfig.isExiting = false;
                String username = data.getStringExtra("userName");// 第三方登录的用户名获取
                String uid = data.getStringExtra("uid");
                String logtoken = data.getStringExtra("logtoken");
                String password = data.getStringExtra("password");
                // Only the username and password go on to login. An empty value in either one
                // makes login show a failure toast instead of sending anything.
                login(username, password);
                break;
        }
    }

    private void login(String username, String password) {

        String sessionKey = null;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "第三方登录失败...", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            try {
                // The encrypted form is kept in the pwd field, and that field, not the plain
                // password, is what the request carries.
                pwd = CryptoUtils.encrypt(password, username);

            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, Object> params = RequestParamBuilder.build(this, GameConfig.appId, username, pwd, GameConfig.agentName);
            RequestManager.getInstance().request(GameConfig.appId + "", GameConfig.appKey, params)
                    .setCallback(new ThirdPartyLoginCallback(this, GameConfig.appKey, sessionKey, username)); // 登录请求

        }

    }

    private void showLoading() {
        if (dialog == null) {
            dialog = new LoadingDialogBuilder(this).setShowMessage(true).setMessage("登录中...")
                    .setTheme(ResourceUtils.getResourceId(this, "Sj_MyDialog", "style"))
                    .setListener(new LoadingDialogListener(this)).create();
            // The dialog is not cancelable, so the back key cannot close it while the request
            // runs. Repeated calls reuse this one dialog and skip show when it is already visible.
            dialog.setCancelable(false);
        } else {
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog.show();
    }

    final void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only with an empty back stack. The very first press just records the time. Each
        // later press within 1000 ms of the one before it shows a toast for counts 1 to 4 and then
        // steps clickTimes. Count 5 finishes the activity, so seven quick presses in a row close
        // the screen. A press after a longer pause resets clickTimes to 0. The key is always
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && getFragmentManager().getBackStackEntryCount() == 0) {
            long currentTime = System.currentTimeMillis();
            String msg = null;
            if (lastClickBackTime == 0) {
                lastClickBackTime = currentTime;
                return true;
            }
            if (currentTime < lastClickBackTime + 1000) {
                switch (clickTimes) {
                    case 1:
                        msg = "已经最后一页啦..";
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        msg = "真的是最后一页了..";
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        msg = "真的不登录一下么..";
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        msg = "再点击一次退出...";
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        finish();
                        break;
                    default:
                        break;
                }
                clickTimes++;
            } else {
                clickTimes = 0;
            }
            lastClickBackTime = currentTime;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
