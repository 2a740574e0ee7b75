/*
 * An EditText that scales itself once inflated and scales each text size set on it through
 * ScaleCalculator.scaleTextSize. The one-argument setTextSize treats the number as pixels and
 * hands it to the two-argument form.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 在此做了2处转换:
 *
 * 1.在{@link #setTextSize(int, float)}中对字体大小进行适配
 * 2.在{@link #onFinishInflate()}中对当前实例自我适配
 */
public class ScaleEditText extends AppCompatEditText {
    public ScaleEditText(Context context) {
        super(context);
        // getTextSize returns pixels, so writing it back in px sends the inflated size through
        // scaling once per construction.
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    public ScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTextSize(getTextSize());
        }
    }

    public ScaleEditText(Context context, AttributeSet attrs, int defStyle) {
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
        super.setTextSize(unit, ScaleCalculator.getInstance().scaleTextSize(size));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation has applied the XML attributes, so scaling works on their values;
        // it is skipped in the layout editor.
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
