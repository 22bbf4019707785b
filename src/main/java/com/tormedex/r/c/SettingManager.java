/*
 * Keeps reader settings in one private shared preferences file, reached through a single instance
 * tied to the application context. Each getter returns the stored value or its default, and
 * setters save with apply, which writes to disk in the background.
 */
package com.tormedex.r.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's stored settings.
 */
public class SettingManager {

    private static SettingManager instance;
    private final Context context;
    private final SharedPreferences sp;

    private SettingManager(Context context) {
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingManager getInstance(Context context) {
        // A new instance is made only when none exists or the application context differs.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    /**
     * 0 custom (+/-), 1 small, 2 default, 3 big
     */
    public int getFontSizeStyle() {
        return sp.getInt("font_size_style", 2);
    }

    public void setFontSizeStyle(int fontSizeStyle) {
        sp.edit().putInt("font_size_style", fontSizeStyle).apply();
    }

    /**
     * The raw reading text size (sp).
     */
    public int getFontSizeNew(Context context) {
        // With no stored size the default is computed from the current screen on each call, so it
        // can change with the configuration.
        return sp.getInt("font_size", getFontSizeDefault(context));
    }

    public void setFontSizeNew(int fontSize) {
        sp.edit().putInt("font_size", fontSize).apply();
    }

    /**
     * About twenty characters a line on this screen, between the small (11) and big (52) presets.
     */
    public int getFontSizeDefault(Context context) {
        int widthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        // Clamped to 12..51: e.g. a 360 dp smallest width gives 18, 200 dp gives 12, and 1200 dp
        // gives 51.
        return Math.max(12, Math.min(51, widthDp / 20));
    }

    public int getLayoutStyleIndex() {
        // Default 1 picks the reader's second line spacing, 1.3.
        return sp.getInt("layout_style", 1);
    }

    public void setLayoutStyleIndex(int index) {
        sp.edit().putInt("layout_style", index).apply();
    }

    public int getColorStyleIndex() {
        return sp.getInt("color_style", 0);
    }

    public void setColorStyleIndex(int index) {
        sp.edit().putInt("color_style", index).apply();
    }

    /**
     * 0 scrolls the text, 1 turns a page at a time
     */
    public int getAutoReadIndex() {
        return sp.getInt("auto_read_mode", 0);
    }

    /**
     * 1 (slow) to 10 (fast)
     */
    public int getAutoReadSpeed() {
        return sp.getInt("auto_read_speed", 3);
    }

    public void setReaderNightMode(boolean nightMode) {
        sp.edit().putBoolean("night_mode", nightMode).apply();
    }

    public boolean isReaderLandscape() {
        return sp.getBoolean("landscape", false);
    }

    public void setReaderLandscape(boolean landscape) {
        sp.edit().putBoolean("landscape", landscape).apply();
    }
}
