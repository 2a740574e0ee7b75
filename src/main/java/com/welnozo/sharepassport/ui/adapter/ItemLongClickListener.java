/*
 * Long-press callback given the position, item and view; returns a boolean result.
 */
package com.welnozo.sharepassport.ui.adapter;

import android.view.View;

public interface ItemLongClickListener<C>{
    boolean onItemLongClick(int position, C t, View view);
}
