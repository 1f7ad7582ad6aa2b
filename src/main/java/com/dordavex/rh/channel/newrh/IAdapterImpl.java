/*
 * Bridges the IAdapter contract onto the static KYGameSdk. Lifecycle callbacks are forwarded
 * directly, while login, pay and exit start SDK calls whose results come back later through the
 * one event receiver that login registers. The listeners handed to pay and exit are kept in
 * fields, and that receiver reads them at event time. The uid set on login success gates role
 * reporting in setGameRoleInfo, so role reports are only sent after a login has succeeded. The
 * init, map and loginResult hooks do no SDK work.
 */
package com.dordavex.rh.channel.newrh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.pelmetor.common.ApiListenerInfo;
import com.pelmetor.common.ExitListener;
import com.pelmetor.common.InitListener;
import com.pelmetor.common.UserApiListenerInfo;
import com.pelmetor.pay.SjyxPaymentInfo;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.KYSDKEventReceiver;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.RoleInfo;
import com.valmelor.sdk.bean.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class IAdapterImpl implements IAdapter {

    SjyxPaymentInfo payInfo;
    ApiListenerInfo payListener;
    ExitListener exitListener;
    ApiListenerInfo loginListener;
    String productID;
    String productName;
    String productDesc;
    String roleID;
    String roleName;
    String roleLevel;
    String serverID;
    String serverName;
    int money;
    
    /**
     * User id from the last successful login; it stays null until then, and setGameRoleInfo
     * reports nothing to the SDK while it is null.
     */
    String uid;
    
    /**
     * Last role passed to setGameRoleInfo, returned as-is by getGameRoleInfo; it is null before
     * the first call.
     */
    GameRoleInfo info = null;

    /**
     * Set by setLogoutLisenter and called from the receiver's onLogout.
     */
    UserApiListenerInfo rhLogoutListener = null;

    @Override
    public void setLogoutLisenter(UserApiListenerInfo listener) {
        Log.i("blend","setLogoutLisenter");
        this.rhLogoutListener = listener;
    }

    @Override
    public GameRoleInfo getGameRoleInfo() {
        return info;
    }

    /**
     * Returns the given map unchanged, as do getLoginMap and getPayMap; this channel adds no
     * parameters of its own.
     */
    @Override
    public HashMap<String, Object> getInitMap(HashMap<String, Object> map) {
        return map;
    }

    @Override
    public HashMap<String, Object> getLoginMap(HashMap<String, Object> map) {
        return map;
    }

    @Override
    public HashMap<String, Object> getPayMap(HashMap<String, Object> map) {
        return map;
    }

    /**
     * Always returns false, whatever the status code or extension.
     */
    @Override
    public boolean loginResult(int statusCode, String msg, JSONObject extension) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("blend","onNewIntent");
       KYGameSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.i("blend","onActivityResult");
        KYGameSdk.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(final Activity activity) {
        Log.i("blend","onApplicationCreate");

        KYGameSdk.onCreate(activity,null);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("blend","onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("blend","onResume");
        KYGameSdk.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("blend","onPause");
        KYGameSdk.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("blend","onStop");
        KYGameSdk.onPause();
    }
    @Override
    public void onDestroy(Activity activity) {
        Log.i("blend","onDestroy");
       KYGameSdk.onDestroy();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("blend","onRestart");
    }

    /**
     * Stores the role before the uid check, so getGameRoleInfo returns it even when no report can
     * be sent yet.
     */
    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {

        Log.i("blend","setGameRoleInfo");
        this.info=gameRoleInfo;
        if(uid != null)
        {
            RoleInfo info= new RoleInfo();
            info.setGamerUid(uid);
            info.setRoleId(gameRoleInfo.getRoleId());
            info.setRoleName(gameRoleInfo.getRoleName());
            // getRoleLevel must hold a decimal integer string such as "35", or Integer.valueOf
            // throws NumberFormatException.
            info.setRoleLevel(Integer.valueOf(gameRoleInfo.getRoleLevel()));
            info.setServerId(gameRoleInfo.getZoneId());
            info.setServerName(gameRoleInfo.getZoneName());
            // The union field always gets the fixed text 无, never a value from gameRoleInfo.
            info.setUnion("无");
            // Scene ids map to SDK behavior codes: enterServer gives 1, levelUp gives 2 and
            // createRole gives 4. Any other scene builds the RoleInfo but reports nothing.
            if("levelUp".equals(gameRoleInfo.getScene_Id())){
                info.setBehavior(2);
                KYGameSdk.reportRoleInfo(info);

            }else if("enterServer".equals(gameRoleInfo.getScene_Id())){
                info.setBehavior(1);
                KYGameSdk.reportRoleInfo(info);
            }else if("createRole".equals(gameRoleInfo.getScene_Id())){
                info.setBehavior(4);
                KYGameSdk.reportRoleInfo(info);
            }
        }

    }

    /**
     * Reports success at once without calling the SDK, so initListener must not be null.
     */
    @Override
    public void init(Activity activity, String s, JSONObject jsonObject, HashMap<String, Object> hashMap, InitListener initListener) {
        Log.i("blend","开始初始化");
        initListener.Success("success");
    }

    @Override
    public void login(final Activity activity, ApiListenerInfo messageListener) {
        Log.i("blend","开始登录");
        loginListener=messageListener;

        KYGameSdk.login();

        // A new receiver is registered on every login call. It handles login, logout, payment and
        // exit events, and it reads payListener and exitListener only when an event fires, so the
        // latest pay and exit calls decide who is notified.
        KYGameSdk.registerSDKEventReceiver(new KYSDKEventReceiver() {
            /**
             * 登录成功回调
             * @param userInfo 返回用户信息类
             */
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                Log.d("blend", "onLoginSuccess: "+userInfo.toString());
               //登录成功，获取User信息
                RHUserInfo loginMessage = new RHUserInfo();
                loginMessage.setMessage("登录成功");
                loginMessage.setResult(true);
                loginMessage.setToken(userInfo.getAccessToken());
                // uid is assigned before the listener is told, so a setGameRoleInfo call made from
                // inside onSuccess already reports to the SDK.
                uid = userInfo.getUserId();
                loginMessage.setUid(uid);
                loginMessage.setUserName(userInfo.getUsername());

                messageListener.onSuccess(loginMessage);
            }

            /**
             * 登录失败回调
             * 说明：登录失败返回
             */
            @Override
            public void onLoginFailure() {
                Log.d("blend", "onLoginFailure: ");
                RHUserInfo loginMessage = new RHUserInfo();
                loginMessage.setMessage("登录失败");
                loginMessage.setResult(false);
                // A failed login also arrives through onSuccess, with result false and no token or
                // uid, so callers tell the two cases apart by the result flag.
                messageListener.onSuccess(loginMessage);
            }

            /**
             * 退出登录
             */
            @Override
            public void onLogout() {
                Log.d("blend", "onLogout: ");

                // setLogoutLisenter must have been called before a logout event arrives, because
                // rhLogoutListener is used here without a null check.
                rhLogoutListener.onLogout("");
            }

            /**
             * 支付失败回调
             */
            @Override
            public void onPayFailure(int code, String msg) {
                Log.d("blend", "onPayFailure: ");
                // The toast uses the activity passed to login, not the one passed to pay.
                Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
                if(payListener != null){
                   payListener.onSuccess("success");
                }
            }

            /**
             * 支付成功回调
             */
            @Override
            public void onPaySuccess() {
                // Pay events that arrive before any pay call find payListener null and are
                // ignored.
                if(payListener != null){
                    Log.d("blend", "onPaySuccess: ");
                    payListener.onSuccess("success");
                }
            }

            /**
             * 退出游戏回调
             */
            @Override
            public void onExitGame() {
                // Only exit sets exitListener; before that, an exit event is ignored.
                if(exitListener != null){
                   exitListener.ExitSuccess("");
                }
            }
        });
    }

    /**
     * Keeps the listener for the receiver's onExitGame and returns true at once; the outcome
     * arrives later through that callback.
     */
    @Override
    public boolean exit(Activity activity, ExitListener exitListener) {
        Log.i("blend","exit");

        this.exitListener=exitListener;

        KYGameSdk.onExit();

        return true;
    }

    @Override
    public void onApplicationInit(Context context) {
        Log.i("blend","onApplicationInit");
    }

    @Override
    public void applicationDestroy(Context context) {
        Log.i("blend","applicationDestroy");
    }

    /**
     * Always returns true without showing anything.
     */
    @Override
    public boolean startWelcomanie(Activity activity) {
        Log.i("blend","startWelcomanie");

        return true;
    }

    @Override
    public void switchUser(Activity activity, String data) {}

    @Override
    public void pay(Activity act, JSONObject config, SjyxPaymentInfo info, GameRoleInfo role, ApiListenerInfo apiListenerInfo) {
        Log.i("blend","pay");
        this.payListener=apiListenerInfo;

        PayRequest rhPayRequest = new PayRequest();
        // The amount is a decimal string in currency units and is turned into integer cents. For
        // example, "6.00" becomes 600.0 and then 600, and rounding absorbs float error, as in
        // 19.99 times 100 giving 1998.99997 and then 1999. A non-numeric amount throws
        // NumberFormatException.
        int cent=Math.round(Float.valueOf(info.getAmount())*100);
        rhPayRequest.setPrice(cent);
        rhPayRequest.setProductId(info.getProductId());
        rhPayRequest.setProductName(info.getProductname());

        // The product name is reused as the description.
        rhPayRequest.setProductDesc(info.getProductname());
        // The bill number becomes the SDK order id.
        rhPayRequest.setOrderId(info.getBillNo());
        rhPayRequest.setRoleId(role.getRoleId());
        rhPayRequest.setRoleName(role.getRoleName());
        // The role level must be a decimal integer string here as well.
        rhPayRequest.setRoleLevel(Integer.valueOf(role.getRoleLevel()));
        rhPayRequest.setServerId(role.getZoneId());
        rhPayRequest.setServerName(role.getZoneName());
        // Every request is for one unit, with a coin count of zero.
        rhPayRequest.setBuyNum(1);
        rhPayRequest.setCoinNum(0);
        rhPayRequest.setExtension(info.getExtraInfo());

        KYGameSdk.pay(rhPayRequest);

    }
    
    
    
}
