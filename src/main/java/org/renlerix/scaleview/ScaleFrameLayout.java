/*
 * A FrameLayout whose only added behaviour is one call to ScaleCalculator.scaleViewGroup on itself
 * when inflation from XML finishes.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自适应布局的基类:
 *
 * 1.在{@link #onFinishInflate()}中对当前布局及其子布局和View进行scale
 */

public class ScaleFrameLayout extends FrameLayout {

    public ScaleFrameLayout(Context context) {
        super(context);
        if (isInEditMode()) {
        }
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate comes after all XML children are added, so they are present for the
        // scale pass; the layout editor skips it, so previews show raw sizes.
        if (!isInEditMode()) {
            ScaleCalculator.getInstance().scaleViewGroup(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
        }
    }

}
