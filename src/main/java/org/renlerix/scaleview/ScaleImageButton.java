/*
 * An image button that hands itself to ScaleCalculator.scaleView when XML inflation finishes; it
 * changes no text size, so this one call is all the scaling it gets.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * ImageButton自适应布局View，用法与Button一致
 *
 * 与{@link ScaleButton}类似，同样只在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleImageButton extends AppCompatImageButton {
    public ScaleImageButton(Context context) {
        super(context);
        if (isInEditMode()) {

        }
    }

    public ScaleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    public ScaleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate is called only for inflated views, so a button made with new in code
        // stays unscaled; edit mode also skips it.
        if (!isInEditMode()) {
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
