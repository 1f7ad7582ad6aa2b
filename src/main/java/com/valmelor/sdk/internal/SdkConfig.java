/*
 * Reads the SDK's settings from the app's meta-data through MetaUtils and builds the three
 * delegate implementations. SdkProxy.init must call setContext before any getter, since every
 * lookup passes the stored context. The numeric ids and the keys are read once and then kept. The
 * splash image and delegate class names are read on every call, and each delegate getter returns a
 * new instance. A required value that is missing or invalid surfaces as an
 * IllegalArgumentException asking for the <meta> entry to be configured.
 */
package com.valmelor.sdk.internal;

import android.content.Context;

import com.valmelor.sdk.delegate.KYApplicationDelegate;
import com.valmelor.sdk.delegate.KYGameDelegate;
import com.valmelor.sdk.delegate.KYSplashDelegate;
import com.valmelor.sdk.util.KYUtils;
import com.valmelor.sdk.util.Logger;
import com.valmelor.sdk.util.MetaUtils;

public final class SdkConfig {
    private static final String TAG = "KYSDKConfig";
    private static final String DEFAULT_VALUE = "default";

    /**
     * Built-in implementations, used when no delegate class is configured, when the value is
     * "default", or when the configured class yields no instance.
     */
    private static final String APP_DELEGATE_IMPL_CLASS =
            "com.valmelor.sdk.delegate.impl.KYApplicationDelegateImpl";
    private static final String SPLASH_DELEGATE_IMPL_CLASS =
            "com.valmelor.sdk.delegate.impl.KYSplashDelegateImpl";
    private static final String GAME_DELEGATE_IMPL_CLASS =
            "com.valmelor.sdk.delegate.impl.KYGameDelegateImpl";

    private static final String SPLASH_IMAGE_META = "KY_SPLASH_IMAGE";
    private static final String VALMELOR_ID_META = "VALMELOR_ID";
    private static final String VALMELOR_KEY_META = "VALMELOR_KEY";
    private static final String XK_FX_ID_META = "XK_FX_ID";
    private static final String XK_FX_KEY_META = "XK_FX_KEY";
    private static final String RELEASE_VERSION_META = "KY_RELEASE_VERSION";
    private static final String PLUGIN_ENABLED_META = "KY_PLUGIN_ENABLED";
    private static final String APP_DELEGATE_META = "KY_APP_DELEGATE";
    private static final String SPLASH_DELEGATE_META = "KY_SPLASH_DELEGATE";
    private static final String GAME_DELEGATE_META = "KY_GAME_DELEGATE";
    private Context context;
    private int appId;
    private String appKey;
    private int fxId;
    private String fxKey;
    private int releaseVersion;

    SdkConfig() {
    }

    /**
     * Static because SdkProxy.attachBaseContext calls it before init has stored any context. It
     * passes true as the default, so plugins count as enabled unless the meta-data says otherwise.
     */
    public static boolean isPluginEnabled(Context context) {
        return MetaUtils.getBoolean(context, PLUGIN_ENABLED_META, true);
    }

    /**
     * Only a non-positive cached value triggers a read. A negative result throws. Zero is stored,
     * but because it still fails the check it is read again on the next call. A meta value of 7,
     * by contrast, is read once and returned from then on.
     */
    public int getAppId() {
        if (appId <= 0) {
            int id = MetaUtils.getInt(context, VALMELOR_ID_META);
            if (id < 0) {
                throw new IllegalArgumentException("请在<meta>标签中正确配置" + VALMELOR_ID_META);
            }
            this.appId = id;
        }
        return appId;
    }

