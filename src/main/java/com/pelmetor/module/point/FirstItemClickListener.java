/*
 * Forwards every click to FloatView.onFirstItemClick, whichever view it is attached to and was
 * clicked.
 */
package com.pelmetor.module.point;

import android.view.View;

class FirstItemClickListener implements View.OnClickListener {
    final FloatView floatView;

    FirstItemClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.onFirstItemClick();
    }
}
