package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.payment.ThirdPartAuthContract;
import com.welnozo.sharepassport.pay2.ThirdPartAuthSourceImpl;
import com.welnozo.sharepassport.entity.pay.BindAssetsSuccess;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.presenter.pay.ThirdPartAuthPresenter;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.MyUtils;
import com.utils.LocalUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方授权Fragment
 */
public class BindAcountWebViewFragment extends BaseAppFragment<ThirdPartAuthPresenter, ThirdPartAuthSourceImpl>
        implements ThirdPartAuthContract.ThirdPartAuthView {

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.progress_bar)
    ProgressBar vProgressBar;

    /**
     * The caller supplies the whole bundle; this class reads the keys url, thirdAppKey and
     * PlatformName from it.
     */
    public static BindAcountWebViewFragment newInstance(Bundle arguments) {
        BindAcountWebViewFragment fragment = new BindAcountWebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_bind_acount_webview;
    }

    private String getUrlArg() {
        Bundle arguments = getArguments();
        return arguments.getString("url");
    }

    private String getThirdAppKey() {
        Bundle arguments = getArguments();
        return arguments.getString("thirdAppKey");
    }

    private String getPlatformName() {
        Bundle arguments = getArguments();
        return arguments.getString("PlatformName");
    }

    @Override
    protected void initView() {
        super.initView();
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getPlatformName());
        setSwipeBackEnable(false);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content; the setting only
            // exists from API 21.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new BindResultWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AppLog.logError(newProgress + "--------->>");
                if (vProgressBar != null) {
                    // Values above 100 are capped, and the bar is hidden once a page reaches 100.
                    newProgress = newProgress > 100 ? 100 : newProgress;
                    vProgressBar.setProgress(newProgress);
                    if (newProgress >= 100) vProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // showAuthorization cancels this dialog.
        showProgressDialog("加载授权中...", true);
        requestAuthorization();
    }

    /**
     * 请求第三方授权
     */
    private void requestAuthorization() {
        String address = LocalUserInfo.getInstance(_mActivity).getUserInfo("address");
        // Removing the four hyphens from a UUID leaves 32 hex characters.
        String state = UUID.randomUUID().toString().replace("-", "");
        String thirdAppKey = getThirdAppKey();

        // TreeMap orders the keys as Address, Appkey, State, ThirdpartAppkey, so the signature
        // input does not depend on insertion order.
        Map<String, String> map = new TreeMap<>();
        /*
         * 随机生成的state
         */
        map.put("State", state);
        /**
         * 用户地址
         */
        map.put("Address", address);
        /**
         * 第三方应用appkey
         */
        map.put("ThirdpartAppkey", thirdAppKey);
        /**
         * 我们平台给分配的appkey
         */
        map.put("Appkey", "YOUR_APP_KEY");

        String signatureString = MyUtils.mSignatureAlgorithm(map);
        // These arguments must be the same values put in the map above, since the signature is
        // computed from that map.
        mPresenter.submitAuthorization("YOUR_APP_KEY", state, address, thirdAppKey, signatureString);
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check skips destroy when the view was never bound.
        if (mWebView != null) mWebView.destroy();
    }

    @Override
    public void showError(String errorMsg) {
        showLongToast(errorMsg);
    }

    @Override
    public void showAuthorization(boolean status, String msg, UserAuthorizationPro authorizationPro) {
        cancelProgressDialog();
        if (status) {
            // E.g. url argument U and code C load U?Code=C.
            String url = getUrlArg() + "?Code=" + authorizationPro.getCode();
            mWebView.loadUrl(url);
            AppLog.logDebug("Authorization success: load web url:(%s)", getUrlArg());
        } else {
            AppLog.logDebug("Authorization fail: " + msg);
            showError(msg);
            // Failure also leaves the screen, returning the user to the previous one.
            back();
        }
    }

    private class BindResultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.logDebug("load web url shouldOverrideUrlLoading:(%s)", url);
            // Success needs an exact match while failure matches by prefix, since the failure URL
            // carries an error query.
            if (url.equals("sharepassport://bind/success")) {
                // 绑定成功回调
                showShortToast("绑定成功");
                // Posting and leaving run 500 ms later on the WebView's thread, after this
                // callback has returned true.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BindAssetsSuccess());
                        back();
                    }
                }, 500);
            } else if (url.startsWith("sharepassport://bind/failure")) {
                // 绑定失败回调
                showBindFailure(url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Returning true stops the WebView from loading the custom-scheme URL itself.
            return true;
        }
    }

    private void showBindFailure(String url) {
        String errorMsg = "未知原因";
        // The whole URL must be the failure path with a single error parameter and no '&';
        // anything else keeps the default message.
        Pattern pt = Pattern.compile("^sharepassport:\\/\\/bind/failure\\?error=([^&]+)$");
        Matcher matcher = pt.matcher(url);
        if (matcher.find()) {
            errorMsg = matcher.group(1);
        }

        try {
            // E.g. error=Card%20expired yields "Card%20expired", decoded to "Card expired";
            // URLDecoder also turns '+' into a space.
            errorMsg = URLDecoder.decode(errorMsg, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final RemindDialog dialog = new RemindDialog(_mActivity);
        dialog.setTitle("绑定失败");
        dialog.setContent(errorMsg);
        // Not cancelable, so the only way out is the button, which also leaves the screen.
        dialog.setCancelable(false);
        dialog.setPositiveText("确定");
        dialog.setNegativeText(null);
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                back();
            }
        });
        dialog.show();
    }
}
