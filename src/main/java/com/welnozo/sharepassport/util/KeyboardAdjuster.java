/*
 * Resizes a given view to the window's visible height whenever a global layout pass changes that
 * height, for example when the soft keyboard opens or closes. attach registers one listener on the
 * view tree of the content frame and keeps it in a static field, and detach removes whatever that
 * field holds, so each attach should be paired with a detach for the same activity. The listener
 * measures the visible frame, and adjustViewHeight then sets the view's layout height to that
 * value. The first pass is skipped because no earlier height has been recorded yet.
 */
package com.welnozo.sharepassport.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardAdjuster {
    /**
     * Shared by attach and detach; each attach overwrites it.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener keyboardListener = null;

    /**
     * 将一个需要在软件盘上方调整高度的 View 绑定到当前 Activity 上
     *
     * @param activity 当前 Activity
     * @param view     需要调整的 View
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void attach(final Activity activity, final View view) {
        if (activity == null || view == null) {
            return;
        }

        try {
            final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            final View rootChild = parent.getChildAt(0);
            // The parent of the content frame; above KitKat its visible frame is measured instead
            // of the root child's.
            final View parentView = (View) parent.getParent();
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Full display height in pixels, used to tell when the measured frame has become
            // stable.
            final int displayHeight = size.y;

            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public int lastHeight;
                public boolean isAboveApi19;
                public boolean isStable;
                private int statusBarOffset;

                {
                    this.isAboveApi19 = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT);
                    // At KitKat and below the listener counts as stable from the start, so no
                    // status bar offset is ever added there.
                    this.isStable = !this.isAboveApi19;
                    this.statusBarOffset = cn.dreamtobe.kpswitch.util.StatusBarHeightUtil.getStatusBarHeight(activity);
                }

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    int height = 0;
                    if (this.isAboveApi19) {
                        // 通过当前视图的 Parent 计算实际显示高度
                        parentView.getWindowVisibleDisplayFrame(r);
                        height = r.bottom - r.top;
                        if (!this.isStable) {
                            // The first time a measured height equals the display height, the
                            // listener becomes stable and stays so; before that, the status bar
                            // height is added back. With a display of 1920 and a status bar of 72,
                            // a frame of 1848 is reported as 1920; once a frame measures 1920,
                            // later frames are reported as measured.
                            this.isStable = (height == displayHeight);
                        }
                        if (!this.isStable) {
                            // 补上状态栏高度
                            height += this.statusBarOffset;
                        }
                    } else {
                        // 通过 RootChild 可视高度计算
                        rootChild.getWindowVisibleDisplayFrame(r);
                        height = r.bottom - r.top;
                    }
                    AppLog.logInfo("显示区域高度：" + height);
                    // lastHeight starts at 0, so the first pass only records the height; it is
                    // stored after the adjustment so the next pass compares against it.
                    adjustViewHeight(this.lastHeight, height, view);
                    this.lastHeight = height;
                }
            };
            parent.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }

    /**
     * 调整 View 高度
     *
     * @param lastHeight 上次显示区域高度
     * @param height     当前显示区域高度
     * @param view       目标 View
     */
    private static void adjustViewHeight(int lastHeight, int height, View view) {
        // A zero on either side means there is no baseline yet or no measurement, and a null view
        // also ends the call early.
        if (lastHeight == 0 || height == 0 || view == null) {
            return;
        }
        try {
            AppLog.logInfo(lastHeight + " 显示区域高度变：" + height);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Writes only when the height differs, which avoids a layout request when nothing has
            // changed.
            if (params.height != height) {
                params.height = height;
                view.setLayoutParams(params);
            }
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }

    /**
     * 解绑关联的 Activity
     *
     * @param activity 目标 Activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void detach(Activity activity) {
        try {
            ViewGroup parent = (ViewGroup)activity.findViewById(android.R.id.content);
            if (keyboardListener != null) {
                parent.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            }
            // Cleared even when nothing was registered, so a later detach does nothing until
            // attach runs again.
            keyboardListener = null;
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }
}
