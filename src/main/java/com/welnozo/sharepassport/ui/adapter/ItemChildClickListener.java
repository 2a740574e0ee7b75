/*
 * Callback for a tap on a child view inside a list item, given the item's position, the item and
 * the tapped view.
 */
package com.welnozo.sharepassport.ui.adapter;

import android.view.View;

public interface ItemChildClickListener<C> {
    void onItemChildClick(int position, C t, View view);
}
