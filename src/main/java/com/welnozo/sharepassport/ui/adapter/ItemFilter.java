/*
 * Adds a boolean accept check for an item at a position.
 */
package com.welnozo.sharepassport.ui.adapter;

public interface ItemFilter<C> extends OnItemLongClickListener<C> {
    boolean accept(int position, C t);
}
