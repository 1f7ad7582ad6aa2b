package com.valmelor.sdk.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system display density, rounding to nearest: 10dp at density 2.75
 * gives 27.5 + 0.5, so 28.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
