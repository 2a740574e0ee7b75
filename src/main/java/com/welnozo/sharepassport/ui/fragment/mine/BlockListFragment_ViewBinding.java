/*
 * Binds BlockListFragment's swipe refresh layout and recycler view from the root view it is given.
 * unbind nulls both fields, and the fragment's late request callbacks check for that null. A
 * second unbind throws IllegalStateException.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class BlockListFragment_ViewBinding implements Unbinder {
  private BlockListFragment target;

  @UiThread
  public BlockListFragment_ViewBinding(BlockListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListFragment target = this.target;
    // target is cleared before the fields, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
