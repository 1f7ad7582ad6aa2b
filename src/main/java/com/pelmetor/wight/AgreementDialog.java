/*
 * Fills a dialog with one WebView, which opens the agreement address from GameConfig when the
 * dialog is built with type 1.
 */
package com.pelmetor.wight;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.utils.ResourceUtils;

/**
 * Shows the registration agreement page (type 1: the URL that init hands over in agreementUrl).
 */
public class AgreementDialog extends BaseDialog {
    /**
     * Only 1 loads a page; any other value leaves the WebView empty.
     */
    private final int type;

    public AgreementDialog(Context context, int type) {
        // The theme id is looked up by name through ResourceUtils, not taken from a compile-time R
        // constant.
        super(context, ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"));
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        setContentView(webView);
        if (type == 1) {
            webView.loadUrl(GameConfig.agreementUrl);
        }
    }
}
