/*
 * Toggles the float's menu when its root view is clicked. Clicks that end a drag are ignored.
 * Opening the menu marks it expanded, moves the main red dot to the right and records a
 * "float_open" statistic. Closing it marks the menu collapsed, which lets FloatHandler fade the
 * float.
 */
package com.pelmetor.module.point;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmetor.utils.PVStatistics;

class FloatClickListener implements View.OnClickListener {
    final FloatView floatView;

    FloatClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        // dragging is set by FloatView.onTouch once a move passes the 3 px threshold, so releasing
        // a drag does not also toggle the menu.
        if (!this.floatView.dragging) {
            if (this.floatView.menuLayout.getVisibility() == View.VISIBLE) {
                this.floatView.menuCollapsed = true;
                this.floatView.menuLayout.setVisibility(View.GONE);
            } else {
                this.floatView.menuCollapsed = false;
                this.floatView.menuLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.floatView.menuRedDot.getLayoutParams();
                layoutParams.gravity = Gravity.RIGHT;
                this.floatView.menuRedDot.setLayoutParams(layoutParams);
                PVStatistics.getInstance().push("float_open");
            }

        }
    }
}
