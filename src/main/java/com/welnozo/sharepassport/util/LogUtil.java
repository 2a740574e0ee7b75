/*
 * Writes a debug log line, passing the message to AppLog as the argument to a fixed format.
 */
package com.welnozo.sharepassport.util;

/**
 * One-line debug log under the app's tag.
 */
public class LogUtil {
    public static void log(String message) {
        AppLog.logDebug("%s", message);
    }
}
