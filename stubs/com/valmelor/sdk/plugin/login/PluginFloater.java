// Plain stand-in for the KY plugin's floater (outside code, handed in through
// KYInnerApi.registerFloaterImpl in the real product): a small "浮标" view on the game activity's
// window that the SDK's FloaterManager shows, hides, toggles and removes.
package com.valmelor.sdk.plugin.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmelor.sdk.internal.floater.KYFloater;

public class PluginFloater implements KYFloater {
    private TextView view;

    @Override
    public void show(Activity activity) {
        remove();
        view = new TextView(activity);
        view.setText("浮标");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 120, 215));
        view.setPadding(24, 24, 24, 24);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onResume() {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        if (view != null) view.setVisibility(View.GONE);
    }

    @Override
    public void remove() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }

    @Override
    public void update() {
    }

    @Override
    public void toggle() {
        if (view != null) view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
