package com.welnozo.sharepassport.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * StatusBar dark mode utils
 */
public class StatusBarDarkModeUtils {

    /**
     * unknown
     */
    public static final int MODE_UNKNOWN = -1;

    /**
     * MIUI
     */
    public static final int MODE_MIUI = 1;

    /**
     * Meizu Flyme
     */
    public static final int MODE_FLYME = 2;

    /**
     * Marshmallow
     */
    public static final int MODE_MARSHMALLOW = 3;

    /**
     * OPPO
     */
    public static final int MODE_OPPO = 4;

    /**
     * detect dark mode type of a system
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DarkModeType {
    }

    /**
     * detect system and return DarkModeType
     *
     * @return
     */
    @DarkModeType
    public static int detectDarkModeType(Activity activity) {
        // Probing applies dark mode as a side effect, and the first success wins, in the order
        // MIUI, Flyme, Marshmallow, OPPO. On SDK M and above the Marshmallow step always succeeds,
        // so OPPO is only tried below M. Below KitKat nothing is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkMode(activity, true)) {
                return MODE_MIUI;
            } else if (setMeizuDarkMode(activity, true)) {
                return MODE_FLYME;
            } else if (setMarshmallowDarkMode(activity, true)) {
                return MODE_MARSHMALLOW;
            } else if (setOppoDarkMode(activity, true)) {
                return MODE_OPPO;
            }
        }
        return MODE_UNKNOWN;
    }

    /**
     * set status bar to dark mode
     *
     * @param activity
     */
    public static void setDarkMode(Activity activity, @DarkModeType int mode) {
        applyDarkMode(activity, mode, true);
    }

    /**
     * clear dark mode
     *
     * @param activity
     * @param mode
     */
    public static void clearDarkMode(Activity activity, @DarkModeType int mode) {
        applyDarkMode(activity, mode, false);
    }

    private static void applyDarkMode(Activity activity, @DarkModeType int mode, boolean doDark) {
        // MODE_OPPO and MODE_UNKNOWN match no branch, so setDarkMode and clearDarkMode do nothing
        // for them.
        if (mode == MODE_MIUI) {
            setMiuiDarkMode(activity, doDark);
        } else if (mode == MODE_FLYME) {
            setMeizuDarkMode(activity, doDark);
        } else if (mode == MODE_MARSHMALLOW) {
            setMarshmallowDarkMode(activity, doDark);
        }
    }

    /**
     * Set MIUI status bar dark mode
     *
     * @param activity
     * @param doDark
     * @return true if apply success, otherwise false
     */
    private static boolean setMiuiDarkMode(Activity activity, boolean doDark) {
        int result = 0;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Any reflection failure is caught, and the method then reports false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask, so only the dark-mode bit changes.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (doDark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//To enable dark mode, set the bit to 1.
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//Disable, set to 0.
                }
                result = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result == 1;
    }

    /**
     * Set Meizu status bar dark mode
     *
     * @param activity
     * @param doDark
     * @return true if apply success, otherwise false
     */
    private static boolean setMeizuDarkMode(Activity activity, boolean doDark) {
        int result = 0;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static flag is read with a null receiver; the instance field is read from
                // the current window attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);

                if (doDark) {
                    value |= bit;// Set the bit to 1
                } else {
                    value &= ~bit;//To disable, set the bit to 0
                }
                meizuFlags.setInt(lp, value);
                // Pushes the modified attributes back so the change takes effect.
                window.setAttributes(lp);
                result = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result == 1;
    }

    /**
     * Set the status bar of Marshmallow and above dark mode
     *
     * @param activity
     * @param doDark
     * @return true if apply success, otherwise false
     */
    private static boolean setMarshmallowDarkMode(Activity activity, boolean doDark) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (doDark) {
                // Only the light status bar bit changes; other system UI flags on the
                // decor view are kept, both when setting and when clearing.
                decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            result = 1;
        }
        return result == 1;
    }

    private static final int OPPO_DARK_FLAG = 0x00000010;

    private static boolean setOppoDarkMode(Activity activity, boolean doDark) {
        int result = 0;
        // Matching is case-sensitive and only accepts "OPPO" or "oppo" within the brand.
        if (Build.BRAND.contains("OPPO") || Build.BRAND.contains("oppo")) {
            // Other system UI flags on the decor view are kept.
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | OPPO_DARK_FLAG);
            result = 1;
        }
        return result == 1;
    }
}
