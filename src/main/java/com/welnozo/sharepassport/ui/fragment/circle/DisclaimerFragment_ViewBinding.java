/*
 * Fills DisclaimerFragment's annotated view fields from the inflated layout and routes clicks on
 * tv_agree_open to onViewClicked. The constructor does all lookups at once. unbind reverses them
 * by nulling the fields and removing the listener, and it may run only once.
 */
package com.welnozo.sharepassport.ui.fragment.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class DisclaimerFragment_ViewBinding implements Unbinder {
  private DisclaimerFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View agreeOpenView;

  @UiThread
  public DisclaimerFragment_ViewBinding(final DisclaimerFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here, with the field name in the error
    // message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_agree_open, "method 'onViewClicked'");
    agreeOpenView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisclaimerFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.llBottom = null;
    target.webView = null;

    agreeOpenView.setOnClickListener(null);
    agreeOpenView = null;
  }
}
