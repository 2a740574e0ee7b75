/*
 * A TextView whose every text size passes through the scale factor and whose padding, fixed size
 * and margins scale after inflation.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView自适应布局View，与{@link ScaleButton}相同：
 *
 * 1.在{@link #setTextSize(int, float)}中对字体大小进行适配
 * 2.在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleTextView extends AppCompatTextView {
    public ScaleTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            // getTextSize() is in pixels, already resolved from the XML attribute, so passing it
            // back scales the attribute size once: 14sp at density 3 is 42px, which factor 1.143
            // turns into 48px.
            setTextSize(getTextSize());
        }
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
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
        // The factor applies to the number whatever its unit, and the result is rounded to a whole
        // value before the unit converts it.
        super.setTextSize(unit, ScaleCalculator.getInstance().scaleTextSize(size));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            ScaleCalculator.getInstance().scaleView(this);
        }
    }
}
