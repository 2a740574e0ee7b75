package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the keyboard/panel switch library's KeyboardUtil (cn.dreamtobe.kpswitch), which
 * the IM input and the conflict util (KPSwitchConflictUtil) use; a working replacement. It shows
 * and hides the soft keyboard, and watches the window's visible frame to tell a panel the
 * keyboard's height and a listener when the keyboard shows or hides.
 */
public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /** Shows the keyboard for view. */
    public static void showKeyboard(View view) {
        view.requestFocus();
        inputMethodManager(view).showSoftInput(view, 0);
    }

    /** Hides the keyboard of view's window. */
    public static void hideKeyboard(View view) {
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Starts watching the activity for the keyboard; the listener returned detaches it. */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, final cn.dreamtobe.kpswitch.IPanelHeightTarget target,
                                                                 final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private int baseline = Integer.MAX_VALUE;
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                View root = content.getRootView();
                content.getWindowVisibleDisplayFrame(frame);
                int covered = root.getHeight() - frame.bottom;
                baseline = Math.min(baseline, covered);
                int keyboardHeight = covered - baseline;
                boolean nowShowing = keyboardHeight > root.getHeight() / 5;
                if (nowShowing && target != null) {
                    target.refreshHeight(keyboardHeight);
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (target != null) {
                        target.onKeyboardShowing(nowShowing);
                    }
                    if (listener != null) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    /** Stops watching the activity with the listener that attaching returned. */
    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
