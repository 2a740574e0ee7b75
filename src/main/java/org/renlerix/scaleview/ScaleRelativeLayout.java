/*
 * A RelativeLayout that scales itself and all of its descendants once inflation has finished.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout自适应布局View，与{@link ScaleLinearLayout}相同：
 *
 * 在{@link #onFinishInflate()}中对当前布局及其子View进行scale
 */
public class ScaleRelativeLayout extends RelativeLayout {
    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children have finished inflating before this runs, so scaleViewGroup sees the whole
        // tree; the layout editor preview is left unscaled.
        if (!isInEditMode()) {
            ScaleCalculator.getInstance().scaleViewGroup(this);
        }
    }
}
