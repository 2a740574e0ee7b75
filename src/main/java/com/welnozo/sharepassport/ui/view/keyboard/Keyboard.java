/*
 * Builds a key pad from a label array given to setKeyboardKeys: the labels fill rows of three
 * TextViews of 54 dp height, separated by gaps at least 1 px wide through which the grey
 * background shows. Each tap on an active key is passed to the single listener with the key's
 * index and the label from the array. Calling setKeyboardKeys again replaces all keys.
 */
package com.welnozo.sharepassport.ui.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric pad of the pay password screens: 12 keys in 4 rows of 3, labelled from
 * setKeyboardKeys. Index 9 is an empty cell and index 11 is the backspace key; a tap reports the
 * key's index and label.
 */
public class Keyboard extends LinearLayout {

    /**
     * A new row starts at every index divisible by 3: 0, 3, 6 and 9.
     */
    private static final int COLUMNS = 3;
    /**
     * This key shows its own text while still reporting the label from the array.
     */
    private static final int BACKSPACE_INDEX = 11;
    /**
     * This key gets no click listener and the background grey, so it looks like an empty cell.
     */
    private static final int BLANK_INDEX = 9;

    private KeyboardClickListener listener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The same grey as the blank key, so the gaps show as divider lines.
        setBackgroundColor(Color.parseColor("#D9D9D9"));
    }

    public void setOnClickKeyboardListener(KeyboardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one key per label; the labels are expected in keypad order, "1".."9", " ", "0", " ".
     */
    public void setKeyboardKeys(final String[] keys) {
        // Old keys are removed first, so a second call rebuilds the pad rather than adding to it.
        removeAllViews();
        // The gap is the display density rounded down, at least 1 px: density 2.75 gives 2 px.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // Each row is 54 dp high; at density 3 that is 162 px.
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (54 * getResources().getDisplayMetrics().density));
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            final int index = i;
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.BLACK);
            key.setTextSize(index == BACKSPACE_INDEX ? 16 : 24);
            // For index 11 the listener still gets keys[11], not the shown text.
            key.setText(index == BACKSPACE_INDEX ? "删除" : keys[i]);
            if (index == BLANK_INDEX) {
                key.setBackgroundColor(Color.parseColor("#D9D9D9"));
            } else {
                // Pressed keys turn darker grey; the empty state set matches every other state, so
                // it is added last.
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#BDBDBD")));
                background.addState(new int[0], new ColorDrawable(Color.WHITE));
                key.setBackground(background);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // index and keys are captured when the key is built, so each key
                            // reports its own slot.
                            listener.onKeyClicked(index, keys[index]);
                        }
                    }
                });
            }
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Only the second and third keys of a row get a left margin, which makes the vertical
            // gaps.
            if (i % COLUMNS != 0) {
                keyParams.leftMargin = gap;
            }
            row.addView(key, keyParams);
        }
    }

    public interface KeyboardClickListener {
        void onKeyClicked(int index, String value);
    }
}
