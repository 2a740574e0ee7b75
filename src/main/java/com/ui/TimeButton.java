/*
 * A click first runs the caller's listener, then disables the button and starts a once-a-second
 * countdown on a main-thread Handler. Both constructors register the button itself as the view's
 * click listener. The overridden setOnClickListener only stores the caller's listener, so both
 * run. The tick runnable shows the count, decrements it and reposts itself until the count reaches
 * zero, then shows textBefore and re-enables the button. Detaching the view cancels any pending
 * tick.
 */
package com.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A send-code button with a countdown: a click runs the caller's listener, then the button stays
 * disabled for the length (60 s unless set), showing the seconds left followed by textAfter, and
 * shows textBefore again at the end.
 */
public class TimeButton extends Button implements View.OnClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnClickListener listener;
    private String textAfter = "";
    private String textBefore = "";
    private long length = 60 * 1000;
    private long secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                setText(secondsLeft + textAfter);
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                setText(textBefore);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    /**
     * Keeps the caller's listener; the button itself stays the view's listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    public TimeButton setLenght(long length) {
        this.length = length;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        setEnabled(false);
        // Drops any pending tick, so a repeated click cannot run two countdowns at once.
        handler.removeCallbacks(tick);
        // Integer division keeps whole seconds only. 60000 ms gives 60, shown as 60 down to 1,
        // with textBefore appearing one second after 1. 1500 ms gives 1.
        secondsLeft = length / 1000;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
