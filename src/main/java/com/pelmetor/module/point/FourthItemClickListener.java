/*
 * Forwards every click to FloatView.onFourthItemClick, whichever view it is attached to and was
 * clicked.
 */
package com.pelmetor.module.point;

import android.view.View;

class FourthItemClickListener implements View.OnClickListener {
    final FloatView floatView;

    FourthItemClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.onFourthItemClick();
    }
}
