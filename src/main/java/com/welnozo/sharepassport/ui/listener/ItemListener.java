/*
 * Callbacks CommonAdapter fires on row taps; its long-click handler returns whatever
 * onItemLongClick returns.
 */
package com.welnozo.sharepassport.ui.listener;

import android.view.View;
import android.view.ViewGroup;

public interface ItemListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);
    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
