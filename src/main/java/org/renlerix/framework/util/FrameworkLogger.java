/*
 * Static logging front end that forwards every call with the constant tag MODULE_TAG ("FRAMEWORK")
 * placed before the caller's arguments. Each level (v, d, i, w, e) has a
 * message-with-format-arguments form and a form that also takes a Throwable. The v, d and i levels
 * also have a no-argument form that passes a null message and the NULL_ARGS array from Logger. The
 * class keeps no state besides the tag.
 */
package org.renlerix.framework.util;

import org.renlerix.doraemon.Logger;

public class FrameworkLogger extends Logger {

    private static final String MODULE_TAG = "FRAMEWORK";

    public static void v(){
        v(MODULE_TAG, null, NULL_ARGS);
    }

    public static void v(String message, Object... objects){
        v(MODULE_TAG, message, objects);
    }

    public static void v(Throwable e, String message, Object... objects){
        v(MODULE_TAG, e, message, objects);
    }

    public static void d(){
        d(MODULE_TAG, null, NULL_ARGS);
    }

    public static void d(String message, Object... objects){
        d(MODULE_TAG, message, objects);
    }

    public static void d(Throwable e, String message, Object... objects){
        d(MODULE_TAG, e, message, objects);
    }

    public static void i(){
        i(MODULE_TAG, null, NULL_ARGS);
    }

    public static void i(String message, Object... objects){
        i(MODULE_TAG, message, objects);
    }

    public static void i(Throwable e, String message, Object... objects){
        i(MODULE_TAG, e, message, objects);
    }

    public static void w(String message, Object... objects){
        w(MODULE_TAG, message, objects);
    }

    public static void w(Throwable e, String message, Object... objects){
        w(MODULE_TAG, e, message, objects);
    }

    public static void e(Throwable e){
        // Goes through the e(Throwable, String, Object...) overload below, so MODULE_TAG is still
        // added, with a null message.
        e(e, null, NULL_ARGS);
    }

    public static void e(String message, Object... objects){
        e(MODULE_TAG, message, objects);
    }

    public static void e(Throwable e, String message, Object... objects){
        e(MODULE_TAG, e, message, objects);
    }
}
