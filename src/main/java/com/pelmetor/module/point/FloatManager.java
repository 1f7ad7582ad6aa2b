/*
 * Singleton that starts the float service, forwards show and hide calls to it, and dispatches menu
 * item actions. startFloat checks the overlay permission on Android M and later, then starts and
 * binds FloatViewService with the config in a Bundle. showFloat and hideFloat act only once
 * floatService is non-null. Each public entry point saves its Context in the context field, which
 * several actions in handleItemClick read. A show or start call must therefore come before those
 * actions; destroy stops and unbinds the service and clears that field.
 */
package com.pelmetor.module.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.pelmetor.component.FloatViewService;
import com.pelmetor.component.UserActicity;
import com.pelmetor.network.model.FloatConfig;
import com.pelmetor.network.model.MenuItem;
import com.pelmetor.network.util.ToastHelper;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.PVStatistics;
import com.pelmetor.utils.ResourceUtils;
import com.valmelor.sdk.util.KYUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FloatManager {
    /**
     * Created lazily by getInstance. FloatView's item-click handlers reach the manager through it.
     */
    private static FloatManager instance = null;

    /**
     * Read only by showFloat; hideFloat and startFloat ignore it.
     */
    private boolean enabled = true;
    // 保存当前Activity的上下文
    private Context context;

    // 服务
    FloatViewService floatService;
    // 浮点服务连接
    private final ServiceConnection serviceConnection = new FloatServiceConnection(this);


    private FloatManager() {

    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static FloatManager getInstance() {
        if (instance == null) {
            synchronized (FloatManager.class) {
                instance = new FloatManager();
            }
        }
        return instance;
    }

    /**
     * 安装游戏盒
     */
    private void installGameBox() {
        // 先启动app
        boolean installed = CommonUtils.isPackageInstalled(context, "com.dordavex.gamebox");
        // If the package is installed and launching it succeeds, nothing is copied. A failed
        // launch falls through to installing the APK bundled in assets.
        if (installed) {
            boolean launched = CommonUtils.launchAppByPackage(context, "com.dordavex.gamebox");
            if (launched) {
                return;
            }
        }

        // 获取到应用私有目录的存储路径
        File storageRoot = context.getFilesDir();
        // 保存的APK的路径
        File apkFile = new File(storageRoot, "49gamebox.apk");
        String path = apkFile.getAbsolutePath();
        // 复制apk到应用私有目录
        boolean copied = CommonUtils.copyAssetToFile(context, "49gamebox.apk", path);
        // 系统自带的安装意图
        if (copied) {
            // 仅开放读权限，供系统安装程序读取
            apkFile.setReadable(true, false);
            // Write access is first removed for everyone and then given back to the owner only, so
            // the APK ends up world-readable but writable only by this app.
            apkFile.setWritable(false, false);
            apkFile.setWritable(true, true);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read-grant flag added below lets the receiving installer open this URI.
                Uri uri = KYUtils.getFileUriCompat(context, apkFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Any failure to start the installer is only printed, and the copied APK stays in
                // the files directory.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 启动并绑定浮点服务
     */
    private void startFloatService(Context context, FloatConfig floatConfig) {
        // A config with isEnabled() false does nothing, and no message is shown.
        if (floatConfig.isEnabled()) {
            //绑定服务
            Intent intent = new Intent(context, FloatViewService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Float", floatConfig);
            intent.putExtras(bundle);
            // The service is both started and bound, so unbinding alone does not end it; destroy
            // also calls stopService. BIND_AUTO_CREATE creates the service if it is not running.
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Builds an intent for this app's page in system settings. On API 9 and later it uses
     * ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI. On API 8 and below it names the
     * settings app's InstalledAppDetails class and passes the package as an extra.
     */
    private Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

    public FloatConfig createDefaultConfig(Context context) {
        FloatConfig floatConfig = new FloatConfig();
        floatConfig.setEnabled(true);
        floatConfig.setMenuCount(1);
        floatConfig.setDraggable(true);
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem = new MenuItem();
        menuItem.setIcon("res://" + ResourceUtils.getDrawableResId(context, "sj_menu_first"));
        menuItem.setRedDot(false);
        menuItem.setAction("zhanghu");
        menuItems.add(menuItem);
        floatConfig.setMenuItems(menuItems);
        return floatConfig;
    }

    /**
     * 显示悬浮按钮
     *
     * @param activity 活动
     */
    public void showFloat(Activity activity) {
        // 保存上下文
        this.context = activity;
        LogUtils.log("设置上下文mContext=" + this.context);

        // When disabled, showFloat only updates the saved context and does not show the float.
        if (enabled) {
            if (floatService != null) {
                floatService.showFloat();
            } else {
                // A null service means the float was never started and bound, for example when
                // startFloat stopped at the overlay-permission check.
                ToastHelper.log("mFloatViewService is null, 浮点权限未开启或浮点已屏蔽！");
            }
        }
    }

    /**
     * 隐藏悬浮按钮
     *
     * @param activity 活动
     */
    public void hideFloat(Activity activity) {
        // 保存上下文
        this.context = activity;
        LogUtils.log("设置上下文mContext=" + this.context);

        if (floatService != null) {
            floatService.hideFloat();
        }
    }


    /**
     * 销毁上下文
     */
    public void destroy(Context context) {
        // Exceptions are swallowed. For example, unbindService throws IllegalArgumentException
        // when this connection was never bound.
        try {
            context.stopService(new Intent(context, FloatViewService.class));
            context.unbindService(serviceConnection);
        } catch (Exception ignore) {
        }
        // After this, the zixun and zhanghu actions hit their null-context guards until a show or
        // start call saves a context again.
        this.context = null;
        LogUtils.log("销毁上下文mContext=" + this.context);
    }

    /**
     * 启动浮点服务，由Activity上下文调用
     */
    public void startFloat(Context context, FloatConfig floatConfig) {
        // 保存上下文
        this.context = context;
        LogUtils.log("设置上下文mContext=" + this.context);

        // On Android M and later without overlay permission, only a long toast is shown and the
        // service is not started. Below M no check is made.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.canDrawOverlays(context.getApplicationContext())) {
            Toast.makeText(context, "请到设置或管家中开启浮点权限,开启可获得更多服务和内容!", Toast.LENGTH_LONG).show();
        } else {
            startFloatService(context, floatConfig);
        }
    }

    /**
     * @param menuItem 菜单
     */
    public void handleItemClick(Context context, MenuItem menuItem) {
        // A null item or a null context returns without doing anything.
        if (menuItem == null) {
            return;
        }
        if (context == null) {
            return;
        }
        String action = menuItem.getAction();
        // 如果是合法的链接
        if (CommonUtils.isValidUrl(action)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(action);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ("kefu".equals(action)) {
            // 联系客服
            this.context.startActivity(UserActicity.getCreateIntent(this.context, "4", "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            PVStatistics.getInstance().push("float_kefu");
        } else if ("libao".equals(action)) {
            // 领取礼包
            installGameBox();
            PVStatistics.getInstance().push("float_gift");
        } else if ("zixun".equals(action)) {
            // 玩家资讯
            if (this.context == null) {
                LogUtils.log("context is null!!");
                return;
            }
            Intent intent = UserActicity.getCreateIntent(this.context, "3", "");
            // If getCreateIntent returns null, that is logged and nothing is started.
            if (intent == null) {
                LogUtils.log("intent is null!!");
                return;
            }
            this.context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            PVStatistics.getInstance().push("float_information");
        } else if ("zhanghu".equals(action)) {
            // 个人中心
            if (this.context == null) {
                LogUtils.log("context is null!!");
                return;
            }
            Intent intent = UserActicity.getCreateIntent(this.context, "1", "");
            if (intent == null) {
                LogUtils.log("intent is null!!");
                return;
            }
            this.context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            PVStatistics.getInstance().push("float_account");
        } else if ("tuichu".equals(action)) {
            // 退出游戏
            PVStatistics.getInstance().push("float_exit");
            // The statistic is pushed before this call, because System.exit(0) ends the whole
            // process.
            System.exit(0);
        } else if ("49gamebox".equals(action)) {
            // 安装游戏盒子
            this.installGameBox();
            PVStatistics.getInstance().push("float_49_box");
        }

    }

    /**
     * 设置浮点是否可用
     */
    public void setEnabled(boolean enabled) {
        // Takes effect on the next showFloat call.
        this.enabled = enabled;
    }
}
