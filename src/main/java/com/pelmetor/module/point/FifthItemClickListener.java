/*
 * Forwards every click to FloatView.onFifthItemClick, whichever view it is attached to and was
 * clicked.
 */
package com.pelmetor.module.point;

import android.view.View;

class FifthItemClickListener implements View.OnClickListener {
    final FloatView floatView;

    FifthItemClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.onFifthItemClick();
    }
}
