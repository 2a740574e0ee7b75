/*
 * Keyboard-switch panel for the full-screen input layout that reports each keyboard height change
 * to one optional listener. The library calls refreshHeight, and this class then forwards the
 * height so the owner can react, for example by re-laying out the panel's contents.
 */
package com.welnozo.sharepassport.im.input;

import android.content.Context;
import android.util.AttributeSet;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

public class CustomFSPanelFrameLayout extends KPSwitchFSPanelFrameLayout {
    public OnRefreshHeightListener heightListener;

    public CustomFSPanelFrameLayout(Context context) {
        super(context);
    }

    public CustomFSPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFSPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFSPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void refreshHeight(int keyboardHeight) {
        // The parent is updated first, so the panel has already taken the new height when the
        // listener runs.
        super.refreshHeight(keyboardHeight);
        if (heightListener != null) {
            heightListener.onRefreshHeight(keyboardHeight);
        }
    }

    public void setOnRefreshHeightListener(OnRefreshHeightListener listener) {
        this.heightListener = listener;
    }

    /**
     * The interface is package-private, and CustomPanelFrameLayout uses it as well, so one
     * listener type serves both panel variants.
     */
    interface OnRefreshHeightListener {
        void onRefreshHeight(int keyboardHeight);
    }
}
