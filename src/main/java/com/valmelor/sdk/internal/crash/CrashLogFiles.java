/*
 * Names and lists crash log files in the ky_crash directory under the app's files dir, creating it
 * on demand. Each new log gets a crash-<millis>.log name, and listing returns only regular files
 * ending in .log.
 */
package com.valmelor.sdk.internal.crash;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

/**
 * 崩溃日志文件：应用私有目录 ky_crash 下，每次崩溃一个 crash-时间戳.log
 */
final class CrashLogFiles {
    private static final String DIR_NAME = "ky_crash";
    private static final String SUFFIX = ".log";

    private CrashLogFiles() {
    }

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            // The result is ignored; if creation fails, later operations on the directory fail
            // instead.
            dir.mkdirs();
        }
        return dir;
    }

    static File getLogFile(Context context) {
        return new File(dir(context), "crash-" + System.currentTimeMillis() + SUFFIX);
    }

    static File[] getLogFiles(Context context) {
        // listFiles returns null when the directory cannot be read, so callers must handle a null
        // array.
        return dir(context).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(SUFFIX);
            }
        });
    }
}
