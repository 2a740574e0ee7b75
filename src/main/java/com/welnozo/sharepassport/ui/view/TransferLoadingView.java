/*
 * A frame layout that inflates the transfer loading layout into itself and, while visible,
 * intercepts every touch event. Both constructors run the same inflation, so the view has the same
 * content whether it is created from XML or from code.
 */
package com.welnozo.sharepassport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleFrameLayout;

public class TransferLoadingView extends ScaleFrameLayout {
    public TransferLoadingView(Context context) {
        super(context);
        initView();
    }

    public TransferLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated views directly as its children.
        inflater.inflate(R.layout.layout_transfer_loading, this);
    }

    // Swallows all touches while the loading view is shown.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting keeps the events from reaching child views; when the view is not visible,
        // the default handling applies.
        if (getVisibility() == VISIBLE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
