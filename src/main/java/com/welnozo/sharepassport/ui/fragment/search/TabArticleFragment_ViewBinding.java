/*
 * Butter Knife binding that fills the three view fields of TabArticleFragment from the inflated
 * layout and clears them again. recyclerView comes from the swipe_target id inside the
 * SwipeToLoadLayout, and findRequiredViewAsType fails with the quoted field name when a view is
 * missing or has another type.
 */
package com.welnozo.sharepassport.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;

public class TabArticleFragment_ViewBinding implements Unbinder {
  private TabArticleFragment target;

  @UiThread
  public TabArticleFragment_ViewBinding(TabArticleFragment target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.tvSearchNone = Utils.findRequiredViewAsType(source, R.id.tv_search_none, "field 'tvSearchNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabArticleFragment target = this.target;
    // target is nulled before the fields are cleared, so unbind works once and a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.tvSearchNone = null;
  }
}
