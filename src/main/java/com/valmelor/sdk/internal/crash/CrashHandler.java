/*
 * Captures uncaught exceptions for the whole process. install registers a handler that remembers
 * the default handler installed before it. On a crash it first writes a plain-text report to the
 * file CrashLogFiles supplies: a timestamp, the app version, the OS, the device and the stack
 * trace. It then passes the crash on to the remembered handler or, if there was none, kills its
 * own process. The report is written synchronously on the crashing thread, before any delegation,
 * so the file exists before the process can end.
 */
package com.valmelor.sdk.internal.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import com.valmelor.sdk.util.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 异常捕获器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Calling this more than once chains handlers: each new instance remembers the previous one as
     * its default, so one crash writes the report once per install.
     */
    public static void install(@NonNull Context context) {
        final CrashHandler crashHandler = new CrashHandler(context);
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private void writeCrashLog(Throwable ex) throws PackageManager.NameNotFoundException, IOException {
        final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        final CharSequence format = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());

        final File logFile = CrashLogFiles.getLogFile(context);
        // Passing false truncates the file, so each crash replaces the previous report instead of
        // appending to it.
        final PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(logFile, false)));
        writer.println(format);
        writer.print("App Version: ");
        writer.print(info.versionName);
        writer.print('-');
        writer.println(info.versionCode);
        writer.print("OS Version: ");
        writer.print(Build.VERSION.RELEASE);
        writer.print("-");
        writer.println(Build.VERSION.SDK_INT);
        writer.print("Vendor: ");
        writer.println(Build.MANUFACTURER);
        writer.print("Model: ");
        writer.println(Build.MODEL);
        writer.print("CPU ABI: ");
        writer.println(Build.CPU_ABI);
        writer.println();
        ex.printStackTrace(writer);
        writer.flush();
        writer.close();
        Logger.d(TAG, "dumpException: 异常日志成功写入-" + logFile.getAbsolutePath());
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        Logger.d(TAG, "uncaughtException: 捕获异常");
        try {
            writeCrashLog(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (defaultHandler != null) {
            Logger.d(TAG, "uncaughtException: 调用系统异常捕获器");
            defaultHandler.uncaughtException(t, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }


}
