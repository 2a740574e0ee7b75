/*
 * Callback receiving a clicked row's position, view and RecyclerView holder together.
 */
package com.welnozo.sharepassport.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ViewHolderClickListener {
     void onItemClick(int position, View v, RecyclerView.ViewHolder holder);
}
