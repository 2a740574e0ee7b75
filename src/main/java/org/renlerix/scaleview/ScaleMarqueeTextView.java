/*
 * A ScaleTextView that shows one line scrolling as an endless marquee. isFocused always answers
 * true because TextView only runs a marquee on a focused or selected view, so scrolling starts
 * without taking real focus. startMarquee and stopMarquee switch the selected state and the repeat
 * limit.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 一个跑马灯滚动的TextView
 */
public class ScaleMarqueeTextView extends ScaleTextView {
    public ScaleMarqueeTextView(Context context) {
        this(context, null);
    }

    public ScaleMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 repeats the marquee forever.
            setMarqueeRepeatLimit(-1);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 停止滚动
     */
    public void stopMarquee() {
        this.setSelected(false);
        setMarqueeRepeatLimit(0);
    }

    /**
     * 滚动
     */
    public void startMarquee() {
        this.setSelected(true);
        setMarqueeRepeatLimit(-1);
    }
}
