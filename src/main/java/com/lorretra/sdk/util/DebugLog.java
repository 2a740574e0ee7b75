/*
 * Wraps android.util.Log with one static flag per level; a call logs only when its level's flag is
 * true, and with these initial values only info messages pass.
 */
package com.lorretra.sdk.util;

import android.util.Log;

public class DebugLog {
    /**
     * The flags are private with no setters, so enabling a level means editing these initial
     * values.
     */
    private static boolean V = false;
    private static boolean D = false;
    private static boolean I = true;
    private static boolean W = false;
    private static boolean E = false;


    public static void logVerbose(String tag, String msg) {
        if (V) {
            Log.v(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (D) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (I) {
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (W) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (E) {
            Log.e(tag, msg);
        }
    }
}
