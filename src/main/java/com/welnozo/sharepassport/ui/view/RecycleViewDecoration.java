/*
 * Draws a divider of a caller-chosen height beneath each RecyclerView item, using the app's
 * line_divider drawable unless another is given. getItemOffsets pads the bottom of each item by
 * dividerHeight, and onDraw stretches the drawable across that same strip, so the drawable's own
 * height plays no part.
 */
package com.welnozo.sharepassport.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.sharepassport.R;

public class RecycleViewDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * This value is used both for the space reserved under each item and for the drawn bounds.
     */
    private int dividerHeight;

    public RecycleViewDecoration(Context context, int dividerHeight) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        this.dividerHeight = dividerHeight;
    }

    public RecycleViewDecoration(Context context, Drawable divider, int dividerHeight) {
        // A null drawable falls back to the default, so onDraw always has a drawable to draw.
        if (divider == null) {
            this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        } else {
            this.divider = divider;
        }
        this.dividerHeight = dividerHeight;

    }

    // Reserves room for the divider below each item.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites whatever the super call wrote, leaving only the bottom offset.
        outRect.set(0, 0, 0, dividerHeight);
    }

    // Draws the divider below each child.
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // For example, a child bottom of 200 with margin 0 and dividerHeight 1 gives a strip
            // from 200 to 201.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
