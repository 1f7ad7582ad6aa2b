/*
 * Records page-view and click statistics from native screens and, through the @JavascriptInterface
 * methods, from web pages, keyed by the string constants below. getInstance(Context) creates the
 * one instance, and the static isOpen switch gates every recording method. Each pushWith method
 * builds a map of app id, current account name and formatted time from getBasisMap, then adds a
 * url field. The lifecycle methods only store the context they are given.
 */
package com.pelmetor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.pelmetor.config.GameConfig;
import com.pelmetor.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * usage：用户跟踪
 */
public class PVStatistics {
    /**
     * Static and never set back to true in this class; calling getInstance() without a context can
     * turn it off.
     */
    private static boolean isOpen = true;// 默认埋点开启状态
    private static PVStatistics sPVStatistics = null;
    private Context mContext;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_CHANNEL = "YOUR_UMENG_CHANNEL";

    /**
     * 用户点击登录
     */
    public static final String FLOAT_ACCOUNT = "float_account";// 点击账号
    public static final String FLOAT_INFORMATION = "float_information";// 点击游戏资讯
    public static final String FLOAT_GIFT = "float_gift";// 点击游戏礼包
    public static final String FLOAT_KEFU = "float_kefu";// 点击客服
    public static final String FLOAT_EXIT = "float_exit";// 点击退出登陆
    public static final String FLOAT_49_BOX = "float_49_box";// 点击49盒子
    public static final String FLOAT_OPEN = "float_open";// 登陆点击浮标打开

    public static final String H5_ACCOUNT_MY_EMAIL = "h5_account_my_email";// 账号-我的邮件
    public static final String H5_ACCOUNT_SAFEBINDING_PHONE_BINDING = "h5_account_safebinding_phone_binding";// 安全绑定-手机绑定
    public static final String H5_ACCOUNT_SAFEBINDING_49_BINDING = "h5_account_safebinding_49_binding";// 安全绑定-49游戏绑定
    public static final String H5_ACCOUNT_SAFEBINDING_SECRET_BINDING = "h5_account_safebinding_secret_binding";// 安全绑定-密保绑定
    public static final String H5_ACCOUNT_SAFEBINDING_NAME_VERIFIED = "h5_account_safebinding_name_verified";// 安全绑定-实名认证
    // ----------------------------------------------------------
    public static final String H5_INFORMATION_ARTICLE_READING = "h5_information_article_reading";// 资讯-文章阅读
    // ----------------------------------------------------------
    public static final String H5_BOTTOM_PLATFORM = "h5_bottom_platform";// 底部平台
    public static final String H5_BOTTOM_KEFU = "h5_bottom_kefu";// 底部客服
    public static final String H5_BOTTOM_ACCOUNT = "h5_bottom_account";// 底部账号
    public static final String H5_BOTTOM_INFORMATION = "h5_bottom_information";// 底部资讯
    public static final String H5_BOTTOM_RECHARGE_RECORD = "h5_bottom_recharge_record";// 底部充值记录
    // ----------------------------------------------------------
    public static final String H5_KEFU_GAME_BOX = "h5_kefu_game_box";// 49盒子
    public static final String H5_KEFU_OFFICIAL_WEBSITE = "h5_kefu_official_website";// 官网
    public static final String H5_KEFU_GAME_PLATFORM = "h5_kefu_game_platform";// 游戏平台
    // ----------------------------------------------------------
    public static final String H5_KEFU_ADVERTISEMENT_DISPLAY = "h5_kefu_advertisement_display";// 客服-广告位展示
    public static final String H5_KEFU_ADVERTISEMENT_CLICK = "h5_kefu_advertisement_click";// 客服-广告位点击
    // ----------------------------------------------------------
    public static final String DIALOG_ANNOUNCEMENT_DISPLAY = "dialog_announcement_display";// 公告-展示
    public static final String DIALOG_ADVERTISEMENT_CLICK = "dialog_advertisement_click";// 公告-点击广告位
    public static final String DIALOG_NAME_VERIFIED = "dialog_name_verified";// 公告-立即认证
    public static final String DIALOG_PHONE_BINDING = "dialog_phone_binding";// 公告-立即绑定
    public static final String DIALOG_RECEIVE_VOUCHERS = "dialog_receive_vouchers";// 公告-领取代金券

