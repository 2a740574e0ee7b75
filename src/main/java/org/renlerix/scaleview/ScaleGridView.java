/*
 * A GridView that scales itself and its XML children through ScaleCalculator.scaleViewGroup after
 * inflation. It also measures its height without a fixed cap, so it reports the full height of all
 * its rows.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自适应布局的基类:
 *
 * 1.在{@link #onFinishInflate()}中对当前布局及其子布局和View进行scale
 */

public class ScaleGridView extends GridView {

    public ScaleGridView(Context context) {
        super(context);
        if (isInEditMode()) {
        }
    }

    public ScaleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
        }
    }

    public ScaleGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使GridView完整展开所有条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two:
        // 2147483647 >> 2 = 536870911, the largest size that fits. The parent's width spec is
        // passed on unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
