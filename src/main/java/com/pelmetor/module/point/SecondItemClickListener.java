/*
 * Forwards every click to FloatView.onSecondItemClick, whichever view it is attached to and was
 * clicked.
 */
package com.pelmetor.module.point;

import android.view.View;

class SecondItemClickListener implements View.OnClickListener {
    final FloatView floatView;

    SecondItemClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.onSecondItemClick();
    }
}
