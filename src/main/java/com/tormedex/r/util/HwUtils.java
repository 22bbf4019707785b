package com.tormedex.r.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen facts of the device.
 */
public class HwUtils {

    /**
     * The notch's width and height as the vendor's notch API reports them; null where there is none.
     */
    public static int[] getNotchSize() {
        try {
            // The class is looked up by name, so the app also runs on devices without it; any
            // failure, such as a missing class or method, returns null.
            Class<?> util = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            // The method is static, so the target passed to invoke is ignored.
            return (int[]) util.getMethod("getNotchSize").invoke(util);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // Returns 0 when the platform has no dimension of that name.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
