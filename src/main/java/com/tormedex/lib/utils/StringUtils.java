package com.tormedex.lib.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True when any of them is empty.
     */
    public static boolean isEmpty(CharSequence... values) {
        // With no values the result is false, and a null element counts as empty; a null array
        // throws NullPointerException.
        for (CharSequence value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
