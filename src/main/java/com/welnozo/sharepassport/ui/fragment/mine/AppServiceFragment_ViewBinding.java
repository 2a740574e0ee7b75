/*
 * Butter Knife binding for AppServiceFragment: the constructor fills the progress bar and WebView
 * fields from their layout ids and fails at once if either view is missing or of the wrong type.
 * unbind clears both fields, and a second unbind throws because target is already null.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class AppServiceFragment_ViewBinding implements Unbinder {
  private AppServiceFragment target;

  @UiThread
  public AppServiceFragment_ViewBinding(AppServiceFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebView = null;
  }
}
