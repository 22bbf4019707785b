/*
 * Builds request addresses and runs blocking HTTP calls: get and post both go through request,
 * which opens a connection to buildUrl's address, writes a form body when there is one, and
 * returns the whole body only for status 200. Relative paths take the server base from AppSettings
 * through the application context, so AppContextHolder must have been created first.
 */
package com.tormedex.net;

import android.text.TextUtils;

import com.tormedex.AppContextHolder;
import com.tormedex.utils.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Server addresses and requests. A relative path is joined to the server's base address setting.
 */
public class UrlHelper {

    public static String buildUrl(String path) {
        // Empty or null paths and absolute http or https addresses pass through unchanged.
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = AppSettings.getInstance(AppContextHolder.get()).getServerUrl();
        // One leading slash is dropped and none is inserted, e.g. base plus /api/x gives base +
        // api/x, so the stored base has to end with a slash.
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * GETs the path; the answer's body, or an IOException when the server does not answer 200.
     */
    public static byte[] get(String path) throws IOException {
        return request(path, null);
    }

    /**
     * POSTs the parameters as a form; the answer's body.
     */
    public static String post(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded as UTF-8; a null value is sent as the text null.
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return new String(request(path, form.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static byte[] request(String path, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(buildUrl(path)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // A body makes this a POST, since setDoOutput switches HttpURLConnection from GET.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status but 200 throws, other 2xx codes included, and the error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(path + ": HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toByteArray();
        } finally {
            // disconnect runs on every path, the thrown status error included.
            conn.disconnect();
        }
    }
}
