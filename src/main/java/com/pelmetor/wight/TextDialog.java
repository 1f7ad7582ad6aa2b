/*
 * Shows a message from the sjdialog_text layout and passes both button clicks to one
 * DialogClickListener. The listener tells the buttons apart by the clicked view and decides
 * whether to dismiss.
 */
package com.pelmetor.wight;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.utils.ResourceUtils;

/**
 * Text prompt with accept and cancel buttons; the listener decides what each button does.
 */
public class TextDialog extends BaseDialog implements View.OnClickListener {
    private final String text;
    /**
     * May be null; then clicks are ignored and the buttons never close the dialog.
     */
    private final DialogClickListener listener;

    public TextDialog(Context context, String text, DialogClickListener listener) {
        super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(getContext(), "sjdialog_text"));
        ((TextView) findViewById(ResourceUtils.getIdResId(getContext(), "tv_msg"))).setText(text);
        findViewById(ResourceUtils.getIdResId(getContext(), "btn_accept")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdResId(getContext(), "btn_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDialogClick(this, v);
        }
    }
}
