package com.welnozo.sharepassport.ui.adapter;

/**
 * Predicate over an item and its position; true means the item is accepted.
 */
public interface ItemFilter<C> {
    boolean accept(int position, C t);
}
