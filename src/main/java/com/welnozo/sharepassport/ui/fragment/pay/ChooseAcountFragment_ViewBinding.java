/*
 * Binds the refresh layout, list and full-search button from the inflated layout into the fragment
 * and routes button taps to fullSearchClick. unbind clears the fields, detaches the click
 * listener, and throws if called twice.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;

public class ChooseAcountFragment_ViewBinding implements Unbinder {
  private ChooseAcountFragment fragment;

  private View fullSearchView;

  @UiThread
  public ChooseAcountFragment_ViewBinding(final ChooseAcountFragment fragment, View source) {
    this.fragment = fragment;

    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'refreshLayout'", SwipeRefreshLayoutWrap.class);
    fragment.listView = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'listView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_full, "field 'fullSearchBtn' and method 'fullSearchClick'");
    fragment.fullSearchBtn = view;
    // A separate reference is kept so unbind can remove the listener after the fragment's field is
    // nulled.
    fullSearchView = view;
    // The debouncing listener drops rapid repeat taps before they reach fullSearchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.fullSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAcountFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    fragment.refreshLayout = null;
    fragment.listView = null;
    fragment.fullSearchBtn = null;

    fullSearchView.setOnClickListener(null);
    fullSearchView = null;
  }
}
