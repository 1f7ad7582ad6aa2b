/*
 * Receives every TextDialog button click; the view shows which button was pressed.
 */
package com.pelmetor.wight;

import android.view.View;

public interface DialogClickListener {
    void onDialogClick(TextDialog dialog, View view);
}
