/*
 * Binds the error text view and the retry button into the fragment, and sends taps on both the
 * retry button and the toolbar back area to onViewClicked, which switches on the view id. unbind
 * clears the fields and both listeners, and a second call throws IllegalStateException.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class LiveFailureFragment_ViewBinding implements Unbinder {
  private LiveFailureFragment fragment;

  private View btnRecheckLiveView;
  private View toolbarLeftMenuView;

  @UiThread
  public LiveFailureFragment_ViewBinding(final LiveFailureFragment fragment, View source) {
    this.fragment = fragment;

    fragment.textFaceFaliure = Utils.findRequiredViewAsType(source, R.id.text_face_faliure, "field 'textFaceFaliure'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_recheck_live, "field 'btnRecheckLive' and method 'onViewClicked'");
    // castView verifies that the found view is a TextView before storing it in the field.
    fragment.btnRecheckLive = Utils.castView(view, R.id.btn_recheck_live, "field 'btnRecheckLive'", TextView.class);
    btnRecheckLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // The toolbar back area gets only a click listener and no fragment field.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_left_menu, "method 'onViewClicked'");
    toolbarLeftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFailureFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the reference first makes any later unbind call fail at the guard above.
    this.fragment = null;

    fragment.textFaceFaliure = null;
    fragment.btnRecheckLive = null;

    // Removing both listeners stops the old views from calling into the fragment after unbind.
    btnRecheckLiveView.setOnClickListener(null);
    btnRecheckLiveView = null;
    toolbarLeftMenuView.setOnClickListener(null);
    toolbarLeftMenuView = null;
  }
}
