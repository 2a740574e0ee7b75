package cn.dreamtobe.kpswitch.util;

import android.content.Context;

/**
 * Stand-in for the keyboard/panel switch library's StatusBarHeightUtil (cn.dreamtobe.kpswitch):
 * the status bar height in pixels.
 */
public class StatusBarHeightUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
