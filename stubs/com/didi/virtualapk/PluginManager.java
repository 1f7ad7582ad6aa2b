// Plain stand-in for VirtualAPK (com.didi.virtualapk), an outside library not served by any
// registry. Only the members the SDK calls. A plugin is "loaded" from an APK file whose name is
// its package name plus ".apk"; its activities are classes already on the host's class path.
package com.didi.virtualapk;

import android.content.Context;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static PluginManager sInstance;

    private final Map<String, LoadedPlugin> mPlugins = new HashMap<>();

    public static synchronized PluginManager getInstance(Context base) {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        return sInstance;
    }

    /** The real library hooks the framework here; the stand-in has nothing to hook. */
    public void init() {
    }

    /** Loads the plugin APK; package name = file name without ".apk". */
    public void loadPlugin(File apk) throws Exception {
        // Any existing file passes, and its bytes are never read, unlike VirtualAPK, which parses
        // the file as an APK and fails on one it cannot parse.
        if (apk == null || !apk.isFile()) {
            throw new FileNotFoundException("plugin apk not found: " + apk);
        }
        String name = apk.getName();
        String packageName = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        synchronized (mPlugins) {
            mPlugins.put(packageName, new LoadedPlugin(packageName));
        }
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        synchronized (mPlugins) {
            return mPlugins.get(packageName);
        }
    }
}
