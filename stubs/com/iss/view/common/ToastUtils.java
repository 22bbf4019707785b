// Stand-in for the toast helper of the maker's library (not served).
package com.iss.view.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormedex.AppContextHolder;

/**
 * Stand-in for the toast helper of the maker's library (not served): a short Toast, shown on the
 * main thread from any thread.
 */
public class ToastUtils {

    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.get(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showResToast(int resId) {
        showToast(AppContextHolder.get().getString(resId));
    }
}
