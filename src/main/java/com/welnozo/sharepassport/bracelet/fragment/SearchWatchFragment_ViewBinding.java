/*
 * Binds the layout views to SearchWatchFragment's fields and sends clicks on the search frame and
 * the not-connect text to onViewClicked. It uses debouncing listeners, which filter rapid repeat
 * taps. The constructor looks up each view by id and fails if a required view is missing or has
 * the wrong type. The two click views are kept so unbind can detach their listeners. A second call
 * to unbind throws IllegalStateException because the target has already been cleared.
 */
package com.welnozo.sharepassport.bracelet.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class SearchWatchFragment_ViewBinding implements Unbinder {
  private SearchWatchFragment target;

  private View view2131755503;
  private View view2131755442;

  @UiThread
  public SearchWatchFragment_ViewBinding(final SearchWatchFragment target, View source) {
    this.target = target;

    View view;
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.pbSearching = Utils.findRequiredViewAsType(source, R.id.pb_searching, "field 'pbSearching'", ProgressBar.class);
    target.tvSearching = Utils.findRequiredViewAsType(source, R.id.tv_searching, "field 'tvSearching'", TextView.class);
    // The search frame is both a bound field and a click source, so it is looked up once and
    // reused for the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onViewClicked'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    view2131755503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_connect, "method 'onViewClicked'");
    view2131755442 = view;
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
    SearchWatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction = null;
    target.pbSearching = null;
    target.tvSearching = null;
    target.flSearch = null;
    target.tvSearch = null;

    // Detaching the listeners stops a late click from reaching a fragment whose fields are now
    // null.
    view2131755503.setOnClickListener(null);
    view2131755503 = null;
    view2131755442.setOnClickListener(null);
    view2131755442 = null;
  }
}
