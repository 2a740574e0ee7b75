/*
 * Static helpers for screen metrics, dp/sp/px conversion, orientation and the soft keyboard.
 * density and scaledDensity are cached in static fields: ensureDensity fills them lazily from the
 * DisplayMetrics of the resources, and getScreenWidth and getScreenHeight overwrite them on every
 * call. The conversion methods read the cache and load it only while it is zero or below, so they
 * keep the values from the first Context seen until a screen-size call refreshes them. The delayed
 * keyboard calls share one Handler, created when the class loads, which binds to the Looper of the
 * thread that loaded it.
 */
package com.welnozo.sharepassport.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 设备界面相关操作
 */
public class DisplayUtil {

    /**
     * 延迟任务 Handler
     */
    private static final Handler handler = new Handler();

    /**
     * 密度
     */
    private static float density;

    public static float getDensity(Context context){
        ensureDensity(context);
        return density;
    }

    /**
     * 缩放密度
     */
    private static float scaledDensity;

    /**
     * Reloads both values when either one is unset, so a single check covers both fields; when
     * both are set it returns without touching the Context.
     */
    private static void ensureDensity(Context context) {
        if (density <= 0f || scaledDensity <= 0f) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
        }
    }

    /**
     * 捕获字体缩放密度。
     * <br/>
     * 在sp和px之间互转时，缩放密度将会被用到。
     * @param context 上下文。
     * @return 字体缩放密度。
     */
    public static float getScaledDensity(Context context) {
        ensureDensity(context);
        return scaledDensity;
    }

    /**
     * 捕获屏幕可视宽度，单位：px。
     * @param context 上下文。
     * @return px为单位的屏幕可视宽度。
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Overwrites the cache on each call, so later conversions use the current display metrics,
        // for example after a configuration change.
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        return metrics.widthPixels;
    }

    /**
     * 捕获屏幕可视高度，单位：px。
     * @param context 上下文。
     * @return px为单位的屏幕可视高度。
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        return metrics.heightPixels;
    }

    /**
     * 将dp转为px。
     * @param dp dp值。
     * @return px值。
     */
    public static int dpToPx(int dp) {
        if (density <= 0.0f) {
            ensureDensity(com.umeng.socialize.utils.b.c_3);
        }
        // Rounds half away from zero: it adds 0.5 for non-negative values and subtracts 0.5 for
        // negative ones, then the cast truncates toward zero. With density 1.5, dp 3 gives
        // 4.5+0.5=5.0, which becomes 5, and dp -3 gives -4.5-0.5=-5.0, which becomes -5.
        return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
    }

    /**
     * 将dp转为px。
     * @param context 上下文。
     * @param dp dp值。
     * @return px值。
     */
    public static float dpToPx(Context context, float dp) {
        if (density <= 0.0f) {
            ensureDensity(context);
        }
        // The float overload applies the same 0.5 offset but does not truncate, so density 2 and
        // dp 1.25 give 2.5+0.5=3.0.
        return dp * density + 0.5f * (dp >= 0 ? 1 : -1);
    }

    /**
     * 将px转为dp。
     * @param context 上下文。
     * @param px px值。
     * @return dp值。
     */
    public static int pxToDp(Context context, int px) {
        if (density <= 0.0f) {
            ensureDensity(context);
        }
        // Divides instead of multiplying: with density 3, px 10 gives 3.33+0.5=3.83, which
        // truncates to 3.
        return (int) (px / density + 0.5f * (px >= 0 ? 1 : -1));
    }

    /**
     * 将sp转为px。
     * @param context 上下文。
     * @param sp sp值。
     * @return px值。
     */
    public static int spToPx(Context context, int sp) {
        if (scaledDensity <= 0.0f) {
            ensureDensity(context);
        }
        // Uses scaledDensity, which includes the user's font scale: with scaledDensity 3.3, sp 10
        // gives 33+0.5=33.5, which truncates to 33.
        return (int) (sp * scaledDensity + 0.5f * (sp >= 0 ? 1 : -1));
    }

    /**
     * 将sp转为px。
     * @param context 上下文。
     * @param sp sp值。
     * @return px值。
     */
    public static float spToPx(Context context, float sp) {
        if (scaledDensity <= 0.0f) {
            ensureDensity(context);
        }
        return sp * scaledDensity + 0.5f * (sp >= 0 ? 1 : -1);
    }

    /**
     * 将px转为sp。
     * @param context 上下文。
     * @param px px值。
     * @return sp值。
     */
    public static int pxToSp(Context context, int px) {
        if (scaledDensity <= 0.0f) {
            ensureDensity(context);
        }
        // Reverse of spToPx: with scaledDensity 3.3, px 33 gives 10+0.5=10.5, which truncates to
        // 10.
        return (int) (px / scaledDensity + 0.5f * (px >= 0 ? 1 : -1));
    }

    /**
     * 捕获手机屏幕旋转角度。
     * @param activity 上下文。
     * @return 旋转角度。
     */
    public static int getScreenRotation(Activity activity) {
        int angle = 0;
        // Surface.ROTATION_0 and any value not listed here leave the angle at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
        }
        return angle;
    }

    /**
     * 同步屏幕旋转方向
     *
     * @param activity 当前 Activity
     */
    public static void syncOrientation(Activity activity) {
        // Maps the current rotation straight to a requested orientation, which locks the activity
        // to the way it is shown now until setRequestedOrientation is called again.
        setOrientation(activity, getScreenRotation(activity));
    }

    /**
     * 设置 Activity 方向。
     * @param activity 当前 Activity
     * @param angle 旋转角度。
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setOrientation(Activity activity, int angle) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Any angle other than 90, 180 or 270, including 0, keeps the portrait default.
        switch (angle) {
            case 90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case 270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        activity.setRequestedOrientation(orientation);
    }

    /**
     * 检测是否打开自动旋转
     *
     * @param context 当前 Context
     * @return 如果屏幕可以自动调整旋转则返回 true，否则返回 false
     */
    public static boolean isAutoRotateOn(Context context) {
        // Reads the system ACCELEROMETER_ROTATION setting and treats it as off (0) when the
        // setting is missing.
        return (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0);
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(View editText) {
        // Only an EditText is given focus and a visible cursor; any other view is still passed to
        // showSoftInput, with no focus requested first.
        if (editText instanceof EditText) {
            editText.requestFocus();
            ((EditText)editText).setCursorVisible(true);
        }
        InputMethodManager imm = (InputMethodManager) editText.
                getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this an implicit request for the keyboard, not a forced one.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.
                getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the window token from the view, so the view must be attached to a window for the
        // hide to have a target.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 延迟显示软键盘
     *
     * @param view           目标控件
     * @param delayedMillsec 延迟毫秒数
     */
    public static void showKeyboardDelayed(final View view, final long delayedMillsec) {
        // The Runnable holds the view until the delay ends. No earlier post is cancelled, so each
        // call runs its own show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, delayedMillsec);
    }

    /**
     * 延迟隐藏软键盘
     *
     * @param view           目标控件
     * @param delayedMillsec 延迟毫秒数
     */
    public static void hideKeyboardDelayed(final View view, final long delayedMillsec) {
        // Same as the delayed show: each call posts its own hide on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(view);
            }
        }, delayedMillsec);
    }

    /**
     * 将dp转为px。
     * @param dp dp值。
     * @return px值。
     */
    public static float dpToPxFloat(int dp) {
        if (density <= 0.0f) {
        }
        return dp * density + 0.5f * (dp >= 0 ? 1 : -1);
    }
}
