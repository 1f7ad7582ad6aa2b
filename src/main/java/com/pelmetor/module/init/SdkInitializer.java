/*
 * Runs SDK start-up. The constructor reads package info and manifest meta-data into GameConfig and
 * prepares ApiUrls and UserManager. start() then shows a non-cancelable loading dialog and posts
 * the init request. InitCallback handles the reply: it calls dismissLoading and showErrorDialog
 * here and reports to the shared listener, and the error dialog's buttons hand control to
 * RetryClickListener and CancelClickListener. GameConfig.appId is read in the constructor and
 * appKey in start(), so they must be set before those calls.
 */
package com.pelmetor.module.init;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelmetor.common.InitListener;
import com.pelmetor.config.GameConfig;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.network.HttpClient;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.LoadingDialog;
import com.pelmetor.wight.LoadingDialogBuilder;

import java.util.HashMap;

/**
 * SDK初始化器
 * 
 * 负责SDK的初始化流程，包括网络请求、响应处理和错误处理
 */
public class SdkInitializer {
    
    /** 上下文 */
    private Context context;
    
    /** 渠道ID */
    private String channelId;
    
    /** 初始化监听器 */
    InitListener listener;
    
    /**
     * Starts at 0 and is passed to the parameter builder on each start().
     */
    private int retryCount;
    
    /** 加载对话框 */
    private LoadingDialog loadingDialog = null;
    
    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param channelId 渠道ID
     * @param listener 初始化监听器
     */
    public SdkInitializer(Context context, String channelId, InitListener listener) {
        this.context = context;
        this.channelId = channelId;
        this.listener = listener;
        // loadAppInfo overwrites channelId with the agent name, so the constructor argument is not
        // what start() sends.
        loadAppInfo(context);
    }
    
    /**
     * 加载应用信息
     * 
     * @param context 上下文
     */
    private void loadAppInfo(Context context) {
        // 获取渠道名称
        channelId = CommonUtils.getAgentName(context);
        
        // 初始化应用信息
        String markname = "";
        GameConfig.packageName = context.getPackageName();
        
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Version code and name are stored in GameConfig before the meta-data lookup.
            GameConfig.appVersionCode = packageInfo.versionCode;
            GameConfig.appVersionName = packageInfo.versionName;
            
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // If the package lookup fails or the manifest has no meta-data, markname stays the empty
            // string and the API URL is still built with it.
            if (applicationInfo.metaData != null) {
                // Bundle.getString returns null when the key is absent, so markname can be null
                // here.
                markname = applicationInfo.metaData.getString("markname");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // 构建API地址
        ApiUrls.getInstance().setDomain(GameConfig.appId, markname);
        
        // 加载主机列表
        ApiUrls.getInstance().loadHosts(context);
        
        // agentName is later passed to QQ and WeChat login in LoginFragment.
        GameConfig.agentName = channelId;
        
        // 初始化用户管理器
        UserManager.getInstance().init(context);
    }
    
    /**
     * 发送初始化请求
     * 
     * @param context 上下文
     * @param appId 应用标识
     * @param appKey 应用密钥
     * @param channelId 渠道ID
     * @param retryCount 重试次数
     */
    private void sendInitRequest(Context context, int appId, String appKey, 
                                String channelId, int retryCount) {
        // 构建请求参数
        HashMap<String, String> params = RequestParamBuilder.buildParams(
                context, appId, channelId, retryCount);
        
        // 发送请求
        HttpClient.getInstance()
                .post(String.valueOf(appId), appKey, params)
                .enqueue(new InitCallback(this, appKey, null, context));
    }
    
    /**
     * 显示错误对话框
     * 
     * @param message 错误消息
     */
    void showErrorDialog(String message) {
        // Not cancelable, so the dialog stays until the user picks retry or decline.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重试一次", new RetryClickListener(this))
                .setNegativeButton("不了", new CancelClickListener(this))
                .create()
                .show();
    }
    
    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // Built on the first call; later calls reuse it and show it only when hidden.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(context)
                    .setStyle(ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("正在初始化...")
                    .setOnCancelListener(new LoadingCancelListener(this))
                    .build();
        }
        
        // Exceptions from show() are printed and do not stop the request that start() sends next.
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 隐藏加载对话框
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * 开始初始化
     */
    public void start() {
        // The loading dialog is shown before the request is queued, so callbacks that call
        // dismissLoading find it already built.
        showLoading();
        sendInitRequest(context, GameConfig.appId, GameConfig.appKey, channelId, retryCount);
    }
}