    // ----------------------------------------------------------
    private PVStatistics(Context context) {
        // If isOpen was already turned off by getInstance(), initUM is skipped and mContext stays
        // null.
        if (isOpen) {
            initUM(context);
        }
    }

    /**
     * 获取PVStatistics对象
     */
    public static PVStatistics getInstance() {
        // Turns recording off for the rest of the process when no instance exists or it has no
        // context, and may return null, so callers must check.
        if (sPVStatistics == null || sPVStatistics.mContext == null) {
            isOpen = false;
        }
        return sPVStatistics;
    }

    public static PVStatistics getInstance(Context context) {
        // Double-checked creation: only the first context passed is used, and later contexts are
        // ignored.
        if (sPVStatistics == null) {
            synchronized (PVStatistics.class) {
                if (sPVStatistics == null) {
                    sPVStatistics = new PVStatistics(context);
                }
            }
        }
        return sPVStatistics;
    }

    private void initUM(Context context) {
        // Keeps the application context so the singleton does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    public void init() {
    }

    /**
     * 页面跳转 onPause
     */
    public void onPause(Context context) {
        if (isOpen) {
            // Replaces the stored context with the one given, which may be an Activity, but only
            // while recording is on.
            mContext = context;
        }
    }

    /**
     * 页面跳转 onResume
     */
    public void onResume(Context context) {
        if (isOpen) {
            mContext = context;
        }
    }

    /**
     * 杀进程
     */
    public void onKillProcess(Context context) {
        if (isOpen) {
            mContext = context;
        }
    }

    /**
     * @param buriedPoint
     *            埋点统计的字段
     */
    @JavascriptInterface
    public void push(String buriedPoint) {
        // Callable from page script once this object is registered on a WebView; with recording
        // off it returns at once.
        if (!isOpen) {
            return;
        }
    }

    /**
     * @param buriedPoint
     *            埋点统计的字段
     * @param articleId
     *            文章id
     */
    @JavascriptInterface
    public void pushWithArticleId(String buriedPoint, String articleId) {
        if (!isOpen) {
            return;
        }
        HashMap<String, String> map = getBasisMap();
        // A null or empty articleId is replaced by the fixed placeholder text, and the value is
        // stored under the "url" key.
        String param = "未知文章id";
        if (!TextUtils.isEmpty(articleId)) {
            param = articleId;
        }
        map.put("url", param);
    }

    /**
     * @param buriedPoint
     *            埋点统计的字段
     * @param articleUrl
     *            链接地址,可用“”
     */
    @JavascriptInterface
    public void pushWithUrl(String buriedPoint, String articleUrl) {
        if (!isOpen) {
            return;
        }
        HashMap<String, String> map = getBasisMap();
        // Here a null or empty url is stored as an empty string.
        String param = "";
        if (!TextUtils.isEmpty(articleUrl)) {
            param = articleUrl;
        }
        map.put("url", param);
    }

    /**
     * 提供基础字段集合
     */
    private HashMap<String, String> getBasisMap() {
        String appId = String.valueOf(GameConfig.appId);
        // getCurrentAccount always returns an object, falling back to an empty one, so userName
        // can be null but a missing account does not make this call fail.
        String userName = UserManager.getInstance().getCurrentAccount().getAccount();
        // Uses the shared yyyy-MM-dd HH:mm:ss pattern in the device's default time zone.
        String formatTime = sdf.format(new Date(System.currentTimeMillis()));
        // HashMap accepts the null userName value.
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("userName", userName);
        map.put("formatTime", formatTime);
        return map;
    }
}
