/*
 * Binds the fragment's image and two text fields by id, and routes clicks on both text views to
 * the fragment's single onViewClicked handler. The clickable views are also kept in this object,
 * so unbind can detach their listeners after the fragment's own fields have been set to null. Each
 * listener is a debouncing click listener, so repeated rapid taps do not start several activities
 * at once. unbind may be called only once, because the stored target is cleared on the first call.
 */
package com.welnozo.sharepassport.ui.fragment.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class RealNameAuthenticationFragment_ViewBinding implements Unbinder {
  private RealNameAuthenticationFragment target;

  /**
   * Kept here rather than read back from the fragment, because unbind nulls the fragment's fields
   * before detaching the listeners.
   */
  private View tvShareCreateHeadView;

  private View btnCreateShareSkipView;

  @UiThread
  public RealNameAuthenticationFragment_ViewBinding(final RealNameAuthenticationFragment target,
      View source) {
    this.target = target;

    View view;
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_share_create_head, "field 'tvShareCreateHead' and method 'onViewClicked'");
    target.tvShareCreateHead = Utils.castView(view, R.id.tv_share_create_head, "field 'tvShareCreateHead'", TextView.class);
    tvShareCreateHeadView = view;
    // Both listeners pass the clicked view to the fragment, which tells the two buttons apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_share_skip, "field 'btnCreateShareSkip' and method 'onViewClicked'");
    target.btnCreateShareSkip = Utils.castView(view, R.id.btn_create_share_skip, "field 'btnCreateShareSkip'", TextView.class);
    btnCreateShareSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameAuthenticationFragment target = this.target;
    // A second unbind throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBackground = null;
    target.tvShareCreateHead = null;
    target.btnCreateShareSkip = null;

    // Removing the listeners stops them from holding the fragment, so a late click cannot reach a
    // fragment that has been unbound.
    tvShareCreateHeadView.setOnClickListener(null);
    tvShareCreateHeadView = null;
    btnCreateShareSkipView.setOnClickListener(null);
    btnCreateShareSkipView = null;
  }
}
