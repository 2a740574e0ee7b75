/*
 * Butter Knife binding for SessionFragment: the constructor fills the list, input layout and swipe
 * layout fields from their layout ids, and the required-view lookup throws at once if a view is
 * missing or of the wrong type. unbind nulls the same fields.
 */
package com.welnozo.sharepassport.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.im.input.TYIMInputLayout;

public class SessionFragment_ViewBinding implements Unbinder {
  private SessionFragment target;

  @UiThread
  public SessionFragment_ViewBinding(SessionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mTYIMInputLayout = Utils.findRequiredViewAsType(source, R.id.tyim_input_layout, "field 'mTYIMInputLayout'", TYIMInputLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTYIMInputLayout = null;
    target.swipeToLoadLayout = null;
  }
}
