/*
 * Holds registered floaters in registration order and forwards each lifecycle or control call to
 * all of them in that order.
 */
package com.valmelor.sdk.internal.floater;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已注册的浮标，把游戏生命周期转发给每一个
 */
public final class FloaterManager {
    private final List<KYFloater> floaters = new ArrayList<>();

    public void add(KYFloater floater) {
        // Null is ignored, and a floater already present by equals is not added twice, so each one
        // gets one callback per event.
        if (floater != null && !floaters.contains(floater)) {
            floaters.add(floater);
        }
    }

    public void show(Activity activity) {
        for (KYFloater floater : floaters) floater.show(activity);
    }

    public void onResume() {
        for (KYFloater floater : floaters) floater.onResume();
    }

    public void onPause() {
        for (KYFloater floater : floaters) floater.onPause();
    }

    /** 移除所有浮标 */
    public void removed() {
        // Each floater is told to remove itself before the list is cleared, so later calls reach
        // none until new floaters are added.
        for (KYFloater floater : floaters) floater.remove();
        floaters.clear();
    }

    public void update() {
        for (KYFloater floater : floaters) floater.update();
    }

    public void toggle() {
        for (KYFloater floater : floaters) floater.toggle();
    }
}
