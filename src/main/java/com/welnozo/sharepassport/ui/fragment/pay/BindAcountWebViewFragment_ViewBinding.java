/*
 * Looks up the web view and progress bar in the fragment's inflated layout and stores them in its
 * fields. unbind clears both fields and may run only once.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class BindAcountWebViewFragment_ViewBinding implements Unbinder {
  private BindAcountWebViewFragment fragment;

  @UiThread
  public BindAcountWebViewFragment_ViewBinding(BindAcountWebViewFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    fragment.vProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'vProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAcountWebViewFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    // The reference is cleared before the fields, so a second unbind hits the guard above and
    // throws IllegalStateException.
    this.fragment = null;

    fragment.mWebView = null;
    fragment.vProgressBar = null;
  }
}
