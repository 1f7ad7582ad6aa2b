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

  void initCrash(Context paramContext)
  {
    if (!initialized)
    {
      CrashReport.initCrashReport(paramContext);
      initialized = true;
    }
  }

  void setCrashUserData(Context paramContext, int paramInt, String paramString)
  {
    if (!initialized)
      return;
    // The app id is sent as its decimal string.
    CrashReport.putUserData(paramContext, "appid", paramInt + "");
    CrashReport.putUserData(paramContext, "sdk_ver", paramString);
  }
}
