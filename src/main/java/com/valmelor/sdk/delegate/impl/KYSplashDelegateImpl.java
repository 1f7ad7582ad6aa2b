/*
 * Runs the splash activity. onCreate builds the view, starts the dot animation, creates the
 * presenter, then checks storage and phone-state permissions before asking the presenter to check
 * the network and updates. The presenter answers through the SplashCallback methods, which update
 * the loading text or progress, show dialogs, install a downloaded APK, or launch the game and
 * finish the splash. Dialog listeners and the screen-click listener call back into
 * handleScreenClick, showNoWifiAlert and startAppSettings. The flags mConnectFailed and
 * mDownloadFailed decide what a screen tap retries.
 */
package com.valmelor.sdk.delegate.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.delegate.KYSplashDelegate;
import com.valmelor.sdk.internal.SdkProxy;
import com.valmelor.sdk.util.KYUtils;
import com.valmelor.sdk.util.Logger;
import com.valmelor.sdk.widget.DialogBuilder;

import java.io.File;

/**
 * 启动页业务处理器
 *
 * <ul>
 *     <li>管理启动页生命周期</li>
 *     <li>请求业务接口</li>
 * </ul>
 */
public class KYSplashDelegateImpl implements KYSplashDelegate, SplashCallback {

    /**
     * onRequestPermissionsResult ignores results carrying any other request code.
     */
    private static final int RC_PERM = 233;
    private static final String[] PERMS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private static final String TAG = "KYSplashDelegtor";

    /**
     * Set only in onCreate's splash branch; when the game screen already exists, it stays null.
     */
    Activity mDelegator;

    /**
     * Null before onCreate's splash branch and after onDestroy. The download and show callbacks
     * use it without checks, so they must arrive between those points.
     */
    private SplashViewBuilder mViewHolder;

    /**
     * 启动页与业务逻辑处理绑定的封装
     */
    SplashCallbackPresenter mPresenter;

    private RelativeLayout mContentView;

    /**
     * 连接失败
     */
    private boolean mConnectFailed = false;

    /**
     * Kept so that returning from the install-settings screen can retry the same file.
     */
    private File mPendingInstallApk;

    /**
     * 安装状态
     */
    private boolean mInstalling = false;

