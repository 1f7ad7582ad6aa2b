/*
 * Holds the overlay and the group it sits in. Only the end callback acts, and it queues the
 * removal on the parent's message loop.
 */
package com.pelmetor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the overlay from the window when its timing animation ends.
 */
class OverlayAnimationListener implements Animation.AnimationListener {
    final View overlay;
    final ViewGroup parent;

    OverlayAnimationListener(View overlay, ViewGroup parent) {
        this.overlay = overlay;
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // removed on the next loop, not inside the draw pass that ends the animation
        parent.post(new Runnable() {
            @Override
            public void run() {
                // If the overlay is no longer a child of parent, removeView does nothing.
                parent.removeView(overlay);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
