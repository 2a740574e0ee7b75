package com.welnozo.sharepassport.ui.view.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welnozo.sharepassport.util.AppLog;

public class SwipeRefreshLayoutWrap extends SwipeRefreshLayout {
    public SwipeRefreshLayoutWrap(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While isRefreshing() returns true, every touch is claimed here, so child views receive no events until
     * it returns false. Otherwise the normal swipe handling decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing()) {
            AppLog.logDebug("{current refreshing onInterceptTouchEvent!!}");
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
