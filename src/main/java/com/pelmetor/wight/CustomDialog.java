/*
 * Exit prompt built from the sjdialog_exit layout. The picture address and its target page come
 * from GameConfig when set, and otherwise from the values saved under saveExitDialogUrl. Clicks
 * are matched by view id to the three DialogListener callbacks. The dialog does not dismiss
 * itself; the listener has to.
 */
package com.pelmetor.wight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.network.util.ImageLoader;
import com.pelmetor.network.util.QueueType;
import com.pelmetor.utils.ResourceUtils;

/**
 * Exit confirmation. Shows the exit picture from init (or the one saved last time), which opens
 * the exit page; cancel and confirm go to the listener.
 */
public class CustomDialog extends BaseDialog implements View.OnClickListener {
    private final DialogListener listener;
    /**
     * Set in onCreate and read when the picture is tapped; it stays null if neither source has a
     * value.
     */
    private String pageUrl;

    public CustomDialog(Context context, DialogListener listener) {
        super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId(getContext(), "sjdialog_exit"));
        // Back and outside touches do not close the dialog, so only the listener's callbacks can
        // end it.
        setCancelable(false);
        SharedPreferences prefs = getContext().getSharedPreferences("saveExitDialogUrl", 0);
        // A GameConfig value wins even when it is empty; only null falls back to the saved value.
        String imageUrl = GameConfig.exitImageUrl != null ? GameConfig.exitImageUrl : prefs.getString("exitImg", null);
        pageUrl = GameConfig.exitPageUrl != null ? GameConfig.exitPageUrl : prefs.getString("exitUrl", null);
        ImageView imageView = (ImageView) findViewById(ResourceUtils.getIdResId(getContext(), "iv_exit_image"));
        // An empty or missing address hides the picture and gives it no click handler, so openUrl
        // cannot fire.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.create(1, QueueType.LIFO).display(imageUrl, imageView, true);
            imageView.setOnClickListener(this);
        }
        findViewById(ResourceUtils.getIdResId(getContext(), "btn_accept")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdResId(getContext(), "btn_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every button does nothing, and because the dialog is not cancelable it
        // stays on screen.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == ResourceUtils.getIdResId(getContext(), "btn_cancel")) {
            listener.onCancel(this);
        } else if (id == ResourceUtils.getIdResId(getContext(), "btn_accept")) {
            listener.onExitConfirm(this);
        } else if (id == ResourceUtils.getIdResId(getContext(), "iv_exit_image")) {
            listener.openUrl(this, pageUrl);
        }
    }
}