    /**
     * Cached after the first non-null read. A null value throws and leaves the field null, so a
     * later call reads again.
     */
    public String getAppKey() {
        if (appKey == null) {
            String value = MetaUtils.getString(context, VALMELOR_KEY_META);
            if (value == null) {
                throw new IllegalArgumentException("请在<meta>标签中正确配置" + VALMELOR_KEY_META);
            }
            this.appKey = value;
        }
        return appKey;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Same read-once rule as getAppId, applied to the XK_FX_ID_META entry.
     */
    public int getFxId() {
        if (fxId <= 0) {
            int id = MetaUtils.getInt(context, XK_FX_ID_META);
            if (id < 0) {
                throw new IllegalArgumentException("请在<meta>标签中正确配置" + XK_FX_ID_META);
            }
            this.fxId = id;
        }
        return fxId;
    }

    /**
     * Same caching and null rule as getAppKey, applied to the XK_FX_KEY_META entry.
     */
    public String getFxKey() {
        if (fxKey == null) {
            String value = MetaUtils.getString(context, XK_FX_KEY_META);
            if (value == null) {
                throw new IllegalArgumentException("请在<meta>标签中正确配置" + XK_FX_KEY_META);
            }
            this.fxKey = value;
        }
        return fxKey;
    }

    /**
     * Same read-once rule as getAppId, applied to the release version entry.
     */
    public int getReleaseVersion() {
        if (releaseVersion <= 0) {
            int id = MetaUtils.getInt(context, RELEASE_VERSION_META);
            if (id < 0) {
                throw new IllegalArgumentException("请在<meta>标签中正确配置" + RELEASE_VERSION_META);
            }
            this.releaseVersion = id;
        }
        return releaseVersion;
    }

    public String getSplashImage() {
        return MetaUtils.getString(context, SPLASH_IMAGE_META);
    }

    /**
     * Resolves the class name, instantiates it through KYUtils.newInstance, and retries with the
     * built-in class if that yields null. A configured class that does not implement
     * KYApplicationDelegate fails the cast with ClassCastException rather than falling back.
     */
    public KYApplicationDelegate getApplicationDelegate() {
        String implClass = MetaUtils.getString(context, APP_DELEGATE_META);
        if (implClass == null || DEFAULT_VALUE.equals(implClass)) {
            implClass = APP_DELEGATE_IMPL_CLASS;
        }
        Logger.d(TAG, "getApplicationDelegateImpl: implClass = " + implClass);
        KYApplicationDelegate delegate = (KYApplicationDelegate) KYUtils.newInstance(implClass);
        if (delegate == null) {
            delegate = (KYApplicationDelegate) KYUtils.newInstance(APP_DELEGATE_IMPL_CLASS);
        }
        return delegate;
    }

    /**
     * Same resolution and fallback as getApplicationDelegate, for the splash delegate.
     */
    public KYSplashDelegate getSplashDelegate() {
        String implClass = MetaUtils.getString(context, SPLASH_DELEGATE_META);
        if (implClass == null || DEFAULT_VALUE.equals(implClass)) {
            implClass = SPLASH_DELEGATE_IMPL_CLASS;
        }
        Logger.d(TAG, "getSplashDelegate: implClass = " + implClass);
        KYSplashDelegate delegate = (KYSplashDelegate) KYUtils.newInstance(implClass);
        if (delegate == null) {
            delegate = (KYSplashDelegate) KYUtils.newInstance(SPLASH_DELEGATE_IMPL_CLASS);
        }
        return delegate;
    }

    /**
     * Same resolution and fallback, for the game delegate. SdkProxy keeps the result so that the
     * game sees a single instance.
     */
    public KYGameDelegate getGameDelegate() {
        String implClass = MetaUtils.getString(context, GAME_DELEGATE_META);
        if (implClass == null || DEFAULT_VALUE.equals(implClass)) {
            implClass = GAME_DELEGATE_IMPL_CLASS;
        }
        Logger.d(TAG, "getGameDelegate: implClass = " + implClass);
        KYGameDelegate delegate = (KYGameDelegate) KYUtils.newInstance(implClass);
        if (delegate == null) {
            delegate = (KYGameDelegate) KYUtils.newInstance(GAME_DELEGATE_IMPL_CLASS);
        }
        return delegate;
    }
}
