/*
 * Binds ConcernTabFragment's five view fields to the inflated layout and wires the search area's
 * click to onClickSearch. unbind later clears those fields, detaches the click listener and marks
 * the binding as spent.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.welnozo.sharepassport.R;

public class ConcernTabFragment_ViewBinding implements Unbinder {
  private ConcernTabFragment target;

  private View searchLayoutView;

  @UiThread
  public ConcernTabFragment_ViewBinding(final ConcernTabFragment target, View source) {
    this.target = target;

    // Reused to hold the search area so the listener can be attached and the view kept for unbind.
    View view;
    // Each lookup throws if its id is missing from the layout or the view has an unexpected type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ibIndex = Utils.findRequiredViewAsType(source, R.id.ib_index, "field 'ibIndex'", IndexBar.class);
    target.tvIndexHint = Utils.findRequiredViewAsType(source, R.id.tv_index_hint, "field 'tvIndexHint'", TextView.class);
    target.tvConcernNone = Utils.findRequiredViewAsType(source, R.id.tv_concern_none, "field 'tvConcernNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_search_layout, "method 'onClickSearch'");
    // Kept so unbind can remove the listener it installs.
    searchLayoutView = view;
    // The debouncing listener ignores a repeated click that comes before the previous one has
    // finished being handled, so a double tap launches search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcernTabFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ibIndex = null;
    target.tvIndexHint = null;
    target.tvConcernNone = null;

    // Removing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment alive.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
