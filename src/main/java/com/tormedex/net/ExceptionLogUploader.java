/*
 * Hands out one shared instance, ignoring the context given, and posts log parameters to the
 * exception log path; network failures reach the caller as IOException.
 */
package com.tormedex.net;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

/**
 * Sends exception logs to the server.
 */
public class ExceptionLogUploader {

    private static final ExceptionLogUploader INSTANCE = new ExceptionLogUploader();

    public static ExceptionLogUploader getInstance(Context context) {
        return INSTANCE;
    }

    public void uploadExceptionLog(Map<String, String> params) throws IOException {
        UrlHelper.post("api/exceptionLog", params);
    }
}
