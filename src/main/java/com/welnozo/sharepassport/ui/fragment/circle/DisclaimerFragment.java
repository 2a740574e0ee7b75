/*
 * Shows a web page whose address is the URL of the CircleService getProtocol request, inside a
 * zoomable, JavaScript-enabled WebView with a progress bar. The bottom bar is hidden while the
 * page loads and appears once progress reaches 100. Setup happens in onLazyInitView. The destroyed
 * flag, set at the start of onDestroyView, stops the WebView callbacks from updating views or
 * following links after teardown has begun.
 */
package com.welnozo.sharepassport.ui.fragment.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.util.AppLog;

import org.renlerix.framework.net.RxService;

public class DisclaimerFragment extends BaseAppFragment {
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Set only in onDestroyView and read by both WebView callbacks, which can still be delivered
     * while or after the view is torn down.
     */
    private boolean destroyed;

    public static DisclaimerFragment newInstance() {
        Bundle args = new Bundle();
        DisclaimerFragment fragment = new DisclaimerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_disclaimer;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getString(R.string.mine_official_account));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Only the request object is built so its URL can be read; no call is executed here, and
        // the WebView fetches the page itself.
        String url = RxService.createApi(CircleService.class).getProtocol().request().url().toString();

        llBottom.setVisibility(View.GONE);
        // Matches the 0 to 100 range in which WebChromeClient reports progress.
        progressBar.setMax(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link was handled, here by loading it in the
                // same view; once destroyed it returns false and loads nothing.
                if (!destroyed) view.loadUrl(url);
                return !destroyed;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Set before any teardown so callbacks arriving during destruction skip their work.
        destroyed = true;
        webView.destroy();
        try {
            ((RelativeLayout) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable e) {
            AppLog.logError("destroy WebView failure. " + e.toString());
        }
        super.onDestroyView();
    }

    private void updateProgress(int newProgress) {
        // The null check covers progress callbacks that arrive after unbinding has cleared the
        // field.
        if (!destroyed && progressBar != null) {
            progressBar.setProgress(newProgress);
            // Completion is the only point where the bottom bar is shown; partial progress only
            // moves the bar.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_agree_open)
    public void onViewClicked() {
    }
}
