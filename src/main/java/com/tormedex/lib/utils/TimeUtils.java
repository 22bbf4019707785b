/*
 * Formats the current moment as year-month-day hours:minutes:seconds, 24-hour clock, device time
 * zone.
 */
package com.tormedex.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
