/*
 * A floating widget supplied by a plugin, driven through show, lifecycle, removal, update and
 * toggle calls.
 */
package com.valmelor.sdk.internal.floater;

import android.app.Activity;

/**
 * 浮标，由插件实现并通过 KYInnerApi.registerFloaterImpl 注册
 */
public interface KYFloater {

    void show(Activity activity);

    void onResume();

    void onPause();

    void remove();

    void update();

    void toggle();
}
