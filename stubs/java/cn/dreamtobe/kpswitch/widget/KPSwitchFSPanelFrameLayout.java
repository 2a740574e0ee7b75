package cn.dreamtobe.kpswitch.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the keyboard/panel switch library's KPSwitchFSPanelFrameLayout
 * (cn.dreamtobe.kpswitch), the panel for full-screen and translucent windows; a working
 * replacement that can also take the keyboard's height from a window at once.
 */
public class KPSwitchFSPanelFrameLayout extends KPSwitchPanelFrameLayout {

    public KPSwitchFSPanelFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Takes the height of the keyboard now shown in window, if one shows. */
    public void recordKeyboardStatus(Window window) {
        View decor = window.getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int covered = decor.getHeight() - frame.bottom;
        if (covered > decor.getHeight() / 5) {
            refreshHeight(covered);
        }
    }
}
