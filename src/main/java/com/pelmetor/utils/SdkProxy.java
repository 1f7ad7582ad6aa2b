/*
 * One shared object maps each public SDK entry point to a single LocalTestHelper forward and drops
 * most arguments on the way. preInit should run first, because it loads the tool that the forwards
 * report to. The lifecycle and statistics methods are empty, so calling them has no effect.
 */
package com.pelmetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelmetor.common.ApiListenerInfo;
import com.pelmetor.common.ExitListener;
import com.pelmetor.common.InitListener;
import com.pelmetor.common.UserApiListenerInfo;
import com.pelmetor.pay.SjyxPaymentInfo;
import com.pelmetor.user.LoginInfo;

/**
 * PelmetorSdk's public calls, passed first to the external test tool (LocalTestHelper). Without
 * the tool each forward returns at once; calls the tool does not track do nothing.
 */
public class SdkProxy {
    private static final SdkProxy instance = new SdkProxy();
    /**
     * Captured once when the singleton is built, so every call goes to the same LocalTestHelper.
     */
    private final LocalTestHelper test = LocalTestHelper.getInstance();

    public static SdkProxy getInstance() {
        return instance;
    }

    /** Loads the test tool from 49Test/Test.apk in the app's own files folder when it is there. */
    public void preInit(Context context) {
        test.loadTestPackage(context);
    }

    public void init2(Context context, int appId, String appKey, String agent, Boolean isDebug, InitListener listener) {
        // Two forwards in this order, init time first and then the interface call; the context,
        // keys and listener are not passed on.
        test.forwardInitTime();
        test.forwardInitInterface();
    }

    public void init3(Context context, String appid, String appkey, String channel, String channel2, String packagename, String qq, String weixin, String kefu, String wxid, String alipayid) {
        // Forwards only the interface event; none of the many arguments reach the tool.
        test.forwardInitInterface();
    }

    public void showWelcome(Activity activity) {
        test.forwardStartWelcome();
    }

    public void login(Activity activity, LoginInfo loginInfo, ApiListenerInfo listener) {
        // Neither the login info nor the listener is forwarded, so nothing here reports back to
        // the listener.
        test.forwardLogin();
    }

    public void pay(Activity activity, SjyxPaymentInfo payment, ApiListenerInfo listener) {
        // One of the few forwards that pass arguments, so the tool receives the activity, the
        // payment and the listener.
        test.forwardPayment(activity, payment, listener);
    }

    public void exit(Activity activity, ExitListener listener) {
        test.forwardExit(activity);
    }

    public void setUserApiListener(UserApiListenerInfo listener) {
        test.forwardSetUserListener();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity is dropped; only the request code, result code and data are forwarded.
        test.forwardActivityResult(requestCode, resultCode, data);
    }

    // not tracked by the test tool
    public void initStatistics(Context context) {}
    public void onNewIntent(Intent intent) {}
    public void onActivityCreate(Activity activity) {}
    public void onActivityStart(Activity activity) {}
    public void onActivityStop(Activity activity) {}
    public void onActivityResume(Activity activity) {}
    public void onActivityPause(Activity activity) {}
    public void onActivityDestroy(Activity activity) {}
}
