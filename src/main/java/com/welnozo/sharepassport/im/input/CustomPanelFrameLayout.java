/*
 * Non-full-screen counterpart of CustomFSPanelFrameLayout. It forwards keyboard height refreshes
 * to the listener interface declared in that class. TYIMInputLayout picks this variant below
 * KitKat and registers itself through setOnRefreshHeightListener.
 */
package com.welnozo.sharepassport.im.input;

import android.content.Context;
import android.util.AttributeSet;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

public class CustomPanelFrameLayout extends KPSwitchPanelFrameLayout {
    public CustomFSPanelFrameLayout.OnRefreshHeightListener heightListener;

    public CustomPanelFrameLayout(Context context) {
        super(context);
    }

    public CustomPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void refreshHeight(int keyboardHeight) {
        // The parent is updated first, so when the listener is notified the panel already has the
        // new keyboard height.
        super.refreshHeight(keyboardHeight);
        if (heightListener != null) {
            heightListener.onRefreshHeight(keyboardHeight);
        }
    }

    public void setOnRefreshHeightListener(CustomFSPanelFrameLayout.OnRefreshHeightListener listener) {
        this.heightListener = listener;
    }
}
