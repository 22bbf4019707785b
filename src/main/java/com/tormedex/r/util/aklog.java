package com.tormedex.r.util;

import com.tormedex.lib.utils.ALog;

/**
 * The reader's log: hands on to ALog.
 */
public class aklog {

    public static void printStackTrace(Exception e) {
        ALog.printStackTrace(e);
    }
}
