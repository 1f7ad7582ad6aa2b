/*
 * Handles FloatView's fade and reset messages on the looper of the thread that built the view. A
 * fade shrinks the float to an edge image on its current side, lowers window alpha to 0.6 and
 * hides the menu. This happens only while the menu is collapsed and a fade is still pending. The
 * reset message only clears firstShow, so a later show() will not restore the full logo.
 */
package com.pelmetor.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

class FloatHandler extends Handler {
    final FloatView floatView;

    FloatHandler(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == this.floatView.MSG_FADE) {
            if (this.floatView.menuCollapsed && this.floatView.fadePending) {
                // Clearing fadePending makes further timer ticks do nothing until scheduleHide
                // sets it again after a touch or a first show.
                this.floatView.fadePending = false;
                FrameLayout.LayoutParams layoutParams;
                if (this.floatView.onRight) {
                    this.floatView.setLogo("sj_image_float_right");
                    layoutParams = (FrameLayout.LayoutParams) this.floatView.menuRedDot.getLayoutParams();
                    layoutParams.gravity = Gravity.RIGHT;
                    this.floatView.menuRedDot.setLayoutParams(layoutParams);
                } else {
                    this.floatView.setLogo("sj_image_float_left");
                    layoutParams = (FrameLayout.LayoutParams) this.floatView.menuRedDot.getLayoutParams();
                    layoutParams.gravity = Gravity.LEFT;
                    this.floatView.menuRedDot.setLayoutParams(layoutParams);
                }

                this.floatView.windowParams.alpha = 0.6F;
                this.floatView.windowManager.updateViewLayout(this.floatView, this.floatView.windowParams);
                // Re-applies side gravity and the edge icon after setLogo has changed the logo's
                // width.
                this.floatView.updateLayoutSide(this.floatView.onRight);
                this.floatView.menuLayout.setVisibility(View.GONE);
            }
        } else if (msg.what == this.floatView.MSG_RESET) {
            this.floatView.firstShow = false;
        }

        super.handleMessage(msg);
    }
}
