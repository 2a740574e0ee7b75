package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Stand-in for IndexBar's SuspensionDecoration (com.mcxtzhang.indexlib), a working replacement: a
 * title bar above the first item of each group of equal tags, and the title of the top item's
 * group kept at the top of the list.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final List<? extends ISuspensionInterface> datas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private int titleHeight;
    private int colorTitleBg = 0xFFEEEEEE;
    private int colorTitleFont = 0xFF666666;
    private int titleFontSize;
    private int titleLeftPadding;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        titleFontSize = (int) (16 * density);
        titleLeftPadding = (int) (10 * density);
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        this.colorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        this.colorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setTitleLeftPadding(int titleLeftPadding) {
        this.titleLeftPadding = titleLeftPadding;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(position(view))) {
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = position(child);
            if (startsGroup(position)) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - titleHeight, datas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int position = position(parent.getChildAt(0));
        if (position >= 0 && position < datas.size() && datas.get(position).isShowSuspension()) {
            // The title is drawn fixed at the list's top padding. The library's decoration instead
            // pushes it up as the next group's title reaches it; this one has no such shift.
            drawTitle(c, parent, parent.getPaddingTop(), datas.get(position).getSuspensionTag());
        }
    }

    private static int position(View view) {
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }

    private boolean startsGroup(int position) {
        if (position < 0 || position >= datas.size() || !datas.get(position).isShowSuspension()) {
            return false;
        }
        return position == 0
                || !TextUtils.equals(datas.get(position).getSuspensionTag(), datas.get(position - 1).getSuspensionTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        String text = tag == null ? "" : tag;
        paint.setColor(colorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(colorTitleFont);
        paint.setTextSize(titleFontSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        c.drawText(text, parent.getPaddingLeft() + titleLeftPadding, top + titleHeight / 2 + bounds.height() / 2, paint);
    }
}
