/*
 * Forwards every click to FloatView.onThirdItemClick, whichever view it is attached to and was
 * clicked.
 */
package com.pelmetor.module.point;

import android.view.View;

class ThirdItemClickListener implements View.OnClickListener {
    final FloatView floatView;

    ThirdItemClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        this.floatView.onThirdItemClick();
    }
}
