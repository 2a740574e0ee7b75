package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Stand-in for the keyboard/panel switch library's ViewUtil (cn.dreamtobe.kpswitch), under the
 * obfuscated name the conflict util (util.a) uses: how the activity's window is laid out.
 */
public class e {

    /** Whether the window is full screen. */
    public static boolean a(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the status bar is translucent. */
    public static boolean b(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** Whether the content view fits the system windows. */
    public static boolean c(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildCount() > 0 && content.getChildAt(0).getFitsSystemWindows();
    }
}
