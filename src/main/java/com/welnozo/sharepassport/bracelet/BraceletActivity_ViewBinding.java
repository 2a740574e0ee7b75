/*
 * Connects BraceletActivity's views to its fields and click handler through ButterKnife. The
 * constructor looks up the three annotated fields and routes clicks on the back, scan, connect and
 * disconnect views to onViewClicked, and unbind clears all of it.
 */
package com.welnozo.sharepassport.bracelet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class BraceletActivity_ViewBinding implements Unbinder {
  private BraceletActivity target;

  private View ivBackView;
  private View tvScanView;
  private View tvConnectView;
  private View tvDisconnectView;

  @UiThread
  public BraceletActivity_ViewBinding(BraceletActivity target) {
    // Searches from the window's decor view, so every bound id must exist in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BraceletActivity_ViewBinding(final BraceletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnCancelConcern = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnCancelConcern'", Button.class);
    target.rvBraceletList = Utils.findRequiredViewAsType(source, R.id.rv_bracelet_list, "field 'rvBraceletList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding the view to
    // onViewClicked, which tells the four buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "method 'onViewClicked'");
    tvDisconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BraceletActivity target = this.target;
    // A second unbind throws because the first one nulls target. Clearing the fields and listeners
    // drops every reference to the activity held here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCancelConcern = null;
    target.rvBraceletList = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
    tvDisconnectView.setOnClickListener(null);
    tvDisconnectView = null;
  }
}
