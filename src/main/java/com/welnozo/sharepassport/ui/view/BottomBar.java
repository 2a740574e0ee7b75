/*
 * Lays out tabs added through addItem in a horizontal row with equal widths, and numbers each tab
 * by the order it was added. A tap on a tab, or setCurrentItem, goes through select, which moves
 * the selected state from the old tab to the new one and tells the single listener.
 * currentPosition is the only selection state kept here.
 */
package com.welnozo.sharepassport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarTabs sharing the width. A tap on a tab reports onTabSelected, then either
 * onTabReselected (the tab was already current) or onTabChanged (current, previous).
 */
public class BottomBar extends LinearLayout {
    /**
     * A tab's index in this list equals its tab position.
     */
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private TabSelectListener listener;
    /**
     * Tab 0 counts as current from the start, so a first select(0) reports a reselect.
     */
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is the count before adding, so tabs are numbered 0, 1, 2… in the order
        // added.
        tab.setTabPosition(tabs.size());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the click happens, not when the listener is made.
                select(tab.getTabPosition());
            }
        });
        // Width 0 with weight 1 splits the row evenly: with 4 tabs each gets a quarter.
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        addView(tab);
        // Returns the bar so addItem calls can be chained.
        return this;
    }

    public BottomBarTab getItem(int position) {
        // An unknown position throws IndexOutOfBoundsException.
        return tabs.get(position);
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab as a tap would, once the current layout pass is done.
     */
    public void setCurrentItem(final int position) {
        // post runs the selection on the UI thread after the pending layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                select(position);
            }
        });
    }

    /**
     * onTabSelected comes first on every call; then either onTabReselected, or the selected flags
     * move and onTabChanged follows.
     */
    private void select(int position) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int prev = currentPosition;
        currentPosition = position;
        // The old tab is deselected before the new one is selected.
        tabs.get(prev).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabChanged(position, prev);
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);

        void onTabChanged(int currentPosition, int prevPosition);
    }
}
