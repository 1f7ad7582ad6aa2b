package com.pelmetor.utils;

import android.content.Context;

public class ResourceUtils {
    public ResourceUtils() {
    }

    public static int getResourceId(Context context, String s, String s1) {
        if (context == null) {
            return -1;
        } else {
            return context.getResources().getIdentifier(s, s1, context.getPackageName());
        }
    }

    public static int getIdResId(Context context, String s) {
        return getResourceId(context, s, "id");
    }


    public static int getLayoutResId(Context context, String s) {
        return getResourceId(context, s, "layout");
    }

    public static int getDrawableResId(Context context, String s) {
        return getResourceId(context, s, "drawable");
    }

    public static int getStringResId(Context context, String s) {
        return getResourceId(context, s, "string");
    }

    public static int getDimenResId(Context context, String s) {
        return getResourceId(context, s, "dimen");
    }

    public static int getStyleResId(Context context, String s) {
        return getResourceId(context, s, "style");
    }
}
