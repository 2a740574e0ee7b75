/*
 * Static logging wrappers that pass the fixed tag "APP", together with the caller's format and
 * arguments, to the inherited Logger methods. There is one group of overloads for each level:
 * verbose, debug, info, warn and error. The verbose, debug and info groups also have a form with
 * no message, passing a null format with NULL_ARGS, and every level has a form that takes a
 * Throwable.
 */
package com.welnozo.sharepassport.util;

import org.renlerix.doraemon.Logger;

/**
 * 应用程序日志输出，统一使用 APP 标签
 */
public class AppLog extends Logger {
    /**
     * 应用程序使用此 TAG 进行日志输出
     */
    private static final String TAG = "APP";

    public static void logVerbose() {
        v(TAG, null, NULL_ARGS);
    }

    public static void logVerbose(String format, Object... args) {
        v(TAG, format, args);
    }

    public static void logVerbose(Throwable e, String format, Object... args) {
        v(TAG, e, format, args);
    }

    public static void logDebug() {
        d(TAG, null, NULL_ARGS);
    }

    public static void logDebug(String format, Object... args) {
        d(TAG, format, args);
    }

    public static void logDebug(Throwable e, String format, Object... args) {
        d(TAG, e, format, args);
    }

    public static void logInfo() {
        i(TAG, null, NULL_ARGS);
    }

    public static void logInfo(String format, Object... args) {
        i(TAG, format, args);
    }

    public static void logInfo(Throwable e, String format, Object... args) {
        i(TAG, e, format, args);
    }

    public static void logWarn(String format, Object... args) {
        w(TAG, format, args);
    }

    public static void logWarn(Throwable e, String format, Object... args) {
        w(TAG, e, format, args);
    }

    /**
     * Routes through the Throwable-and-format overload with a null format and NULL_ARGS, so the
     * call still carries the tag.
     */
    public static void logError(Throwable e) {
        logError(e, null, NULL_ARGS);
    }

    public static void logError(String format, Object... args) {
        e(TAG, format, args);
    }

    public static void logError(Throwable e, String format, Object... args) {
        e(TAG, e, format, args);
    }
}
