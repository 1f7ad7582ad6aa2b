/*
 * Contract the fusion framework uses to drive one channel's SDK: it forwards the host activity's
 * lifecycle and activity results, calls init, login, pay, setGameRoleInfo, switchUser and exit,
 * and reads back the channel's parameter maps and current role. Results return through the
 * pelmetor listener types, and a logout is reported to the listener given to setLogoutLisenter.
 */
package com.dordavex.rh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordavex.rh.entity.GameRoleInfo;
import com.pelmetor.common.ApiListenerInfo;
import com.pelmetor.common.ExitListener;
import com.pelmetor.common.InitListener;
import com.pelmetor.common.UserApiListenerInfo;
import com.pelmetor.pay.SjyxPaymentInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 融合框架调用的渠道适配接口
 */
public interface IAdapter {

    void setLogoutLisenter(UserApiListenerInfo listener);

    GameRoleInfo getGameRoleInfo();

    HashMap<String, Object> getInitMap(HashMap<String, Object> map);

    HashMap<String, Object> getLoginMap(HashMap<String, Object> map);

    HashMap<String, Object> getPayMap(HashMap<String, Object> map);

    boolean loginResult(int statusCode, String msg, JSONObject extension);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    void init(Activity activity, String s, JSONObject jsonObject, HashMap<String, Object> hashMap, InitListener initListener);

    void login(Activity activity, ApiListenerInfo messageListener);

    boolean exit(Activity activity, ExitListener exitListener);

    void onApplicationInit(Context context);

    void applicationDestroy(Context context);

    boolean startWelcomanie(Activity activity);

    void switchUser(Activity activity, String data);

    /**
     * pay takes the game's order as SjyxPaymentInfo together with the role, which the demo host
     * fills from the same GameRoleInfo it passes to setGameRoleInfo.
     */
    void pay(Activity act, JSONObject config, SjyxPaymentInfo info, GameRoleInfo role, ApiListenerInfo apiListenerInfo);
}
