/*
 * Keeps one app-wide settings object over a private SharedPreferences file, and makes it again
 * when called with a context of another application. The first construction on a store without an
 * install hour stamps one. After that, reads and writes go straight to the preferences. The server
 * URL falls back to a string resource until one is stored.
 */
package com.tormedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishugui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's stored settings.
 */
public class AppSettings {

    /**
     * Replaced, not reused, when getInstance gets a context whose application context differs from
     * the bound one.
     */
    private static AppSettings instance;
    private final Context context;
    private final SharedPreferences sp;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        if (!sp.contains("install_hour")) {
            // Only a store without the key is stamped, so later instances keep the first hour; the
            // pattern has no zone, so the hour is in the device's default time zone.
            sp.edit().putString("install_hour", new SimpleDateFormat("yyyyMMddHH", Locale.CHINA).format(new Date())).apply();
        }
    }

    public static synchronized AppSettings getInstance(Context context) {
        // Compares by identity, so a new application object, as a fresh test environment has, gets
        // a new instance bound to it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public String getClientString() {
        // Empty until setClientString stores a value.
        return sp.getString("client_string", "");
    }

    public void setClientString(String clientString) {
        // apply() writes to disk in the background, but a read on the same preferences right after
        // already sees the new value.
        sp.edit().putString("client_string", clientString).apply();
    }

    /**
     * The hour the app was first started, as yyyyMMddHH.
     */
    public String getInstallHour() {
        return sp.getString("install_hour", "");
    }

    /**
     * The server's base address, ending in "/".
     */
    public String getServerUrl() {
        // A stored value wins over the resource, even an empty one.
        return sp.getString("server_url", context.getString(R.string.server_url));
    }

    public void setServerUrl(String serverUrl) {
        sp.edit().putString("server_url", serverUrl).apply();
    }
}