    private boolean mDownloadFailed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult: requestCode = " + requestCode + ",resultCode = " + resultCode);
        // back from the "install unknown apps" setting: try the pending install again
        if (requestCode == ApkInstaller.INSTALL_REQUEST_CODE && mPendingInstallApk != null) {
            onDownloadCompleted(mPendingInstallApk);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless an install has started; then it finishes the splash and ends the
        // process.
        if (mInstalling) {
            mDelegator.finish();
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // An existing game screen means the splash closes at once, without creating its views or
        // presenter.
        if (SdkProxy.getInstance().getActivity() != null) {
            Logger.d(TAG, "onCreate: 游戏界面存在，不加载闪屏。");
            activity.finish();
        } else {
            this.mDelegator = activity;
            this.mViewHolder = new SplashViewBuilder(activity);
            // 屏幕点击监听
            this.mViewHolder.setClickListener(new ScreenClickListener(this));
            // The layout must be created and set as content before buildSplash fills it and the
            // animation starts.
            this.mContentView = this.mViewHolder.createLayout();
            activity.setContentView(mContentView);
            this.mViewHolder.buildSplash(this.mContentView);
            this.mViewHolder.startLoadingAnimation();
            // Created before the permission check because doPermsGranted calls into the presenter
            // straight away.
            this.mPresenter = new SplashDelegatePresenter(this);
            boolean perm = KYUtils.hasPermissions(this.mDelegator, PERMS);
            if (perm) {
                doPermsGranted();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.mViewHolder != null) {
            // Releases the animator and detaches the presenter before dropping both references.
            this.mViewHolder.releaseAnimator();
        }
        this.mViewHolder = null;
        if (this.mPresenter != null) {
            this.mPresenter.detach();
        }
        this.mPresenter = null;
    }

   @Override
    public void onDownloadError() {
        this.mDownloadFailed = true;
        this.mViewHolder.setUpdateText("下载失败，轻触屏幕重试。");
    }

    @Override
    public void onDownloadStart() {
        this.mViewHolder.showUpdateView();
    }

    @Override
    public void onDownloadProgress(float progress) {
        // Progress arrives as a fraction; for example, 0.456 becomes 45 because the int cast
        // truncates.
        this.mViewHolder.setProgress((int)(100 * progress));
    }

    @Override
    public void onDownloadCompleted(File apkFile) {
        // The file is stored before installing, so a failed attempt can be retried from
        // onActivityResult.
        this.mPendingInstallApk = apkFile;
        boolean installResult = ApkInstaller.installApk(mDelegator, apkFile);
        // A false result leaves mInstalling unset and the text unchanged.
        if (installResult) {
            this.mInstalling = true;
            this.mViewHolder.setUpdateText("正在安装新版本...");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        // onResume does nothing, so the animation stays stopped until handleScreenClick restarts
        // it.
        this.mViewHolder.stopAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RC_PERM) {
            boolean allGranted = true;
            // A single DENIED result marks the request as failed. An empty results array leaves
            // allGranted true.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                }
            }

            if (allGranted) {
                Logger.d(TAG, "onRequestPermissionsResult: 权限与允许");
                doPermsGranted();
            } else {
                Logger.d(TAG, "onRequestPermissionsResult: 权限被拒绝");
                Toast.makeText(mDelegator, "权限被拒绝！", Toast.LENGTH_SHORT)
                        .show();
                showPermsDeniedDialog();
            }
        }
    }

    @Override
    public void onResume() { }

    @Override
    public void onRestart() {
        // Pairs with onStop: stopping cancels the download, and coming back calls the presenter's
        // onResume.
        this.mPresenter.onResume(this.mDelegator);
    }

    @Override
    public void onStop() {
        this.mPresenter.cancelDownload();
    }

    /**
     * 显示“无法连接”
     */
    @Override
    public void showConnectFailed() {
        // Sets the flag so the next screen tap retries checkNetworkAndUpdate.
        this.mConnectFailed = true;
        this.mViewHolder.resetDots();
        this.mViewHolder.setLoadingText("资源加载失败，轻触屏幕重试。");
    }

    @Override
    public void showDownloadUrlIsNull() {
        this.mViewHolder.resetDots();
        new DialogBuilder(this.mDelegator)
                .setTitle("错误提示")
                .setMessage("连联系商务填写游戏信息")
                .setCancelable(false)
                .setPositiveButton("确定", new SplashConfirmExitListener(this))
                .show();
    }

    @Override
    public void showInitCompleted() {
        this.mViewHolder.setLoadingText("资源模块加载完成");
        // The game activity is started before the splash is finished.
        KYInnerApi.startGameActivity(this.mDelegator);
        this.mDelegator.finish();
    }

    @Override
    public void showLoadPluginFailed() {
        Toast.makeText(this.mDelegator, "资源加载失败", Toast.LENGTH_SHORT)
                .show();
        this.mConnectFailed = true;
        this.mViewHolder.resetDots();
        this.mViewHolder.setLoadingText("资源加载失败，轻触屏幕重试。");
    }

    @Override
    @SuppressLint("MissingPermission")
    public void showNewVersion(Version version) {
        this.mViewHolder.resetDots();
        // A forced update offers the SplashWifiRetryListener and CancelForceUpdateListener
        // buttons. An optional update uses SplashWifiCheckListener, and its cancel button gets the
        // version through SplashPluginUpdateListener.
        if (version.isForceUpdate()) {
            new DialogBuilder(this.mDelegator)
                    .setTitle("版本更新")
                    .setMessage("游戏有更新，若取消更新将无法进入游戏。")
                    .setCancelable(false)
                    .setPositiveButton("更新", new SplashWifiRetryListener(this))
                    .setNegativeButton("取消", new CancelForceUpdateListener(this))
                    .show();
        } else {
            new DialogBuilder(this.mDelegator)
                    .setTitle("版本更新")
                    .setMessage("游戏有更新，是否需要更新？")
                    .setCancelable(false)
                    .setPositiveButton("更新", new SplashWifiCheckListener(this))
                    .setNegativeButton("取消", new SplashPluginUpdateListener(this, version))
                    .show();
        }
    }

    @Override
    public void showNotConnectedAlert() {
        this.mViewHolder.resetDots();
        new DialogBuilder(this.mDelegator)
                .setTitle("无网络连接")
                .setMessage("当前无网络连接，请检查后重试。")
                .setCancelable(false)
                .setPositiveButton("确定", new SplashExitListener(this))
                .show();
    }

    @Override
    public void showPluginLoadProgress(String message) {
        this.mViewHolder.setLoadingText(message);
    }

    private void doPermsGranted() {
        this.mPresenter.checkNetworkAndUpdate(this.mDelegator);
    }

    /**
     * A connection failure takes precedence over a download failure. Each flag is cleared once its
     * retry has started, and a tap with neither flag set does nothing.
     */
    final void handleScreenClick() {
        if (mConnectFailed) {
            this.mViewHolder.setLoadingText("资源加载中...");
            this.mViewHolder.startLoadingAnimation();
            this.mPresenter.checkNetworkAndUpdate(this.mDelegator);
            this.mConnectFailed = false;
        } else
        if (mDownloadFailed) {
            this.mViewHolder.setUpdateText("新版本下载中...");
            this.mViewHolder.setProgress(0);
            this.mPresenter.checkUpdate(this.mDelegator);
            this.mDownloadFailed = false;
        }
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this.mDelegator, PERMS, RC_PERM);
    }

    /**
     * Package-private so other classes in this package can show the mobile-data warning.
     */
    final void showNoWifiAlert() {
        new DialogBuilder(this.mDelegator)
                .setTitle("流量警告")
                .setMessage("WIFI未连接，是否使用移动网络下载？")
                .setCancelable(false)
                .setPositiveButton("继续下载", new SplashRetryListener(this))
                .setNegativeButton("取消", new CancelDownloadClickListener(this))
                .show();
    }

    private void showPermsDeniedDialog() {
        // The app name is put into the message so the user can find the right settings entry.
        String appName = KYUtils.getAppName();
        new DialogBuilder(this.mDelegator)
                .setTitle("权限申请")
                .setMessage("在设置-应用-"+appName+"-权限中开启存储空间、电话权限，以正常使用应用")
                .setCancelable(false)
                .setPositiveButton("去设置", new SplashSettingsListener(this))
                .setNegativeButton("取消", new CancelPermissionDialogListener(this))
                .show();
    }


    /**
     * Opens the system app-details settings for this package. NEW_TASK is added to the intent.
     */
    final void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mDelegator.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mDelegator.startActivity(intent);
    }
}
