/*
 * An ImageView that scales itself through ScaleCalculator.scaleView once inflated from XML. An
 * instance created with new in code is not inflated, so onFinishInflate is not called and no
 * scaling occurs.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView自适应布局View
 *
 * 与{@link ScaleButton}类似，同样只在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleImageView extends AppCompatImageView {
    public ScaleImageView(Context context) {
        super(context);
        if (isInEditMode()) {
        }
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // Not run in the layout editor, where isInEditMode is true, so previews keep raw
            // sizes.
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
