/*
 * Handles the version-check response started by GameUpdater.checkVersion. A successful response is
 * stored on the updater for a later download. Its login and report flags are pushed into SdkProxy,
 * and its stats settings into StatsConfigManager. The listener is then told whether an update is
 * needed.
 */
package com.valmelor.sdk.internal;

import android.content.Context;

import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.internal.http.ApiCallback;
import com.valmelor.sdk.internal.http.ApiError;
import com.valmelor.sdk.internal.stats.StatsConfigManager;
import com.valmelor.sdk.util.KYUtils;
import com.valmelor.sdk.util.Logger;

class UpdateCallback extends ApiCallback<Version> {
    final GameUpdater updater;
    final Context context;
    final UpdateCheckListener listener;

    UpdateCallback(GameUpdater updater, Context context, UpdateCheckListener listener) {
        super();
        this.updater = updater;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Version version) {
        updater.version = version;
        Logger.d("KYGameUpdater", "onSuccess: " + version.toString());
        SdkProxy.getSharedInstance().setForceXkLogin(version.isForceXKLogin());
        SdkProxy.getSharedInstance().setRyReportAvailable(version.reYunReportAvailable());
        StatsConfigManager.applyConfig(context, version.getStatsReportCount(), version.getStatsRegisterSameDay());
        // An installed version code below the server's means an update is required; for example, 5
        // against 6 calls onUpdateRequired. An equal or higher code reports the plugin list
        // instead.
        if (KYUtils.getAppVersionCode(context) < version.getVersionCode()) {
            listener.onUpdateRequired(version);
        } else {
            listener.onLatestVersion(version.getPlugins());
        }
    }

    @Override
    protected void onFailure(ApiError error) {
        // The updater's stored version is left unchanged, so a download attempted after a failed
        // first check reports failure.
        listener.onLoadFailure();
    }
}
