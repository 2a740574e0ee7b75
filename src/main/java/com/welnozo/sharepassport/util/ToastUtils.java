package com.welnozo.sharepassport.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * One shared Toast is reused, so a new message replaces the visible one instead of queueing
     * behind it.
     */
    private static Toast toast;

    /**
     * show toast,if have the same toast
     * the last toast will dismiss after show the current toast immediately
     * @param context
     * @param text The contents of the toast
     * @param duration
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }


    /**
     * construct the toast:duration = Toast.LENGTH_SHORT by default
     * @param context
     * @param text
     */
    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * destroy toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Cleared so the next showToast builds a fresh Toast.
            toast = null;
        }
    }
}
