/*
 * A horizontal ProgressBar built from the platform horizontal style with a maximum of 100, so
 * progress values read as percent.
 */
package com.valmelor.sdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 启动页下载进度条（水平样式，进度 0-100）
 */
public class SplashProgressBar extends ProgressBar {

    public SplashProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
