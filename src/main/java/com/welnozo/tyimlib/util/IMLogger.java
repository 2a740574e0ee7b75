package com.welnozo.tyimlib.util;

import org.renlerix.doraemon.Logger;

/**
 * Thin wrapper that pins every call to the "IMSdk" tag. Formatting, level filtering and output are
 * left to Logger.
 */
public class IMLogger extends Logger {

    private static final String TAG = "IMSdk";

    /**
     * Logs system messages as {@link android.util.Log#VERBOSE android.util.Log.VERBOSE} priority with the predefined tag.
     */
    public static void logVerbose() {
        // The no-argument variants pass a null format with NULL_ARGS rather than a message. What
        // gets written then is decided by Logger.
        v(TAG, null, NULL_ARGS);
    }

    /**
     * Logs system messages as {@link android.util.Log#VERBOSE android.util.Log.VERBOSE} priority with the predefined tag.
     *
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logVerbose(String format, Object... args) {
        // args is forwarded as the varargs array, so a call with no extra arguments passes an
        // empty array, not NULL_ARGS.
        v(TAG, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#VERBOSE android.util.Log.VERBOSE} priority with the predefined tag.
     *
     * @param t      An exception to log.
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logVerbose(Throwable t, String format, Object... args) {
        // Pass the throwable first. Placed after the format, it would land in args as a format
        // argument and this overload would not be chosen.
        v(TAG, t, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#DEBUG android.util.Log.DEBUG} priority with the predefined tag.
     */
    public static void logDebug() {
        d(TAG, null, NULL_ARGS);
    }

    /**
     * Logs system messages as {@link android.util.Log#DEBUG android.util.Log.DEBUG} priority with the predefined tag.
     *
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logDebug(String format, Object... args) {
        d(TAG, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#DEBUG android.util.Log.DEBUG} priority with the predefined tag.
     *
     * @param t      An exception to log.
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logDebug(Throwable t, String format, Object... args) {
        d(TAG, t, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#INFO android.util.Log.INFO} priority with the predefined tag.
     */
    public static void logInfo() {
        i(TAG, null, NULL_ARGS);
    }

    /**
     * Logs system messages as {@link android.util.Log#INFO android.util.Log.INFO} priority with the predefined tag.
     *
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logInfo(String format, Object... args) {
        i(TAG, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#INFO android.util.Log.INFO} priority with the predefined tag.
     *
     * @param t      An exception to log.
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logInfo(Throwable t, String format, Object... args) {
        i(TAG, t, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#WARN android.util.Log.WARN} priority with the predefined tag.
     *
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logWarn(String format, Object... args) {
        // Warn and error have no no-argument form. A bare call needs at least a format string.
        w(TAG, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#WARN android.util.Log.WARN} priority with the predefined tag.
     *
     * @param t      An exception to log.
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logWarn(Throwable t, String format, Object... args) {
        w(TAG, t, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#ERROR android.util.Log.ERROR} priority with the predefined tag.
     *
     * @param t An exception to log.
     */
    public static void logError(Throwable t) {
        // Delegates to the three-argument overload with a null format and NULL_ARGS, so the
        // throwable is the only content passed on.
        logError(t, null, NULL_ARGS);
    }

    /**
     * Same as {@link #logError(Throwable)}.
     */
    public static void logException(Throwable t) {
        logError(t);
    }

    /**
     * Logs system messages as {@link android.util.Log#ERROR android.util.Log.ERROR} priority with the predefined tag.
     *
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logError(String format, Object... args) {
        e(TAG, format, args);
    }

    /**
     * Logs system messages as {@link android.util.Log#ERROR android.util.Log.ERROR} priority with the predefined tag.
     *
     * @param t      An exception to log.
     * @param format The format string.
     * @param args   Arguments referenced by the format specifiers in the format string.
     */
    public static void logError(Throwable t, String format, Object... args) {
        e(TAG, t, format, args);
    }

}
