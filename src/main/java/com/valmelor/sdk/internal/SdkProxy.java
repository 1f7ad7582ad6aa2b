/*
 * Process-wide entry point that holds the SDK's state and forwards the game's activity lifecycle,
 * login, payment and role reports to a KYGameDelegate chosen by SdkConfig. The host calls
 * attachBaseContext to start the plugin framework, then init with the Application, then the
 * activity callbacks. The game delegate is created lazily on first use and then kept. Login state
 * and the flags set by the version check live in an in-memory cache under fixed keys. A floater
 * manager is created by addFloater and shown after login.
 */
package com.valmelor.sdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.didi.virtualapk.PluginManager;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.RoleInfo;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.cache.Cache;
import com.valmelor.sdk.cache.MemoryCache;
import com.valmelor.sdk.delegate.KYGameDelegate;
import com.valmelor.sdk.delegate.KYSplashDelegtor;
import com.valmelor.sdk.internal.crash.CrashHandler;
import com.valmelor.sdk.internal.crash.CrashLogUploader;
import com.valmelor.sdk.internal.floater.FloaterManager;
import com.valmelor.sdk.internal.floater.KYFloater;
import com.valmelor.sdk.internal.stats.KYSDKStatsDispatcher;
import com.valmelor.sdk.internal.stats.StatsSession;
import com.valmelor.sdk.util.KYUtils;
import com.valmelor.sdk.util.Logger;

public final class SdkProxy {

    private static final String TAG = "KYSDKProxy";

    private static final String KEY_LOGGED_USER = "LOGGED_USER";
    private static final String KEY_FORCE_XK_LOGIN = "FORCE_XK_LOGIN";
    private static final String KEY_RY_REPORT_AVAILABLE = "RY_REPORT_AVAILABLE";
    @SuppressLint("StaticFieldLeak")
    private static SdkProxy instance;

    private final SdkConfig config;
    /**
     * Holds the logged user and two Boolean flags. onDestroy and clearSession empty it entirely,
     * while logout removes only the user.
     */
    private final Cache<String, Object> cache;

    /**
     * Entry mode; it stays 1 unless initWithMode overrides it after init.
     */
    private int sdkMode = 1;
    private Context context;
    private KYGameDelegate gameDelegate;
    private PluginManager pluginManager;
    private Class<?> gameClass;

    private Activity activity;

    private FloaterManager floater;

    private SdkProxy() {
        config = new SdkConfig();
        cache = new MemoryCache<>();
    }

    /**
     * Lazily creates the single instance, taking the lock only while the instance is still null.
     */
    public static SdkProxy getInstance() {
        if (instance == null) {
            synchronized (SdkProxy.class) {
                if (instance == null) {
                    instance = new SdkProxy();
                }
            }
        }
        return instance;
    }

    public static SdkProxy getSharedInstance() {
        return getInstance();
    }

    /**
     * Built on first use and then reused, so the game delegate sees one instance for every
     * forwarded call. Calling init first matters because SdkConfig reads the class name through
     * the context that init provides.
     */
    private KYGameDelegate getOrCreateGameDelegate() {
        if (gameDelegate == null) {
            gameDelegate = config.getGameDelegate();
        }
        return gameDelegate;
    }

