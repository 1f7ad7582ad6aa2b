/*
 * Runs the saved-account login screen. On view creation it loads stored accounts, fills in the
 * first one and, when GameConfig.isReady allows, queues an automatic login through LoginHandler.
 * With no stored account it asks the presenter for user info instead. LoginHandler's message 102
 * calls loginDelayed, which posts a LoginRunnable after a short delay while a loading dialog
 * shows. The LoginCallback2 methods take the presenter's results: they store credentials in
 * UserManager, forward the response through PelmetorSdk and close login, or fall back to
 * MobileLoginFragment. The QQ and WeChat buttons go through LoginDialog and share the
 * GameConfig.isVisible and isExiting flags with onResume.
 */
package com.pelmetor.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmetor.config.GameConfig;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.account.contract.LoginCallback2;
import com.pelmetor.module.account.contract.LoginPresenter;
import com.pelmetor.module.b.list.AccountListAdapter;
import com.pelmetor.module.phoneregister.PhoneLoginPresenter;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.network.model.LoginResult;
import com.pelmetor.user.LoginInfo;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.LoginDialog;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.LoadingDialog;
import com.pelmetor.wight.LoadingDialogBuilder;

import java.util.List;

public class LoginFragment2 extends BaseFragment implements View.OnClickListener,LoginCallback2{

    @Override
    public void onLoginError(int error) {
        dismissLoading();
        this.showToast("登录失败：" + error);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        // Both username and password must be non-empty to be used; otherwise, including a null
        // result, the mobile login page opens instead.
        if (result != null && !TextUtils.isEmpty(result.getPassword()) && !TextUtils.isEmpty(result.getUsername())) {
            username = result.getUsername();
            password = result.getPassword();
            usernameInput.setText(username);
            // null is passed for the uid here; onLoginResponse passes the real uid taken from the
            // response data.
            UserManager.getInstance().loginWithUid(username, password, null);
            // The new entry is appended so the account popup lists it the next time it is built.
            if (accounts != null) {
                accounts.add(new UserAccount(username, password, null));
            }
            // This fires only if GameConfig.isReady is still set, since scheduleAutoLogin checks
            // it.
            scheduleAutoLogin();
            return;
        }
        if (mobileFragment == null) {
            mobileFragment = new MobileLoginFragment();
        }
        addFragment(mobileFragment, true);
    }

    @Override
    public void onLoginResponse(ApiResponse<LoginData> response) {
        dismissLoading();
        // The credentials come from the username and password fields, not from usernameInput, so
        // text typed into the box is not read here.
        UserManager.getInstance().loginWithUid(username, password, response.getData().getUid());
        // The whole response is forwarded with message code 49001, the same code
        // MobileLoginFragment uses.
        PelmetorSdk.getInstance().sendMessage(49001,response);
        closeLogin();

    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        // This is the only place presenter is assigned; the PhoneLoginPresenter built in the
        // constructor is not kept, so every presenter call relies on setPresenter having run.
        this.presenter=presenter;
    }

    @Override
    public void openMobileLogin() {
        if (mobileFragment == null) {
            mobileFragment = new MobileLoginFragment();
        }
        addFragment(mobileFragment,true);
    }

    @Override
    public void onLoginFail(String reason) {
        dismissLoading();
        this.showToast("登录失败："+reason);
    }

    LoginPresenter presenter;


    ListPopupWindow accountPopup;
    private LoginDialog thirdPartyLogin;
    private ImageView s49Button;
    private ImageView qqButton;
    private ImageView wechatButton;
    private RelativeLayout qqContainer;
    private RelativeLayout wechatContainer;
    /**
     * Holds the platform ("qq" or "wx") launched last, so onResume can launch it again when
     * GameConfig.isExiting is set.
     */
    private String pendingLoginType;

    private RelativeLayout popupLayout;
    private FrameLayout versionLayout;
    private ImageView pullDownButton;
    EditText usernameInput;
    private Button loginButton;

    LoginInfo loginInfo;
    /**
     * LoginHandler logs in only when both are non-empty, so these start values keep it idle until
     * credentials are loaded.
     */
    String username = "";
    String password = "";
    public List<UserAccount> accounts;
    private MobileLoginFragment mobileFragment;
    /**
     * Set when no stored account exists. It switches loginDelayed to a 50 ms delay with a
     * non-cancelable dialog and stops loadAccounts from scheduling auto-login.
     */
    private boolean noAccounts = false;

