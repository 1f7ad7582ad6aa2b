/*
 * Downloads and loads a list of plugins on a new background thread, one at a time in list order,
 * and reports progress and the final result to the listener on the main thread. A plugin is
 * downloaded only when its file is missing or its stored version code is older, and the stored
 * code is updated after a successful download. The first download or load failure ends the run
 * with a single failure report. Otherwise completion is reported, even for a null list.
 */
package com.valmelor.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在后台线程下载（本地版本较旧或不存在时）并加载插件列表，结果回到主线程通知 PluginLoadListener。
 */
public class PluginLoader {
    private static final String TAG = "KYPluginLoader";

    private final Context context;
    /**
     * Bound to the main looper, so every listener call arrives on the UI thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PluginLoadListener listener;

    public PluginLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(PluginLoadListener listener) {
        this.listener = listener;
    }

    public void load(final List<Version.Plugin> plugins) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps the installed version code per package name; a missing entry reads as -1.
                SharedPreferences prefs = context.getSharedPreferences("ky_plugins", Context.MODE_PRIVATE);
                OkHttpClient client = new OkHttpClient();
                if (plugins != null) {
                    for (Version.Plugin plugin : plugins) {
                        post("资源模块加载中：" + plugin.getName(), false);
                        File file = PluginHelper.pluginFile(context, plugin.getPackageName());
                        try {
                            // Example: stored code 3 with offered code 4 triggers a download, as
                            // does an absent file whatever the stored code; stored 4, offered 4
                            // and the file present skip straight to loading.
                            if (!file.isFile() || prefs.getInt(plugin.getPackageName(), -1) < plugin.getVersionCode()) {
                                download(client, plugin.getDownloadUrl(), file);
                                // Written only after download returns, so a failed download keeps
                                // the old code and is retried on the next load.
                                prefs.edit().putInt(plugin.getPackageName(), plugin.getVersionCode()).apply();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "load: 插件下载失败 " + plugin.getPackageName() + ", " + e);
                            post(null, true);
                            return;
                        }
                        // Loading runs even when no download was needed; a load failure also ends
                        // the run with a failure report.
                        if (!PluginHelper.loadPlugin(context, plugin.getPackageName())) {
                            post(null, true);
                            return;
                        }
                    }
                }
                // Reached only when every plugin loaded, or the list was null.
                post(null, false);
            }
        }).start();
    }

    /**
     * Fetches the URL synchronously, holds the whole body in memory, writes it to a .tmp file
     * beside the target and then renames it onto the target. A failed write never leaves a partial
     * file under the real name. A non-2xx status throws before any file is touched.
     */
    private static void download(OkHttpClient client, String url, File file) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File tmp = new File(file.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
        } finally {
            // Closes the body on every path, including the HTTP error throw and a failed write.
            response.body().close();
        }
    }

    /** progress 非空：进度文字；否则 failed 区分失败与全部完成 */
    private void post(final String progress, final boolean failed) {
        // The listener field is read when the posted task runs, so a listener set or cleared later
        // still decides delivery; with no listener the event is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (progress != null) {
                    listener.onPluginProgress(progress);
                } else if (failed) {
                    listener.onPluginLoadFailed();
                } else {
                    listener.onPluginCompleted();
                }
            }
        });
    }
}
