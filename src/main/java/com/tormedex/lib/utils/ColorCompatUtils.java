/*
 * Resolves a color resource against the context's theme, so themed colors resolve.
 */
package com.tormedex.lib.utils;

import android.content.Context;

public class ColorCompatUtils {

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId, context.getTheme());
    }
}
