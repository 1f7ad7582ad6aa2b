/*
 * Version-check reply: the newest build and its download link, update and login switches, stats
 * settings and a plugin list. There are no setters, so everything is filled by parsing.
 */
package com.valmelor.sdk.bean;

import com.valmelor.sdk.util.KYUtils;

import java.util.List;

/**
 * 版本检查返回：最新版本、更新方式、统计配置与插件列表
 */
public class Version {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private boolean forceUpdate;
    /**
     * Read through isForceXKLogin. JSON libraries such as Gson match field names, not getter
     * names, by default, so renaming this field changes the key it expects.
     */
    private boolean forceXkLogin;
    private boolean reyunReport;
    private int statsReportCount;
    private int statsRegisterSameDay;
    /**
     * Has no initializer, so it stays null unless parsing fills it; check it before iterating.
     */
    private List<Plugin> plugins;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isForceXKLogin() {
        return forceXkLogin;
    }

    public boolean reYunReportAvailable() {
        return reyunReport;
    }

    public int getStatsReportCount() {
        return statsReportCount;
    }

    /** 1 表示只统计注册当天的支付 */
    public int getStatsRegisterSameDay() {
        return statsRegisterSameDay;
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    @Override
    public String toString() {
        return KYUtils.GSON.toJson(this);
    }

    /**
     * 插件：包名、显示名、版本号与 APK 下载地址
     */
    public static class Plugin {
        private String packageName;
        private String name;
        private int versionCode;
        private String downloadUrl;

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
