/*
 * Callback for a tap on a list item, given its position and the item.
 */
package com.welnozo.sharepassport.ui.adapter;

public interface OnItemClickListener<C> {
    void onItemSelect(int position, C t);
}
