package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Stand-in for the keyboard/panel switch library's ViewUtil (cn.dreamtobe.kpswitch), which the
 * conflict util (KPSwitchConflictUtil) uses: how the activity's window is laid out.
 */
public class ViewUtil {

    /** Whether the window is full screen. */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the status bar is translucent. */
    public static boolean isTranslucentStatus(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Whether the content view fits the system windows. */
    public static boolean isFitsSystemWindows(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildCount() > 0 && content.getChildAt(0).getFitsSystemWindows();
    }
}
