/*
 * Keeps FloatManager's floatService field in step with the binding: set on connect, cleared on
 * disconnect, so readers must expect null.
 */
package com.pelmetor.module.point;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelmetor.component.FloatViewService;

/**
 * Hands the bound FloatViewService to FloatManager.
 */
class FloatServiceConnection implements ServiceConnection {
    final FloatManager manager;

    FloatServiceConnection(FloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects a FloatViewService.FloatBinder; any other binder throws
        // ClassCastException.
        this.manager.floatService = ((FloatViewService.FloatBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.manager.floatService = null;
    }
}
