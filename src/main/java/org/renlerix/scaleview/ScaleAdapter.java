/*
 * Subclasses build each row in getScaleView, and ScaleCalculator.scaleView runs on it only when
 * convertView was null, so a recycled row, scaled when it was first built, is not scaled again.
 */
package org.renlerix.scaleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 自适应屏幕适配adapter基类
 *
 */

public abstract class ScaleAdapter extends BaseAdapter {

    public abstract View getScaleView(int position, View convertView, ViewGroup parent);

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean bNewView = convertView == null;
        View view = getScaleView(position, convertView, parent);
        if (bNewView) {//只有新创建的才需要scale
            ScaleCalculator.getInstance().scaleView(view);
        }
        return view;
    }
}
