/*
 * An AppBarLayout that passes itself to ScaleCalculator.scaleViewGroup once its XML children have
 * been added, so it and those children are scaled.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class ScaleAppBarLayout extends AppBarLayout {

    public ScaleAppBarLayout(Context context) {
        super(context);
        if (isInEditMode()) {

        }
    }

    public ScaleAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor, where isInEditMode is true, so previews show unscaled
        // sizes.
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
