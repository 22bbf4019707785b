/*
 * Gives the app's visible name, the application label loaded through the package manager.
 */
package com.tormedex;

import android.content.Context;

public class AppInfoUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
