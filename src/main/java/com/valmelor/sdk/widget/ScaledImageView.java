/*
 * A plain ImageView subclass that can only be built from code; its scaling comes from the
 * ScaleType the caller sets.
 */
package com.valmelor.sdk.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * 启动页全屏图片，按设置的 ScaleType 缩放填充
 */
public class ScaledImageView extends ImageView {

    public ScaledImageView(Context context) {
        super(context);
    }
}
