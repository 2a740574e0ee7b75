/*
 * Connects DetailFragment's progressBar and webView fields to their views by id, and clears those
 * fields again when unbind is called.
 */
package com.welnozo.sharepassport.ui.fragment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class DetailFragment_ViewBinding implements Unbinder {
    private DetailFragment target;

    @UiThread
    public DetailFragment_ViewBinding(DetailFragment target, View source) {
        this.target = target;

        // Both views are required and must have the named types; a missing or mismatched view
        // fails with a message that names the field.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailFragment target = this.target;
        // Unbinding twice is rejected, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.webView = null;
    }
}
