package com.pelmetor.wight;

import android.view.View;

/**
 * Click on a view of an SDK dialog.
 */
public interface OnViewClickListener extends View.OnClickListener {
}
