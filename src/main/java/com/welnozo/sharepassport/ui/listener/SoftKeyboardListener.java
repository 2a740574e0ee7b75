package com.welnozo.sharepassport.ui.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/***
 * 使用方法：
 * SoftKeyboardListener keyboardListener = new SoftKeyboardListener(container);
 * keyboardListener.setKeyboardShown(was_keyboard_previously_shown);
 * keyboardListener.addListener(new SoftKeyboardListener.KeyboardCallback() {
 *    @Override
 *    public void onKeyboardShown(int height) {
 *        height_keyboard = height;
 *    }

 *    @Override
 *    public void onKeyboardHidden() {
 *
 *    }
 * });
 */
public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardCallback {
        void onKeyboardShown(int height);
        void onKeyboardHidden();

    }

    private boolean keyboardShown;
    private final View rootView;
    private final List<KeyboardCallback> listeners = new LinkedList<KeyboardCallback>();
    private int keyboardHeight;

    // Must pass in the root View of your application, that way it can determine when the soft
    // keyboard has been shown or hidden.
    public SoftKeyboardListener(final View rootView, boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
        this.rootView = rootView;

        // Registering at construction makes onGlobalLayout run on every layout pass of the view
        // tree.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyboardListener(final View rootView) {
        this(rootView, false);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        final int screenHeight = rootView.getRootView().getHeight();
        // Height not covered by the visible frame. For example, a 1920 px root with a frame from 0
        // to 1100 gives 820, which is read as the keyboard height.
        final int heightDiff = screenHeight - (r.bottom - r.top);

        // A 100 px threshold combined with the flag means only transitions notify, so repeated
        // layouts in the same state fire nothing. A difference of exactly 100 changes neither
        // state.
        if (!keyboardShown && heightDiff > 100) {
            this.keyboardShown = true;
            notifyKeyboardShown(heightDiff);

        } else if (keyboardShown && heightDiff < 100) {
            this.keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * Only syncs the flag and fires no callback. Use it to match the real state before the first
     * layout.
     */
    public void setKeyboardShown(boolean showing) {
        this.keyboardShown = showing;
    }

    public boolean getKeyboardShown() {
        return keyboardShown;
    }

    /**
     * The last height reported on show; it is not reset when the keyboard hides.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * Add a new keyboard listener
     * @param listener callback
     */
    public void addListener(KeyboardCallback listener) {
        listeners.add(listener);
    }

    /**
     * Remove keyboard listener
     * @param listener callback
     */
    public void removeListener(KeyboardCallback listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int height) {
        keyboardHeight = height;
        for (KeyboardCallback kl : listeners) {
            // Null entries accepted by addListener are skipped here and in notifyKeyboardHidden.
            if (kl != null) {
                kl.onKeyboardShown(height);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardCallback kl : listeners) {
            if (kl != null) {
                kl.onKeyboardHidden();
            }
        }
    }
}
