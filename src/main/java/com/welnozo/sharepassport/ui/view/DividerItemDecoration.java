/*
 * Draws a line between RecyclerView items using the theme's list divider drawable, either under
 * each item (vertical) or to the right of each item (horizontal). The constructor reads the
 * drawable once and checks the orientation. getItemOffsets reserves a gap the size of the
 * drawable, and onDraw paints the drawable into that gap, so both depend on the same orientation
 * field.
 */
package com.welnozo.sharepassport.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * The array holds a single attribute, so the drawable is read back at index 0.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};

    protected Drawable divider;

    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        // The TypedArray is recycled as soon as the drawable has been read from it.
        array.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayout constants are accepted, so onDraw's else branch can only mean
        // horizontal.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    // Draws the dividers for the current orientation.
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The line spans the parent's width inside its padding; for example, width 400 with
        // padding 16 on each side gives left 16 and right 384.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just past the child's bottom margin, inside the gap getItemOffsets
            // reserved; for example, bottom 120, margin 8 and intrinsic height 2 give 128 to 130.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        // Only the attached children are visited, so each visible item gets a line, including the
        // last one.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // This mirrors drawVertical on the x axis and places the line just past the child's
            // right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    // Reserves room for the divider below or to the right of each item.
    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // The offset equals the drawable's intrinsic size, so the reserved gap matches the
        // thickness that is drawn.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
