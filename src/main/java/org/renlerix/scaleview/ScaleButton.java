/*
 * A button that scales its own view once inflated and runs every text size it is given through
 * ScaleCalculator.scaleTextSize. Both setTextSize forms end in the two-argument one, which is
 * where the scaling happens.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 在此做了2处转换:
 *
 * 1.在{@link #setTextSize(int, float)}中对字体大小进行适配
 * 2.在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleButton extends AppCompatButton {
    public ScaleButton(Context context) {
        super(context);
        if (!isInEditMode()) {
            // getTextSize gives pixels, so setting it back in px scales the size taken from XML or
            // the theme once.
            setTextSize(getTextSize());
        }
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    @Override
    public void setTextSize(float size) {
        // Here a bare number is taken as pixels, whereas plain TextView reads it as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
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
