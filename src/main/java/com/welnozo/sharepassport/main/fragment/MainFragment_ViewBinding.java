/*
 * Connects MainFragment's bottom bar field to the inflated view and clears it again on unbind.
 */
package com.welnozo.sharepassport.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.BottomBar;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no bottom_bar view or it is not a BottomBar.
    target.vBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'vBottomBar'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBottomBar = null;
  }
}
