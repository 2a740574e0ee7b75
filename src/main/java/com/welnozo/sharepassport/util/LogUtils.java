/*
 * Writes info and error log lines through AppLog, with the message always passed as an argument.
 */
package com.welnozo.sharepassport.util;

/**
 * Info and error logs, handed on to AppLog.
 */
public class LogUtils {
    public static void info(String message) {
        AppLog.logInfo("%s", message);
    }

    public static void info(String tag, String message) {
        // Info with a tag: tag "Pay" and message "done" log as "Pay: done".
        AppLog.logInfo("%s: %s", tag, message);
    }

    public static void error(String message) {
        AppLog.logError("%s", message);
    }
}
