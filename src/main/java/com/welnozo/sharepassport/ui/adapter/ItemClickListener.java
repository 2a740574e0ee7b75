/*
 * Click callback receiving the row position, its item and the tapped view.
 */
package com.welnozo.sharepassport.ui.adapter;

import android.view.View;

public interface ItemClickListener<C> extends OnItemChildClickListener<C> {
    void onItemClick(int position, C t, View view);
}
