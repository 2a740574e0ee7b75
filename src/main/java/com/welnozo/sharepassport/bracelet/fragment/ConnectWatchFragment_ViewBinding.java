/*
 * Connects ConnectWatchFragment's annotated fields to views in the inflated layout and routes
 * clicks on the cancel frame and the not-connect view to onViewClicked, using debouncing
 * listeners. The constructor fails if any required view is missing or has the wrong type. unbind
 * reverses every binding and may be called only once.
 */
package com.welnozo.sharepassport.bracelet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class ConnectWatchFragment_ViewBinding implements Unbinder {
  private ConnectWatchFragment target;

  private View flCancelView;

  private View tvNotConnectView;

  @UiThread
  public ConnectWatchFragment_ViewBinding(final ConnectWatchFragment target, View source) {
    this.target = target;

    View view;
    target.rvWatches = Utils.findRequiredViewAsType(source, R.id.rv_watches, "field 'rvWatches'", RecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_select_bottom, "field 'tvCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_cancel, "field 'flCancel' and method 'onViewClicked'");
    target.flCancel = Utils.castView(view, R.id.fl_cancel, "field 'flCancel'", FrameLayout.class);
    flCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_connect, "method 'onViewClicked'");
    tvNotConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectWatchFragment target = this.target;
    // A second unbind throws, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWatches = null;
    target.tvCancel = null;
    target.flCancel = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // alive.
    flCancelView.setOnClickListener(null);
    flCancelView = null;
    tvNotConnectView.setOnClickListener(null);
    tvNotConnectView = null;
  }
}
