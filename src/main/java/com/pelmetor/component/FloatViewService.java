/*
 * Service that owns at most one FloatView for its lifetime: the first start or bind creates it
 * from the intent's "Float" FloatConfig, or from FloatManager's default config when the extra is
 * missing, and later starts or binds reuse it. Clients reach showFloat and hideFloat through the
 * FloatBinder, and onDestroy tears the view down.
 */
package com.pelmetor.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelmetor.module.point.FloatManager;
import com.pelmetor.module.point.FloatView;
import com.pelmetor.network.model.FloatConfig;

/**
 * Started and bound by FloatManager; builds the FloatView from the "Float" extra and shows or
 * hides it on request.
 */
public class FloatViewService extends Service {
    private FloatView floatView;

    public class FloatBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    private void createFloat(Intent intent) {
        // A later start or bind keeps the existing view, so a different config in a later intent
        // has no effect.
        if (floatView != null) {
            return;
        }
        FloatConfig config = intent == null ? null : (FloatConfig) intent.getSerializableExtra("Float");
        if (config == null) {
            config = FloatManager.getInstance().createDefaultConfig(this);
        }
        floatView = new FloatView(this, config);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createFloat(intent);
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        createFloat(intent);
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new FloatBinder();
    }

    public void showFloat() {
        if (floatView != null) {
            floatView.show();
        }
    }

    public void hideFloat() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            // Clearing the field after destroy stops showFloat and hideFloat from touching a
            // destroyed view.
            floatView.destroy();
            floatView = null;
        }
        super.onDestroy();
    }
}
