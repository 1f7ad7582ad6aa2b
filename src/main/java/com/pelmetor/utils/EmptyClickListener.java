/*
 * The empty onClick still consumes the click, so the view it is set on counts as clickable and
 * takes the touch.
 */
package com.pelmetor.utils;

import android.view.View;

/**
 * Set on an overlay so that touches stop there and do not reach the game below.
 */
class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
