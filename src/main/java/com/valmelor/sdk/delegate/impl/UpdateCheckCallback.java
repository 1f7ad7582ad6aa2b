/*
 * Receives the result of GameUpdater.checkVersion and routes it. A failure shows a toast and the
 * connection-failed state, a required update goes to the new-version prompt, and an up-to-date
 * game moves on to plugin checking through the presenter.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.internal.UpdateCheckListener;
import com.valmelor.sdk.util.Logger;

import java.util.List;

 class UpdateCheckCallback implements UpdateCheckListener {

    final SplashDelegatePresenter presenter;
    final Context context;
    UpdateCheckCallback(SplashDelegatePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onLoadFailure() {
        Logger.d("KYSplashDelegatePresent", "onLoadFailure: 游戏检查更新失败");
        Toast.makeText(context, "网络连接失败!", Toast.LENGTH_SHORT).show();
        if (presenter.view != null) {
            presenter.view.showConnectFailed();
        }
    }

    @Override
    public void onUpdateRequired(Version version) {
        // TextUtils.isEmpty is true for both null and "", so a version with no usable download URL
        // gets the URL-missing message instead of the prompt.
        if (TextUtils.isEmpty(version.getDownloadUrl())) {
            if (presenter.view != null) {
                presenter.view.showDownloadUrlIsNull();
            }
        } else {
            if (presenter.view != null) {
                presenter.view.showNewVersion(version);
            }
        }
    }

    @Override
    public void onLatestVersion(List<Version.Plugin> plugins) {
        Logger.d("KYSplashDelegatePresent", "onLatest: 最新版");

        // checkPlugins either starts PluginLoader or, with plugins disabled, shows init completed
        // at once.
        presenter.checkPlugins(context, plugins);
    }
}
