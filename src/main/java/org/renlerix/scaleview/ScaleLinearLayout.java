/*
 * A LinearLayout that passes itself to ScaleCalculator.scaleViewGroup when XML inflation finishes,
 * so it and the children inflated inside it are scaled.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout自适应布局View
 *
 * 此部分与ScaleFrameLayout类似
 *
 * 在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleLinearLayout extends LinearLayout {
    public ScaleLinearLayout(Context context) {
        super(context);
        if (isInEditMode()) {
        }
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // This pass runs once, after inflation, so children added later in code are not part
            // of it; the layout editor skips it.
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
