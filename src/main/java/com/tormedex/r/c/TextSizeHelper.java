package com.tormedex.r.c;

import android.content.Context;

/**
 * Text sizes as the reader sees them.
 */
public class TextSizeHelper {

    /**
     * The size the text shows at: the raw size under the system's font scale.
     */
    public static int getFontSizeForUI(Context context, int fontSize) {
        // 18 sp at a font scale of 1.15 shows as round(20.7) = 21.
        return Math.round(fontSize * context.getResources().getConfiguration().fontScale);
    }
}
