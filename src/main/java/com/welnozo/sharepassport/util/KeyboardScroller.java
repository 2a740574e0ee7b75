/*
 * Scrolls a view so that an anchor view stays above the soft keyboard. create builds an instance
 * whose register posts a task that records the anchor's bottom screen coordinate and installs a
 * global layout listener on the content frame. On each layout pass the listener measures the
 * visible frame and hands the old and new heights to onKeyboardHeightChanged, which scrolls
 * scrollView and notifies an optional KeyboardStateListener. anchorBottom, suppressScroll and
 * layoutListener are static, so all instances share them, and the latest registration overwrites
 * the anchor position and the listener reference.
 */
package com.welnozo.sharepassport.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.util.StatusBarUtil;

/**
 * 键盘滚动器
 */
public class KeyboardScroller {

    /**
     * 显示区域挂载点
     */
    private static float anchorBottom;

    /**
     * 是否禁止滚动
     */
    private static boolean suppressScroll = false;

    /**
     * 键盘状态监听器
     */
    private KeyboardStateListener listener;

    /**
     * 监听器
     */
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * 注册滚动
     *
     * @param activity   当前 Activity
     * @param scrollView 需要滚动的 ScrollView
     * @param anchorView 挂载点
     * @return 注册滚动操作
     */
    public static KeyboardScroller create(Activity activity, View scrollView, View anchorView) {
        // The returned instance is needed only for setListener; the registered layout listener
        // keeps it reachable.
        return new KeyboardScroller(activity, scrollView, anchorView);
    }

    /**
     * 解绑关联的 Activity
     *
     * @param activity 目标 Activity
     */
    public static void detach(Activity activity) {
        try {
            ViewGroup parent = (ViewGroup)activity.findViewById(android.R.id.content);
            View rootChild = parent.getChildAt(0);
            if (layoutListener != null) {
                rootChild.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }

    /**
     * 将一个需要在软件盘上方调整位置的 View 绑定到当前 Activity 上
     *
     * @param activity    当前 Activity
     * @param scrollView  需要调整位置的 View
     * @param anchorView  挂载点，需要保持显示的位置
     */
    private KeyboardScroller(final Activity activity, final View scrollView, final View anchorView) {
        register(activity, scrollView, anchorView);
    }

    /**
     * 注册滚动
     */
    private void register(final Activity activity, final View scrollView, final View anchorView) {
        if (activity == null || scrollView == null|| anchorView == null) {
            return;
        }

        try {
            // 记录挂载点底部在屏幕上的纵坐标，用于计算滚动数值
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    int[] out = new int[2];
                    anchorView.getLocationOnScreen(out);
                    // An anchor whose top is at y 900 with height 100 gives anchorBottom 1000.
                    anchorBottom = out[1] + anchorView.getHeight();
                }
            });
            final ViewGroup parent = (ViewGroup)activity.findViewById(android.R.id.content);
            final View rootChild = parent.getChildAt(0);
            // Compared with the measured height: a value equal to this means the keyboard is
            // treated as hidden.
            final int screenHeight = ScreenUtils.getScreenHeight(activity);
            final int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            final boolean isAboveApi19 = (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT);

            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private int lastHeight;

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootChild.getWindowVisibleDisplayFrame(r);
                    int height = 0;
                    if (isAboveApi19) {
                        height = r.bottom - r.top;
                        // Above KitKat the status bar height is added back, so a frame with no
                        // keyboard can equal screenHeight: with a screen of 1920 and a status bar
                        // of 72, a frame of 1848 becomes 1920 and is read as the keyboard hidden.
                        height += statusBarHeight;
                    } else {
                        height = r.bottom - r.top;
                    }

                    // lastHeight starts at 0, so the first pass only records the height.
                    onKeyboardHeightChanged(lastHeight, height, scrollView, screenHeight);
                    lastHeight = height;
                }
            };

            parent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }

    /**
     * 设置监听器
     * @param listener 键盘状态监听器
     */
    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    /**
     * 开启/禁止滚动操作
     *
     * @param suppressScroll true 为禁止，false 为开启
     */
    public static void setSuppressScroll(boolean suppressScroll) {
        // The flag is static, so it suppresses scrolling for every registered scroller; the reset
        // when the keyboard hides still runs.
        KeyboardScroller.suppressScroll = suppressScroll;
    }

    /**
     * 软键盘状态发生改变的响应方法
     *
     * @param lastHeight 上次可视化区域高度
     * @param height     当前可视区域高度
     * @param scrollView 需要操作滚动的视图
     * @param screenHeight 屏幕高度
     */
    private void onKeyboardHeightChanged(int lastHeight, int height, View scrollView, int screenHeight) {
        // Unchanged heights are ignored as well, so layout passes that do not resize the visible
        // frame cause no scrolling.
        if (lastHeight == 0 || height == 0 || lastHeight == height || scrollView == null) {
            return;
        }
        AppLog.logInfo(lastHeight + " 显示区域高度变：" + height);
        try {
            // This branch runs even while suppressScroll is set, so the view always returns to the
            // top and the listener hears false.
            if (height == screenHeight) { // 键盘隐藏，则滚回到顶部
                scrollView.scrollTo(0, 0);
                if (listener != null)
                    listener.onKeyboardChanged(false);
            }
            else if (!suppressScroll) {
                // A shrinking height means the keyboard is opening; the view scrolls by how far
                // anchorBottom lies below the visible height, so anchorBottom 1500 and height 1100
                // give scrollTo(0, 400).
                if (lastHeight > height) {
                    // 键盘呼出时将视图上滚，使挂载点显示在键盘之上
                    scrollView.scrollTo(0, (int)(anchorBottom - height));
                } else if(height < screenHeight) {
                    // 将 ScrollView 调整到键盘显示时的高度
                    scrollView.scrollTo(0, (int)(anchorBottom - height));
                } else {
                    // The height grew to more than screenHeight, so the view is reset to the top.
                    scrollView.scrollTo(0, 0);
                }

                // Reports true when the height shrank and false when it grew.
                if (listener != null)
                    listener.onKeyboardChanged(lastHeight > height);
            }
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }

    /**
     * Callback for keyboard shown and hidden changes; it is set through setListener and is skipped
     * while null.
     */
    public interface KeyboardStateListener {
        /**
         * 键盘状态改变通知
         *
         * @param isShow 键盘是否显示
         */
        void onKeyboardChanged(boolean isShow);
    }
}
