/*
 * A RoundedImageView that scales its own padding, fixed size and margins after inflation; a
 * scaling parent will not scale them a second time.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角ImageView自适应布局View，与{@link ScaleImageView}相同，在{@link #onFinishInflate()}中自我适配
 */
public class ScaleRoundedImageView extends RoundedImageView {
    public ScaleRoundedImageView(Context context) {
        super(context);
    }

    public ScaleRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the view's own dimensions change; corner radius and border width from the
        // RoundedImageView attributes are not scaled.
        if (!isInEditMode()) {
            ScaleCalculator.getInstance().scaleView(this);
        }
    }
}
