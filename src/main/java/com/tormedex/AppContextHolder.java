package com.tormedex;

import android.app.Application;
import android.content.Context;

import com.tormedex.utils.CrashLogUtils;

/**
 * The application: holds its context for code that has none, set once when the app starts, and
 * installs the crash log handler.
 */
public class AppContextHolder extends Application {

    /**
     * Null until onCreate below runs, so code that runs before the application starts gets null
     * from get.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        CrashLogUtils.install();
    }

    public static Context get() {
        return appContext;
    }
}
