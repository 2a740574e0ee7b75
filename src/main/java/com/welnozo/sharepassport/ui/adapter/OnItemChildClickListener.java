/*
 * Callback for a tap on a view within a list item, given the position, the item and that view.
 */
package com.welnozo.sharepassport.ui.adapter;

import android.view.View;

public interface OnItemChildClickListener<C> {
    void onItemClick(int position, C t, View view);
}
