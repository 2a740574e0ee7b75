/*
 * Shows the server's service agreement page in a WebView under a titled nav bar whose back button
 * closes the screen. JavaScript is enabled and the first load carries an Authorization header. The
 * WebViewClient shows the CircularProgress from page start to page finish and keeps every followed
 * link inside the same WebView.
 */
package com.welnozo.sharepassport.account.register.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.ui.CircularProgress;
import com.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：服务说明界面
 *
 */
public class ServiceWebViewActivity extends BaseLoginBeforeActivity{

    private View navBar;//获取navBar布局信息
    private RelativeLayout backButton;//获取返回上一层的操作
    private WebView webView;//webView对象
    private CircularProgress progress;//正在加载中的图像

    @Override
    protected int getLayoutResID() {
        return R.layout.licenses_activity;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        navBar = findViewById(R.id.navBar_Layout);
        ((TextView) navBar.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.register_button_service_provision));
        backButton = (RelativeLayout) navBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView back = (ImageView) findViewById(R.id.img_back);
        progress = (CircularProgress) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer");

        String url = Constants.URL + "/web/ServiceAgreement";
        // The header map goes only with this first request; links reloaded in
        // shouldOverrideUrlLoading below are requested without it.
        webView.loadUrl(url, header);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // screen rather than handing the URL elsewhere. Each new load fires onPageStarted
                // again, which shows the progress once more.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
