/*
 * Default game delegate. Login, pay and back-press each ask PluginManager whether the matching
 * plugin (login, pay or center) is loaded, load it through PluginHelper if not, and then start the
 * plugin's activity by class name from the application context. Failures go back through
 * KYInnerApi: onLoginFailure, onPayFailure, or finishing the game activity on back-press.
 * reportRoleInfo posts role data tagged with the release id and user id, but only when a user is
 * logged in. The remaining lifecycle methods only log.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.RoleInfo;
import com.valmelor.sdk.delegate.KYGameDelegate;
import com.valmelor.sdk.internal.PluginHelper;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.util.Logger;

import java.util.Map;

/**
 * 实现KYGameDelegate接口
 *
 * <ul>
 *     <li>提供默认实现</li>
 * </ul>
 */
public class KYGameDelegateImpl implements KYGameDelegate {
    private static final String TAG = "KYGameDelegateImpl";

    private static final String LOGIN_CLASS_NAME = "com.valmelor.sdk.plugin.login.LoginActivity";

    private static final String PAY_CLASS_NAME = "com.valmelor.sdk.plugin.pay.PayActivity";

    private static final String EXIT_CLASS_NAME = "com.valmelor.sdk.plugin.exit.ExitHandleAct";

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed. There is no catch
     * here, so any failure to start propagates to onBackPressed's caller.
     */
    private void startExitHandle(Context appCtx) {
        Intent intent = new Intent();
        intent.setClassName(appCtx, EXIT_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCtx.startActivity(intent);
    }

    /**
     * Any exception from building or starting the intent is turned into onLoginFailure, so the
     * game hears about the failure instead of crashing.
     */
    private void startLogin(Context appCtx) {
        try {
            Intent intent = new Intent();
            intent.setClassName(appCtx, LOGIN_CLASS_NAME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appCtx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            KYInnerApi.getInstance().onLoginFailure();
        }
    }
    /**
     * From API 28 the request travels as a JSON string under "PAY_REQUEST_JSON"; below that, the
     * object itself goes under "PAY_REQUEST". The pay activity must read whichever key matches the
     * device level.
     */
    private void startPay(@NonNull Context context, @NonNull PayRequest payRequest) {
        Intent intent = new Intent();
        intent.setClassName(context, PAY_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 28 及以上以 JSON 字符串传递支付请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.putExtra("PAY_REQUEST_JSON", PayRequest.toJson(payRequest));
        } else {
            intent.putExtra("PAY_REQUEST", payRequest);
        }
        context.startActivity(intent);
    }

    @Override
    public void login() {
        Logger.d(TAG, "KYGameDelegateImpl-login: 请求登录");
        Context appCtx = KYInnerApi.getInstance().appContext();
        PluginManager pluginManager = PluginManager.getInstance(appCtx);
        // The plugin's package name is the lookup key; null means it is not loaded yet.
        LoadedPlugin loadedPlugin = pluginManager.getLoadedPlugin("com.valmelor.sdk.plugin.login");
        if (loadedPlugin != null) {
            Logger.d(TAG, "login: 插件-login已加载，跳转登录界面。");
            startLogin(appCtx);
        } else {
            Logger.d(TAG, "login: 插件-login未加载，快速加载插件。");
            // The boolean result is used right away to choose between opening login and reporting
            // a login failure.
            boolean result = PluginHelper.loadLoginPlugin(appCtx);
            if (result) {
                // 快速加载完成，跳转登录界面
                startLogin(appCtx);
            } else {
                // 失败
                KYInnerApi.getInstance().onLoginFailure();
            }
        }
    }

    @Override
    public void logout() {
        Logger.d(TAG, "KYGameDelegateImpl-logout: 退出登录");
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        Logger.d(TAG, "KYGameDelegateImpl-onActivityResult: requestCode = " + requestCode + ",resultCode = " + result);
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "KYGameDelegateImpl-onBackPressed: 返回键被点击");
        Context appCtx = KYInnerApi.getInstance().appContext();
        PluginManager pluginManager = PluginManager.getInstance(appCtx);
        // Back-press depends on the center plugin but starts the activity named by
        // EXIT_CLASS_NAME.
        LoadedPlugin loadedPlugin = pluginManager.getLoadedPlugin("com.valmelor.sdk.plugin.center");
        if (loadedPlugin != null) {
            startExitHandle(appCtx);
        } else {
            boolean result = PluginHelper.loadCenterPlugin(appCtx);
            if (result) {
                // 加载插件成功
                startExitHandle(appCtx);
            } else {
                // When the plugin can't be loaded, the game activity is finished directly, if one
                // is registered.
                Activity activity = KYInnerApi.getInstance().getGameActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        Logger.d(TAG, "KYGameDelegateImpl-onCreate: 启动游戏委托");
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "KYGameDelegateImpl-onDestroy: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.d(TAG, "KYGameDelegateImpl-onNewIntent: ");
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "KYGameDelegateImpl-onPause: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d(TAG, "KYGameDelegateImpl-onRequestPermissionsResult: ");
    }

    @Override
    public void onRestart() {
        Logger.d(TAG, "KYGameDelegateImpl-onRestart: ");
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "KYGameDelegateImpl-onResume: ");
    }

    @Override
    public void onStop() {
        Logger.d(TAG, "KYGameDelegateImpl-onStop: ");
    }

    @Override
    public void pay(@NonNull PayRequest payRequest) {
        Logger.d(TAG, "KYGameDelegateImpl-pay: 请求支付，支付信息：" + payRequest.toString());
        // Rejects with code 6001 before any plugin lookup when no user is logged in.
        if (!KYGameSdk.isLogged()) {
            KYInnerApi.getInstance().onPayFailure(6001, "未登录");
            return;
        }
        Context appCtx = KYInnerApi.getInstance().appContext();
        PluginManager pluginManager = PluginManager.getInstance(appCtx);
        LoadedPlugin loadedPlugin = pluginManager.getLoadedPlugin("com.valmelor.sdk.plugin.pay");
        if (loadedPlugin != null) {
            startPay(appCtx, payRequest);
        } else {
            boolean result = PluginHelper.loadPayPlugin(appCtx);
            if (result) {
                startPay(appCtx, payRequest);
            } else {
                // Code 6007 is reported only when the pay plugin fails to load.
                KYInnerApi.getInstance().onPayFailure(6007, "未知错误");
            }
        }
    }

    /**
     * This and reportEnterGame are empty, so the shown code sends nothing for them; only
     * reportRoleInfo contacts the server.
     */
    @Override
    public void reportCreatedRole(@NonNull RoleInfo roleInfo) {
    }

    @Override
    public void reportEnterGame(@NonNull String serverName) {
    }

    @Override
    public void reportRoleInfo(@NonNull RoleInfo roleInfo) {
        Logger.d(TAG, "KYGameDelegateImpl-reportRoleInfo: 请求上报角色信息，角色信息：" + roleInfo.toString());
        if (KYGameSdk.isLogged()) {
            // Adds the release id as "isid" and the logged user's id as "issue_uid" to the role
            // map. The request is then handed to enqueue with a ReportRoleCallback bound to this
            // delegate.
            Map<String, Object> map = roleInfo.toMap();
            map.put("isid", KYInnerApi.getInstance().releaseId());
            map.put("issue_uid", KYGameSdk.loggedUser().getUserId());
            ApiClient.getInstance().reportRoleInfo(map).enqueue(new ReportRoleCallback(this));
        } else {
            // When nobody is logged in, the report is dropped after an error log.
            Logger.e(TAG, "reportRoleInfo: 上报游戏角色失败，未登录");
        }
    }
}
