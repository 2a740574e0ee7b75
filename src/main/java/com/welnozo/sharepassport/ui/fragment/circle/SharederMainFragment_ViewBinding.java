/*
 * Fills SharederMainFragment's toolbar, title, shadow, back icon, swipe layout and RecyclerView
 * fields from the inflated layout, and routes back-icon clicks to onClick. All lookups happen in
 * the constructor. unbind nulls every field and removes the listener, and it may be called only
 * once.
 */
package com.welnozo.sharepassport.ui.fragment.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class SharederMainFragment_ViewBinding implements Unbinder {
  private SharederMainFragment target;

  /**
   * Kept so unbind can detach the back-icon listener.
   */
  private View toolbarLeftView;

  @UiThread
  public SharederMainFragment_ViewBinding(final SharederMainFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", ScaleTextView.class);
    target.viewToolbarShadow = Utils.findRequiredView(source, R.id.view_toolbar_shadow, "field 'viewToolbarShadow'");
    // A single lookup serves both the ivToolbarLeft field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left_image_menu, "field 'ivToolbarLeft' and method 'onClick'");
    // castView fails with the field name if the view is not a ScaleImageView.
    target.ivToolbarLeft = Utils.castView(view, R.id.iv_toolbar_left_image_menu, "field 'ivToolbarLeft'", ScaleImageView.class);
    toolbarLeftView = view;
    // Repeated taps arriving together are reduced to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharederMainFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.viewToolbarShadow = null;
    target.ivToolbarLeft = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Removes the listener so the view no longer holds the fragment.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
