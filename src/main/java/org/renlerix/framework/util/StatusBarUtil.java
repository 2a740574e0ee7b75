/*
 * Switches an activity's window to draw behind a transparent status bar on Android 6 and later,
 * with dark or light icons, and gives the bar height that layouts must leave free; the fragment
 * base reads TYPE to decide whether to add that space.
 */
package org.renlerix.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws the activity under a transparent status bar, with dark (light mode) or light icons.
 */
public class StatusBarUtil {
    /**
     * What the last statusBarLightModeAndFullScreen of an activity did: 0 nothing (before
     * Android 6), 1 full screen with a light mode status bar.
     */
    public static int TYPE = 0;

    /**
     * @return 1 when the activity now draws under a light mode status bar, 0 when the system
     * cannot do it
     */
    public static int statusBarLightModeAndFullScreen(Activity activity) {
        // The mode is returned and not written to TYPE.
        return setFullScreen(activity, true) ? 1 : 0;
    }

    /**
     * Light icons again, still drawing under the status bar.
     */
    public static void clearStatusBarLightModeButFullScreen(Activity activity) {
        setFullScreen(activity, false);
    }

    private static boolean setFullScreen(Activity activity, boolean lightMode) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so below Android 6 the window is left as
        // it is and false reports that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the bar and LAYOUT_STABLE keeps the insets
        // steady; the light flag, which gives dark icons, is added only for lightMode, so the
        // clearing call rewrites the visibility without it.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name; id 0 means the resource is absent
        // and the height is reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
