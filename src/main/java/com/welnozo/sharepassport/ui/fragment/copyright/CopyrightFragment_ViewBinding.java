/*
 * Connects the fragment's two annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. Both lookups use the required form, so a missing or wrong-typed
 * view fails during binding. unbind may run only once, because it nulls the stored target and a
 * second call throws.
 */
package com.welnozo.sharepassport.ui.fragment.copyright;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;

public class CopyrightFragment_ViewBinding implements Unbinder {
  private CopyrightFragment target;

  @UiThread
  public CopyrightFragment_ViewBinding(CopyrightFragment target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyrightFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
  }
}
