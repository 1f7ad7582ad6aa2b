/*
 * Holds the SDK version name and numeric code as constants, returned by static getters; the
 * private constructor prevents instances.
 */
package com.valmelor.sdk;

public final class KYSDKVersion {
  public static final String SDK_VERSION = "6.3.0";
  public static final int SDK_VERSION_CODE = 630;

  /** 更新时间 */
  public static final String SDK_UPDATE_DATE = "2019.5.10";

  private KYSDKVersion(){}

  /**
   * 获取SDK版本名字
   */
  public static String getSDKVersion(){
    return SDK_VERSION;
  }

  /**
   * 获取SDK版本号
   */
  public static int getSDKVersionCode(){
    return SDK_VERSION_CODE;
  }
}
