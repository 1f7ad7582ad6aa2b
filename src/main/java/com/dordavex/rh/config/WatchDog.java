/*
 * Static, mutable holders for the fusion app id and SDK id, shared by the whole process.
 */
package com.dordavex.rh.config;

/**
 * 融合框架的应用标识，由框架填入，随 BLEND 请求发送（_rhappid, _rhsdk）
 */
public class WatchDog {
    public static String rhAppid;
    public static String rhSdk;
}