    static final int MSG_RESET_VERSION_CLICKS = 8741;
    /**
     * Handles auto-login message 102 and MSG_RESET_VERSION_CLICKS on the looper of the thread that
     * built the fragment.
     */
    Handler handler = new LoginHandler(this);

    Runnable loginRunnable;

    private LoadingDialog loadingDialog;
    /**
     * These are package-private so that LoginHandler can zero them when MSG_RESET_VERSION_CLICKS
     * arrives.
     */
    long lastClickTime;
    int clickCount;

    public LoginFragment2() {
        new PhoneLoginPresenter(this);
    }

    private void showAccountPopup(View anchor) {
        // A popup already on screen is dismissed and replaced, so each tap rebuilds the list from
        // the current accounts.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
            accountPopup = null;
        }
        accountPopup = new ListPopupWindow(this.getActivity());
        AccountListAdapter adapter = new AccountListAdapter(this.getActivity(), this.accounts, new AccountDeleteListener(this));
        accountPopup.setAdapter(adapter);
        accountPopup.setAnchorView(anchor);
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AccountItemClickListener(this));
        accountPopup.show();
    }

    void loginDelayed(String name, String pwd) {
        // Clearing isReady stops scheduleAutoLogin from queuing another attempt while this one is
        // pending.
        GameConfig.isReady = false;
        int delay = 1500;
        // With no saved account the login starts almost at once and the dialog cannot be
        // cancelled; with saved accounts the 1500 ms wait runs behind a cancelable dialog.
        if (noAccounts) {
            delay = 50;
            this.showLoading(false);
        } else {
            this.showLoading(true);
        }
        loginRunnable=new LoginRunnable(this,name,pwd,delay);
        handler.postDelayed(loginRunnable, delay);
    }

    private void showLoading(boolean cancel) {
        // The cancelable flag applies only when the dialog is first built. Later calls reuse that
        // dialog with its first setting and return early if it is already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity())
                    .setIndeterminate(true)
                    .setMessage("登录中...")
                    .setCancelable(cancel)
                    .setTheme(ResourceUtils.getResourceId(this.getActivity(), "Sj_MyDialog", "style"))
                    .setOnCancelListener(new LoginCancelListener(this))
                    .build();
            loadingDialog.setCancelable(cancel);
        } else if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    private void loadAccounts() {
        // This also builds the LoginDialog used by the QQ and WeChat buttons and by onResume, so
        // those depend on loadAccounts having run in onCreateView.
        accounts = UserManager.getInstance().getAccounts();
        thirdPartyLogin = new LoginDialog(this.getActivity());

        if (accounts != null && accounts.size() > 0) {
            // Only the first stored account is filled in and used for auto-login.
            usernameInput.setText("" + accounts.get(0).account);
            username = accounts.get(0).account;
            password = accounts.get(0).password;

        } else {
            noAccounts = true;
            this.showLoading(false);
            presenter.getUserInfo(getActivity());
        }

        if (!noAccounts) {
            scheduleAutoLogin();
        }

    }

    private void scheduleAutoLogin() {
        // Posts message 102 after 100 ms, at most once per isReady. The flag is cleared here, so a
        // repeated call does nothing until the flag is set again.
        if (GameConfig.isReady) {
            handler.sendEmptyMessageDelayed(102, 100);
            GameConfig.isReady = false;
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void countVersionClick() {
        // Example with taps 300 ms apart: tap 1 records the time with count 0; tap 2 makes count 1
        // without moving the time; taps 3 and 4 make count 2 and 3 and move the time; tap 5
        // reaches 4, shows the toast and resets count to 0. Because tap 2 leaves the time
        // unchanged, tap 3 must land within 800 ms of tap 1. A gap of 800 ms or more restarts at
        // count 1.
        if (lastClickTime != 0) {
            if (System.currentTimeMillis() - lastClickTime < 800) {
                clickCount++;
                if (clickCount >= 2 && clickCount < 4) {
                    lastClickTime = System.currentTimeMillis();
                } else if (clickCount == 4) {
                    Toast.makeText(this.getActivity(), "外部版本号是：" + "8.2.1_jw2", Toast.LENGTH_SHORT).show();
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 0;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
                clickCount = 1;
            }
        } else {
            lastClickTime = System.currentTimeMillis();
            clickCount = 0;
        }
        // A pause of over 1000 ms lets LoginHandler zero both counters, so the taps must come in
        // one continuous run.
        handler.removeMessages(MSG_RESET_VERSION_CLICKS);
        handler.sendEmptyMessageDelayed(MSG_RESET_VERSION_CLICKS, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginInfo = (LoginInfo) getActivity().getIntent().getSerializableExtra("jw_login_info");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Any tap removes a queued message 102; a LoginRunnable already posted by loginDelayed is
        // not removed here.
        handler.removeMessages(102);
        int id = v.getId();
        if (id == ResourceUtils.getResourceId(getActivity(), "fl_tosatver", "id")) {  //版本号容器
            countVersionClick();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "sjpulldown", "id")) {
            showAccountPopup(popupLayout);
        } else if (id == ResourceUtils.getResourceId(getActivity(), "useelogin", "id")) {
            loginDelayed(username, password);
        } else if (id == ResourceUtils.getResourceId(getActivity(), "imgBtn_QQ", "id")) {
            // isVisible works as a one-shot guard: it is cleared after launching and set again in
            // onResume, so repeated taps before the fragment resumes are ignored.
            if (!GameConfig.isVisible) {
                return;
            }
            thirdPartyLogin.loginWithPlatform("qq", GameConfig.appId, GameConfig.agentName);
            pendingLoginType = "qq";
            GameConfig.isVisible = false;
        } else if (id == ResourceUtils.getResourceId(getActivity(), "imgBtn_49", "id")) {
            if (mobileFragment == null) {
                mobileFragment=new MobileLoginFragment();
            }
            addFragment(mobileFragment, true);
            return;
        } else if (id == ResourceUtils.getResourceId(getActivity(), "imgBtn_wechat", "id")) {
            if (!GameConfig.isVisible) {
                return;
            }
            thirdPartyLogin.loginWithPlatform("wx", GameConfig.appId, GameConfig.agentName);
            pendingLoginType = "wx";
            GameConfig.isVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //初始化控件
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_login_no_pwd", "layout"), container, false);
        versionLayout = (FrameLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "fl_tosatver", "id"));
        versionLayout.setOnClickListener(this);
        pullDownButton = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "sjpulldown", "id"));
        pullDownButton.setOnClickListener(this);
        popupLayout = (RelativeLayout) view.findViewById(ResourceUtils.getIdResId(getActivity(), "pop"));
        qqContainer = (RelativeLayout) view.findViewById(ResourceUtils.getIdResId(getActivity(), "rl_container_qq"));
        wechatContainer = (RelativeLayout) view.findViewById(ResourceUtils.getIdResId(getActivity(), "rl_container_wechat"));
        usernameInput = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(), "usernamedt", "id"));
        loginButton = (Button) view.findViewById(ResourceUtils.getResourceId(getActivity(), "useelogin", "id"));
        loginButton.setOnClickListener(this);
        qqButton = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "imgBtn_QQ", "id"));
        qqButton.setOnClickListener(this);
        s49Button = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "imgBtn_49", "id"));
        s49Button.setOnClickListener(this);
        wechatButton = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "imgBtn_wechat", "id"));
        wechatButton.setOnClickListener(this);

        // loadAccounts needs usernameInput and applyLoginOptions needs the two containers, so both
        // must run after the views are found.
        loadAccounts();
        applyLoginOptions();

        return view;
    }

    // bit 1 enables QQ login, bit 2 enables WeChat login
    void applyLoginOptions() {
        // Example: loginTypes 2 hides the QQ container and keeps WeChat; 3 keeps both; 0 hides
        // both.
        int config = GameConfig.loginTypes;

        if ((config & 0x02) != 0x02) {
            wechatContainer.setVisibility(View.GONE);
        }
        if ((config & 0x01) != 0x01) {
            qqContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();

    }

    @Override
    public void onPause() {
        // Leaving the screen drops a queued message 102 and hides the dialog; onResume does not
        // queue it again.
        if (handler.hasMessages(102)) {
            handler.removeMessages(102);
        }
        dismissLoading();
        super.onPause();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the QQ and WeChat buttons after the fragment comes back into view.
        GameConfig.isVisible = true;
        if (GameConfig.isExiting) {
            // When GameConfig.isExiting is set, the last chosen platform is launched again and the
            // flag is cleared, so this happens once.
            thirdPartyLogin.loginWithPlatform(pendingLoginType, GameConfig.appId, GameConfig.agentName);
            GameConfig.isExiting = false;
        }
    }


}
