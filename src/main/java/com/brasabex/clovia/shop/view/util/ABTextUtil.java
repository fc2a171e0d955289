package com.brasabex.clovia.shop.view.util;

import android.content.Context;

/**
 * Unit conversion for sizes given in code.
 */
public class ABTextUtil {

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
