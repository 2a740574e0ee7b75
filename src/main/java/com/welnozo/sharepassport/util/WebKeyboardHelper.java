/*
 * Keeps the end of a WebView's content in sight when the soft keyboard opens. attach registers a
 * global layout listener on the activity's content view; after each layout it measures the visible
 * window height and scrolls the WebView to its content end when that height shrinks. detach
 * removes the listener. The listener lives in one static field, so only the most recently attached
 * one can be detached.
 */
package com.welnozo.sharepassport.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.util.StatusBarUtil;

public class WebKeyboardHelper {
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void attach(Activity activity,WebView webView){
        new WebKeyboardHelper(activity,webView);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void detach(Activity activity){
        try {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (layoutListener != null) {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
            layoutListener = null;
        }
        catch (Throwable ex){
            AppLog.logError(ex);
        }
    }

    private WebKeyboardHelper(Activity activity, WebView webView){
        registerLayoutListener(activity, webView);
    }

    private void registerLayoutListener(final Activity activity, final WebView webView) {
        if (activity == null || webView == null) {
            return;
        }

        try {
            final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            final View contentViewChild = contentView.getChildAt(0);
            // screenHeight is measured once here and is only used in the log line.
            final int screenHeight = ScreenUtils.getScreenHeight(activity);
            final int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            boolean adjustUIForKitkat = false;
            // Above API 19 the status bar height is added back to the visible height before
            // heights are compared.
            if (Build.VERSION.SDK_INT > 19)
                adjustUIForKitkat = true;
            final boolean adjustForStatusBar = adjustUIForKitkat;

            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Zero until the first layout, which makes the first call a no-op that only
                // records the baseline height.
                private int lastHeight = 0;

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    contentViewChild.getWindowVisibleDisplayFrame(r);
                    int displayHeight = r.bottom - r.top;
                    if (adjustForStatusBar) {
                        displayHeight += statusBarHeight;
                    }
                    adjustScrollForKeyboard(lastHeight, displayHeight, webView, screenHeight);
                    lastHeight = displayHeight;
                }
            };

            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }
        catch (Throwable ex){
            AppLog.logError(ex);
        }
    }

    private static void adjustScrollForKeyboard(int previousDisplayHeight, int displayHeight, WebView webView, int screenHeight) {
        // A zero height means there is no baseline yet, so nothing is scrolled.
        if (previousDisplayHeight == 0 || displayHeight == 0 || webView == null) {
            return;
        }
        try {
            AppLog.logInfo("keyboard displayHeight：" + displayHeight + "  previousDisplayHeight：" + previousDisplayHeight + "  screenHeight:" + screenHeight);
            // Only a shrinking height triggers the scroll, for example 1920 falling to 1200 when
            // the keyboard opens; a growing height is just logged.
            if ((previousDisplayHeight > displayHeight)) {

                // getContentHeight is in CSS pixels, so multiplying by the scale gives the
                // view-pixel offset of the content's end.
                int contentHeight = (int) (webView.getContentHeight() * webView.getScale());

                webView.scrollTo(0, contentHeight);
            }
        }
        catch (Throwable ex){
            AppLog.logError(ex);
        }
    }
}
