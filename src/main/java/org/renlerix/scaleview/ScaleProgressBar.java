/*
 * A ProgressBar that passes itself to ScaleCalculator.scaleView once inflated from XML, the same
 * single scaling step the image views here use.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * ProgressBar自适应布局View，用法与Button一致
 *
 * 与{@link ScaleButton}类似，同样只在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleProgressBar extends ProgressBar {

    public ScaleProgressBar(Context context) {
        super(context);
        if (isInEditMode()) {
        }
    }

    public ScaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    public ScaleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // onFinishInflate fires only for views built by the inflater, so a progress bar
            // created in code is never scaled; isInEditMode skips it in the layout editor.
            ScaleCalculator.getInstance().scaleView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
        }
    }
}