    private void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException("KYGameSdk未初始化，请调用init方法进行初始化");
        }
    }

    // ---------------- 游戏代理方法 start ----------------->>

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getOrCreateGameDelegate().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        getOrCreateGameDelegate().onRequestPermissionsResult(requestCode, permission, grantResult);
    }

    public void onCreate(@NonNull Activity activity,@Nullable Bundle savedInstanceState) {
        // A non-null saved state means the activity is being recreated after the process was
        // reclaimed. In that case the SDK restarts from KYSplashDelegtor in a fresh task and
        // finishes this activity without calling the delegate. A null state stores the activity
        // for the floater and stats.
        if (savedInstanceState == null) {
            this.activity = activity;
            getOrCreateGameDelegate().onCreate(activity);
        } else {
            Log.d(TAG, "onCreate: APP被回收，重新初始化。");
            Intent intent = new Intent(activity, KYSplashDelegtor.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    // ---------------- 游戏代理方法 end ----------------->>

    public void init(@NonNull Application application, @NonNull Class<?> gameClass) {
        Logger.d("KYGameSdk", "init: SDK初始化...");
        Logger.d(TAG, "init: 调用进程名：" + KYUtils.getProcessName(application));

        this.context = application;
        this.gameClass = gameClass;
        // config.setContext has to come before getApplicationDelegate, which reads the delegate
        // class name through that context.
        this.config.setContext(application);

        // 调用 delegate onCreate
        this.config.getApplicationDelegate().onCreate(application);

        // Stats are initialised before the launch is recorded with onAppStart.
        KYSDKStatsDispatcher.get().init(application);

        //统计应用启动
        KYSDKStatsDispatcher.get().onAppStart();

        // The crash handler is installed before any saved crash logs are uploaded.
        CrashHandler.install(application);
        CrashLogUploader.report(application);
    }

    public void initWithMode(Application application, Class<?> gameClass, int entryType) {
        init(application, gameClass);
        // Set after init, so code that runs during init still sees the default mode 1.
        this.sdkMode = entryType;
    }

    public void attachBaseContext(@NonNull Context context) {
        // The plugin manager is created and initialised at most once, and only when the plugin
        // meta-data flag allows it.
        if (SdkConfig.isPluginEnabled(context)) {
            Logger.d(TAG, "attachBaseContext: 初始化插件框架...");
            if (pluginManager == null) {
                pluginManager = PluginManager.getInstance(context);
                pluginManager.init();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        getOrCreateGameDelegate().onNewIntent(intent);
    }

    public void pay(PayRequest request) {
        getOrCreateGameDelegate().pay(request);
    }

    public void reportRoleInfo(RoleInfo roleInfo) {
        getOrCreateGameDelegate().reportRoleInfo(roleInfo);
    }

    /**
     * 登录成功时，给浮标设置Activity并显示
     */
    public void onLoginSuccess(@NonNull UserInfo userInfo) {
        // Caching the user is what makes isLoggedIn return true. The floater is shown only if one
        // was added and onCreate has stored an activity.
        cache.put(KEY_LOGGED_USER, userInfo);
        if (floater != null && activity != null) {
            Logger.d(TAG, "loginSuccess: 游戏Activity is null");
            floater.show(activity);
        }
    }

    public void addFloater(KYFloater kyFloater) {
        if (floater == null) {
            floater = new FloaterManager();
        }
        floater.add(kyFloater);
    }

    public void reportEnterGame(String gameZoneId) {
        getOrCreateGameDelegate().reportEnterGame(gameZoneId);
    }

    void setForceXkLogin(boolean forceXkLogin) {
        cache.put(KEY_FORCE_XK_LOGIN, forceXkLogin);
    }

    public void reportCreatedRole(RoleInfo roleInfo) {
        getOrCreateGameDelegate().reportCreatedRole(roleInfo);
    }

    void setRyReportAvailable(boolean ryReportAvailable) {
        cache.put(KEY_RY_REPORT_AVAILABLE, ryReportAvailable);
    }

    // ---------------- 游戏生命周期方法 start ----------------->>

    public void onResume() {
        getOrCreateGameDelegate().onResume();
        if (floater != null) {
            floater.onResume();
        }

        // The stats session is started here and stopped in onPause, so it spans each foreground
        // period.
        StatsSession.start();
        KYSDKStatsDispatcher.get().onGameResume(activity);
    }

    public void onPause() {
        getOrCreateGameDelegate().onPause();
        if (floater != null) {
            floater.onPause();
        }
        StatsSession.stop();
        KYSDKStatsDispatcher.get().onGamePause(activity);
    }

    public void onRestart() {
        getOrCreateGameDelegate().onRestart();
    }

    public void onStop() {
        getOrCreateGameDelegate().onStop();
    }

    /**
     * Tears down the floater, releases local services, and drops every cached entry (including the
     * update-check flags) along with the stored activity. A later activity must therefore pass
     * through onCreate again.
     */
    public void onDestroy() {
        getOrCreateGameDelegate().onDestroy();

        if (floater != null) {
            floater.removed();
        }
        this.floater = null;

        LocalServiceManager.release(context);
        cache.cleanUp();
        this.activity = null;
    }

    public void onBackPressed() {
        getOrCreateGameDelegate().onBackPressed();
    }

    // ---------------- 游戏生命周期方法 end ----------------->>

    public void login() {
        Logger.d(TAG, "login: " + "请求登录");
        getOrCreateGameDelegate().login();
    }

    /**
     * Removes the floater and only the logged user, keeping the version-check flags, before
     * forwarding logout to the delegate.
     */
    public void logout() {
        if (floater != null) {
            floater.removed();
        }
        floater = null;
        cache.invalidate(KEY_LOGGED_USER);
        LocalServiceManager.release(context);
        getOrCreateGameDelegate().logout();
    }

    /**
     * Drops the floater and the whole cache without notifying the delegate or releasing local
     * services.
     */
    public void clearSession() {
        if (floater != null) {
            floater.removed();
        }
        this.floater = null;
        cache.cleanUp();
    }

    @Nullable
    public UserInfo getLoggedUser() {
        return (UserInfo) cache.get(KEY_LOGGED_USER);
    }

    public boolean isLoggedIn() {
        return cache.exist(KEY_LOGGED_USER);
    }

    public int getSdkMode() {
        return sdkMode;
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public Class getGameClass() {
        return gameClass;
    }

    public Activity getActivity() {
        return activity;
    }

    public void updateFloater() {
        if(floater != null) {
            floater.update();
        }
    }

    public void toggleFloater() {
        if (floater != null) {
            floater.toggle();
        }
    }

    /**
     * Checking exist first turns a missing flag into false instead of unboxing null.
     * UpdateCallback sets this flag after a successful version check.
     */
    public boolean isForceXkLogin() {
        return cache.exist(KEY_FORCE_XK_LOGIN) && ((Boolean) cache.get(KEY_FORCE_XK_LOGIN)).booleanValue();
    }

    /**
     * Same rule, for the report flag set by UpdateCallback.
     */
    public boolean isRyReportAvailable() {
        return cache.exist(KEY_RY_REPORT_AVAILABLE) && ((Boolean) cache.get(KEY_RY_REPORT_AVAILABLE)).booleanValue();
    }
}
