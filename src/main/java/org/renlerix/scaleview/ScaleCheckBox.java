/*
 * A check box that scales its own view after inflation and passes every text size through
 * ScaleCalculator.scaleTextSize. The one-argument setTextSize forwards to the two-argument form,
 * which does the scaling.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 在此做了2处转换:
 *
 * 1.在{@link #setTextSize(int, float)}中对字体大小进行适配
 * 2.在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleCheckBox extends AppCompatCheckBox {
    public ScaleCheckBox(Context context) {
        super(context);
        if (!isInEditMode()) {
            // Re-applies the current pixel size so that a size from attributes or style gets
            // scaled; edit mode keeps the raw size.
            setTextSize(getTextSize());
        }
    }

    public ScaleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    public ScaleCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Only the number is scaled and the unit is kept, so a value given in sp is scaled before
        // Android converts sp to pixels.
        super.setTextSize(unit, ScaleCalculator.getInstance().scaleTextSize(size));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
