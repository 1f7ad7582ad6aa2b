/*
 * Android application entry point that starts the KYGameSdk with a game activity class named in
 * the manifest meta-data and passes the base context to that SDK. Android calls attachBaseContext
 * before onCreate, so the SDK receives the context before init is attempted; the other lifecycle
 * overrides only call their superclass.
 */
package com.pelmetor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.valmelor.sdk.KYGameSdk;

public class DordavexApplication extends Application {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Class<?> gameActivityClass = null;
		String className = null;
		// The game activity class name comes from the manifest meta-data key "SJGameActivity". If
		// that key is missing or the class cannot be loaded, KYGameSdk.init is skipped but logging
		// is still enabled.
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest has no meta-data entries, which leaves className
			// null.
			if (appInfo.metaData != null)
				className = appInfo.metaData.getString("SJGameActivity");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("blend", "SJGameActivity==null");
		}
		if (className != null) {
			try {
				// Class.forName needs the fully qualified class name as written in the meta-data
				// value.
				gameActivityClass = Class.forName(className);
				KYGameSdk.init(this, gameActivityClass);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		KYGameSdk.setLogEnabled(true);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		KYGameSdk.attachBaseContext(base);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@SuppressLint({ "NewApi" })
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

}
