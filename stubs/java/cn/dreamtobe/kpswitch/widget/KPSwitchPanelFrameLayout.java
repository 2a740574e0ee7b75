package cn.dreamtobe.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;

/**
 * Stand-in for the keyboard/panel switch library's KPSwitchPanelFrameLayout (cn.dreamtobe.kpswitch),
 * a working replacement: a panel as tall as the keyboard, which gives way when the keyboard shows
 * and drops its invisible placeholder when the keyboard hides.
 */
public class KPSwitchPanelFrameLayout extends FrameLayout implements IPanelHeightTarget {

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void refreshHeight(int panelHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != panelHeight) {
            params.height = panelHeight;
            requestLayout();
        }
    }

    @Override
    public void onKeyboardShowing(boolean keyboardShowing) {
        if (keyboardShowing ? getVisibility() == VISIBLE : getVisibility() == INVISIBLE) {
            setVisibility(GONE);
        }
    }
}
