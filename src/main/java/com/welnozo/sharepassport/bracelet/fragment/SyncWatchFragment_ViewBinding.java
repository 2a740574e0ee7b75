/*
 * Binds a SyncWatchFragment to its layout. The constructor looks up five text views by id and
 * stores them in the fragment's fields, then routes clicks on the disconnect view to the
 * fragment's onViewClicked. unbind reverses this, so the views no longer point back at the
 * fragment. It may be called only once.
 */
package com.welnozo.sharepassport.bracelet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class SyncWatchFragment_ViewBinding implements Unbinder {
  private SyncWatchFragment target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View disconnectView;

  @UiThread
  public SyncWatchFragment_ViewBinding(SyncWatchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView, so a layout mismatch fails here at bind time.
    target.tvTimeHours = Utils.findRequiredViewAsType(source, R.id.tv_time_hours, "field 'tvTimeHours'", TextView.class);
    target.tvTimeMinutes = Utils.findRequiredViewAsType(source, R.id.tv_time_minutes, "field 'tvTimeMinutes'", TextView.class);
    target.tvTimeSeparator = Utils.findRequiredViewAsType(source, R.id.tv_time_separator, "field 'tvTimeSeparator'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSyncTimed = Utils.findRequiredViewAsType(source, R.id.tv_sync_timed, "field 'tvSyncTimed'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_disconnect, "method 'onViewClicked'");
    disconnectView = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, so a quick
    // double tap should not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncWatchFragment target = this.target;
    // Because target is cleared before anything else, a second unbind call fails here instead of
    // touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeHours = null;
    target.tvTimeMinutes = null;
    target.tvTimeSeparator = null;
    target.tvDate = null;
    target.tvSyncTimed = null;

    disconnectView.setOnClickListener(null);
    disconnectView = null;
  }
}
