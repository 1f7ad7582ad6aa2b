/*
 * Runs a payment screen from the PaymentInfo passed as the "jw_pay_info" extra. setPayInfo loads
 * that object, fills an empty uid and game uid from the verified current account, sets the agent,
 * and writes the object back into the activity's Intent. onCreate stops early when no info arrived
 * and otherwise adds a PayFragment. Leaving with the back key goes through a confirm dialog, and
 * destroying the screen sends a close message to PelmetorSdk.
 */
package com.pelmetor.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pelmetor.common.PaymentInfo;
import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.module.BaseActivity;
import com.pelmetor.module.pay.ui.PayFragment;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.PayExitListener;
import com.pelmetor.wight.PayExitDialog;

public class PaymentActivity extends BaseActivity {

    PayFragment fragment;
    PaymentInfo info;

    @Override
    public int getContentViewId() {
        return ResourceUtils.getResourceId(this, "sjactivity_base", "layout");
    }

    private void setPayInfo() {
        Intent intent = getIntent();
        intent.setExtrasClassLoader(PaymentInfo.class.getClassLoader());
        info = (PaymentInfo) intent.getSerializableExtra("jw_pay_info");
        // A missing info ends the screen. The field stays null, which onCreate checks before
        // adding a fragment.
        if (info == null) {
            Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        UserAccount account = UserManager.getInstance().getCurrentAccount();
        // Only an empty string is replaced. A null uid, or an account that is not verified, leaves
        // the value as it was passed.
        if ("".equals(info.getUid()) && account.verified) {
            info.setUid(account.uid);
            LogUtils.log("setPayInfo：user_id is " + account.uid);
        }
        if ("".equals(info.getGameuid()) && account.verified) {
            info.setGameuid(account.uid);
        }
        String agent = CommonUtils.getAgentName(this);
        // An agent name with either prefix is swapped for the value readCachedAgent returns for
        // it.
        if (agent.startsWith("appbox") || agent.startsWith("yxhz")) {
            agent = CommonUtils.readCachedAgent(this, agent);
        }
        info.setAgent(agent);
        // The changed info is put back into the extras and the Intent, so later getIntent reads
        // see the filled-in fields.
        Bundle bundle = intent.getExtras();
        bundle.setClassLoader(PaymentInfo.class.getClassLoader());
        bundle.putSerializable("jw_pay_info", info);
        intent.putExtras(bundle);
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPayInfo();
        // This is set before the null check, so even a screen finished for missing info reports
        // 49001 unless another setResult replaces it.
        setResult(49001);
        if (info == null) {
            return;
        }

        if (savedInstanceState == null) {

            // Both branches add a PayFragment, but only type 1 keeps the reference in the fragment
            // field.
            if (info.getType() == 1) {
                fragment = new PayFragment();
                addFragmentToActivity(getFragmentManager(), fragment, ResourceUtils.getResourceId(this, "contentFrame", "id"));
            } else {
                PayFragment psFragment = new PayFragment();
                addFragmentToActivity(getFragmentManager(), psFragment, ResourceUtils.getResourceId(this, "contentFrame", "id"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PelmetorSdk.getInstance().sendMessage(2, "close");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back asks before leaving the payment
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancel only closes the dialog; accept closes it and finishes. Returning true stops
            // the default back handling from finishing the screen at once.
            new PayExitDialog(this, new PayExitListener() {
                @Override
                public void onCancel(PayExitDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onAccept(PayExitDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
