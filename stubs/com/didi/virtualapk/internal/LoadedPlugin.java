// Plain stand-in for VirtualAPK (com.didi.virtualapk), an outside library not served by any
// registry. Only the members the SDK calls: a record of a plugin loaded through
// PluginManager.loadPlugin(File).
package com.didi.virtualapk.internal;

public class LoadedPlugin {
    private final String mPackageName;

    public LoadedPlugin(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
