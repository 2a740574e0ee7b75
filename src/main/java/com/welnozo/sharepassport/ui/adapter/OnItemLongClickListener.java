/*
 * Callback for a long press on a list item, given its position and the item, which answers with a
 * boolean.
 */
package com.welnozo.sharepassport.ui.adapter;

public interface OnItemLongClickListener<C> {
    boolean accept(int position, C t);
}
