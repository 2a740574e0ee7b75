/*
 * Adds a selection callback taking a position and its item to the inherited listener.
 */
package com.welnozo.sharepassport.ui.adapter;

public interface ItemSelectListener<C> extends OnItemClickListener<C> {
    void onItemSelect(int position, C t);
}
