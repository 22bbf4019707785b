package com.tormedex.utils;

import com.tormedex.AppContextHolder;
import com.tormedex.lib.utils.ALog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The crash log: the app's uncaught-exception handler saves it, the reader reads it once.
 */
public class CrashLogUtils {

    /**
     * Guards against chaining the handler to itself on a second install.
     */
    private static boolean installed;

    private static File getLogFile() {
        return new File(AppContextHolder.get().getFilesDir(), "crash.log");
    }

    /**
     * Saves each uncaught exception's stack trace, then hands it on to the handler before.
     */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        // Kept so the existing crash handling still runs after the log is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Opens in append mode, so several crashes before the next read all stay in the
                // file.
                try (PrintWriter writer = new PrintWriter(new FileWriter(getLogFile(), true))) {
                    throwable.printStackTrace(writer);
                } catch (IOException e) {
                    ALog.printStackTrace(e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * The saved log, cleared once read; null when there is none.
     */
    public static synchronized String readCrashLog() {
        File file = getLogFile();
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ALog.printStackTrace(e);
            return null;
        } finally {
            // The file is deleted even when reading fails, so the same file is never reported
            // twice.
            file.delete();
        }
    }
}
