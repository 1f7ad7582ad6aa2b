/*
 * Wraps the Bugly CrashReport library behind one eagerly built instance whose two package-private
 * methods share a static flag.
 */
package com.pelmetor.flow;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * initCrash initializes crash reporting once; setCrashUserData acts only after that.
 */
public class CrashManager
{
  private static boolean initialized = false;
  static CrashManager instance = new CrashManager();

  public static CrashManager getInstance()
  {
    return instance;
  }

  void initCrash(Context context)
  {
    if (!initialized)
    {
      CrashReport.initCrashReport(context);
      initialized = true;
    }
  }

  void setCrashUserData(Context context, int appId, String sdkVersion)
  {
    if (!initialized)
      return;
    // The app id is turned into text by string concatenation, so 0 is sent as "0". Calls made
    // before initCrash are dropped, not queued.
    CrashReport.putUserData(context, "appid", appId + "");
    CrashReport.putUserData(context, "sdk_ver", sdkVersion);
  }
}
