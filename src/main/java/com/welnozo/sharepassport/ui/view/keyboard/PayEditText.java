/*
 * Keeps the entered digits in a StringBuilder and shows them in six equal boxes that are redrawn
 * after every change. Digits come in one at a time through appendDigit, deleteLast removes the
 * last one, and clearInput empties the field. Once the field is full, further digits are ignored
 * until one of those two calls frees a box.
 */
package com.welnozo.sharepassport.ui.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay password field fed by the Keyboard: each digit shows as a dot in its own box.
 * When the sixth digit is entered the listener gets the whole password.
 */
public class PayEditText extends LinearLayout {

    private static final int LENGTH = 6;

    /**
     * The digits themselves are held here; the boxes only show dots.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private InputFinishedListener listener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setTextSize(22);
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Draws the empty boxes, with the first one outlined in blue.
        resetState();
    }

    public void setOnInputFinishedListener(InputFinishedListener listener) {
        this.listener = listener;
    }

    public void appendDigit(String digit) {
        // Input is ignored when the field is full, or for null or blank text, such as a space
        // label from a Keyboard key.
        if (password.length() >= LENGTH || digit == null || digit.trim().isEmpty()) {
            return;
        }
        password.append(digit.trim());
        resetState();
        // Fires when the length reaches 6; after that appendDigit returns early, so the listener
        // is called once per fill.
        if (password.length() == LENGTH && listener != null) {
            listener.onInputFinished(password.toString());
        }
    }

    public void deleteLast() {
        // An empty field is left as is.
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            resetState();
        }
    }

    public void clearInput() {
        password.setLength(0);
        resetState();
    }

    /**
     * Redraws the boxes from the digits entered; the box that takes the next digit is outlined in
     * blue.
     */
    public void resetState() {
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            // With 2 digits box 2 is blue; with 6 digits no box is blue, since i never reaches 6.
            box.setStroke(2, Color.parseColor(i == password.length() ? "#2F80ED" : "#9E9E9E"));
            cells[i].setBackground(box);
            // Boxes before the current length show a dot; the rest show nothing.
            cells[i].setText(i < password.length() ? "●" : "");
        }
    }

    public interface InputFinishedListener {
        void onInputFinished(String password);
    }
}
