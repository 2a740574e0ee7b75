/*
 * Adds nothing to ProgressBar beyond the two constructors. The second one lets the view be
 * inflated from a layout along with its XML attributes.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The screens' loading indicator: a spinning circle, shown and hidden by visibility.
 */
public class CircularProgress extends ProgressBar {
    public CircularProgress(Context context) {
        super(context);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
