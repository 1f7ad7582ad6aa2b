/*
 * Looks up resource ids by name and type in the app's own package, with thin wrappers that fix the
 * type.
 */
package com.pelmetor.utils;

import android.content.Context;

public class ResourceUtils {
    public ResourceUtils() {
    }

    /**
     * Returns -1 for a null context, while getIdentifier returns 0 for an unknown name, so callers
     * see two different not-found values.
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            return -1;
        } else {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
    }

    public static int getIdResId(Context context, String name) {
        return getResourceId(context, name, "id");
    }


    public static int getLayoutResId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getDrawableResId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getStringResId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getDimenResId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getStyleResId(Context context, String name) {
        return getResourceId(context, name, "style");
    }
}
