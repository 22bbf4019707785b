/*
 * Converts dp to whole pixels by screen density, rounding; e.g. 16 dp at density 2.75 gives 44.
 */
package com.tormedex.r.util;

import android.content.Context;

public class ConvertUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
