/*
 * Dialog whose whole content is one white row: a progress spinner with a grey message beside it.
 */
package com.pelmetor.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner with an optional message; made by LoadingDialogBuilder.
 */
public class LoadingDialog extends Dialog {

    /**
     * Package-private, so code outside this package gets instances only through
     * LoadingDialogBuilder.
     */
    LoadingDialog(Context context, int theme, String message, boolean showMessage, boolean indeterminate) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to whole pixels, dropping any fraction: density 1.5 gives 24 px and
        // density 2.75 gives 44 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(padding, 0, 0, 0);
        // The text is set even when it is hidden. GONE also removes its space, so the spinner
        // stands alone.
        text.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        layout.addView(text);
        setContentView(layout);
    }
}
