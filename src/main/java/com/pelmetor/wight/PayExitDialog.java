/*
 * Shows a two-button prompt with a close image, inflating its layout and looking up its views by
 * resource name, and passes taps to a PayExitListener. The cancel button and the close image both
 * report onCancel, the accept button reports onAccept, and nothing is reported when no listener
 * was given. Nothing in this class dismisses the dialog, so closing it is left to the listener,
 * which receives the dialog.
 */
package com.pelmetor.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.utils.ResourceUtils;

public class PayExitDialog extends Dialog implements View.OnClickListener
{

    private Button acceptButton;
    private Button cancelButton;
    private ImageView closeButton;
    private TextView messageView;

    /**
     * Empty by default, which onCreate takes as a sign to keep the layout's own text in tv_msg.
     */
    private String message = "";

    private PayExitListener listener;

    public PayExitDialog(Context context, PayExitListener listener)
    {
        super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        this.listener = listener;
    }
    public PayExitDialog(Context context, PayExitListener listener, String message)
    {
        super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        this.listener = listener;
        this.message=message;
    }

    @Override
    public void onClick(View v)
    {
        // IDs are resolved by name through ResourceUtils on every tap, so they must match the
        // names used in onCreate.
        int id = v.getId();
        if (id == ResourceUtils.getResourceId(getContext(), "btn_cancel", "id"))
        {
            if (listener == null)
                return;
            listener.onCancel(this);
        }
        else if (id == ResourceUtils.getResourceId(getContext(), "btn_accept", "id"))
        {
            if (listener != null)
            {
                listener.onAccept(this);
            }
        }
        else if (id == ResourceUtils.getResourceId(getContext(), "imgBtn", "id"))
        {
            if (listener == null)
                return;
            listener.onCancel(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(getContext(), "sjdialog_pay_exit", "layout"));
        acceptButton = (Button) findViewById(ResourceUtils.getResourceId(getContext(), "btn_accept", "id"));
        cancelButton = (Button) findViewById(ResourceUtils.getResourceId(getContext(), "btn_cancel", "id"));
        closeButton =  (ImageView) findViewById(ResourceUtils.getResourceId(getContext(), "imgBtn", "id"));
        messageView = (TextView) findViewById(ResourceUtils.getResourceId(getContext(), "tv_msg", "id"));

        // Any message other than the empty string, null included, replaces the layout's text, so
        // the two-argument constructor keeps the layout's default message.
        if(!"".equals(message)){
            messageView.setText(message);
        }

        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

}
