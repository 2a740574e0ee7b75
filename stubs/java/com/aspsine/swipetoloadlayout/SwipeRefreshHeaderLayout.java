package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeToLoadLayout's SwipeRefreshHeaderLayout (com.aspsine.swipetoloadlayout), part
 * of the working replacement: a header child of SwipeToLoadLayout, told of each stage of a pull.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The pull started. */
    public void onPrepare() {
    }

    /** The content is y pixels down; complete after a refresh ended, automatic when not dragged. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The finger left. */
    public void onRelease() {
    }

    /** The refresh started. */
    public void onRefresh() {
    }

    /** The refresh ended. */
    public void onComplete() {
    }

    /** The header is back out of sight. */
    public void onReset() {
    }
}
