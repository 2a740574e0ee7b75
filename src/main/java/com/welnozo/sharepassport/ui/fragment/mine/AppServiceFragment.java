package com.welnozo.sharepassport.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.welnozo.sharepassport.authorization.third.AuthorizedThirdPartyActivity;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;
import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.data.usercenter.ThirdPartLoginRemote;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.presenter.user.ThirdPartLoginPresenter;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.MyUtils;
import com.utils.LocalUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.renlerix.doraemon.PermissionsChecker;

/**
 * 应用服务-授权登陆界面
 * 将根据传进来的AppService加载网页
 * 网页中的授权按钮将会跳转AuthorizedThirdPartyActivity进行授权
 * 授权成功，获得授权的code
 */

public class AppServiceFragment extends BaseAppFragment<ThirdPartLoginPresenter, ThirdPartLoginRemote>
        implements UserCenterContract.ThirdPartView {
    /**
     * Bundle key under which newInstance stores the serialized AppService and initView reads it
     * back.
     */
    public static final String ARG_APP_SERVICE = "serializable_appService";
    /**
     * Extra key for the ThirdPartInfo parcel sent to AuthorizedThirdPartyActivity.
     */
    public static final String EXTRA_DATA = "PARAMETER_DATA";

    /**
     * Boolean extra sent alongside, set to true to mark the request as coming from this screen.
     */
    public static final String EXTRA_IS_FROM_APP_SERVICE = "PARAMETER_ISFROMAPPSERVICE";
    /**
     * Result extra from which onActivityResult reads the authorization code.
     */
    public static final String EXTRA_SUCCESS_BACK_CODE = "PARAMETER_MSUCCESSBACKCODE";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.web_view)
    WebView mWebView;

    private AppService appService;
    /**
     * When true, updateProgress ignores page progress; onLazyInitView resets it to false before
     * loading.
     */
    private boolean isProgressSuppressed;

    /**
     * Filled from the last matching login link and read later by requestThirdPartLogin and
     * onActivityResult, so they must be set before the presenter call.
     */
    private String thirdPartAppKey;
    private String state;

    private String redirectUrl;
    // Host of the app's site as the server gives it; the code is sent to no other host.
    private String webSiteHost;

    //requestCode用来区分请求码
    private int requestCode = 0;
    /**
     * Created on the first showRealNameDialog call and reused after that.
     */
    private RemindDialog authDialog;
    /**
     * Keeps the whole tel: URL so callPhone can still dial after the permission answer arrives.
     */
    private String telNumber;

    public static AppServiceFragment newInstance(AppService appService) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_APP_SERVICE, appService);
        AppServiceFragment fragment = new AppServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initView() {
        //获取应用服务
        appService = (AppService) getArguments().getSerializable(ARG_APP_SERVICE);
        // Popping alone does not stop setup, which is why onLazyInitView checks appService again
        // and returns early.
        if (appService == null) {
            //如果appService为null, 直接退出此Fragment
            pop();
            return;
        }
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();
        showToolbarTitle(appService.getAppName());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (appService == null) {
            return;
        }
        // Progress reporting is enabled again for each load.
        isProgressSuppressed = false;
        mProgressBar.setMax(100);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets
        // some insecure content load inside secure pages.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Forwards load progress, from 0 to 100, to updateProgress.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
            }
        });
        // Intercepts login and tel links; all other links get the default handling.
        mWebView.setWebViewClient(new AuthWebViewClient());
        mWebView.loadUrl(appService.getAppUrl());
        AppLog.logDebug("load web url:(%s)", appService.getAppUrl());
    }


    /**
     * @permission: android.permission.CALL_PHONE
     */
    private void callPhone() {
        // Parsing the full tel: URL gives a tel URI that ACTION_CALL can dial; ACTION_CALL needs
        // CALL_PHONE, which is checked or granted before each call here.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse(telNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only 505, the permission request's code, combined with a granted result places the call;
        // anything else passed in from onActivityResult is ignored, and data is never read.
        if (requestCode == 505 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            callPhone();
        }
    }

    private class AuthWebViewClient extends WebViewClient {

        public static final String THIRD_PART_LOGIN_PATTERN = "^sharepassport:\\/\\/thirdpartlogin2\\?ThirdpartAppkey=([a-zA-Z0-9]+)&State=([a-zA-Z0-9]+)&Level=([0|1|2])&RedirectUrl=([a-zA-Z0-9\\.\\%]+)$";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean intercepted;
            AppLog.logDebug("load web url shouldOverrideUrlLoading:(%s)", url);
            // Returning true stops the WebView from loading the link itself.
            if (url.startsWith("sharepassport://thirdpartlogin2")) {
                intercepted = handleThirdPartLoginUrl(url);
            } else if (url.startsWith("tel:")) {
                telNumber = url;
                // Without the permission, the call waits for PermissionsActivity's answer under
                // code 505, which reaches onFragmentResult through onActivityResult.
                boolean grantedPermission = !PermissionsChecker.lacksPermissions(_mActivity,
                        PermissionsChecker.PERMISSIONS_CALL_PHONE);
                if (grantedPermission) {
                    intercepted = true;
                    callPhone();
                } else {
                    intercepted = true;
                    Intent intent = new Intent(getActivity(), PermissionsActivity.class);
                    intent.putExtra("com.welnozo.passport.extra_permission",
                            PermissionsChecker.PERMISSIONS_CALL_PHONE);
                    startActivityForResult(intent, 505);
                }

            } else {
                // Other links get WebViewClient's default decision.
                intercepted = super.shouldOverrideUrlLoading(view, url);
            }

            return intercepted;
        }

        private boolean handleThirdPartLoginUrl(String url) {
            // A link with the login prefix that fails the pattern returns false, so the WebView
            // loads it as usual.
            boolean intercepted = true;
            Pattern pattern = Pattern.compile(THIRD_PART_LOGIN_PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {

                thirdPartAppKey = matcher.group(1);
                state = matcher.group(2);
                String level = matcher.group(3);
                redirectUrl = matcher.group(4);
                try {
                    // If decoding throws, redirectUrl keeps its encoded form.
                    redirectUrl = URLDecoder.decode(redirectUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                AppLog.logError("thirdpartAppkey:" + thirdPartAppKey);
                AppLog.logError("state:" + state);
                AppLog.logError("level:" + level);
                AppLog.logError("mRedirectUrl:" + redirectUrl);

                CertificationInfo certificationInfo = UserDataManager.getInstance().getCertificationInfo();
                // A missing or failed certification only shows the dialog; the parsed values stay
                // in the fields, but no request is made.
                if (certificationInfo == null || !certificationInfo.certifySuccess()) {
                    showRealNameDialog();
                } else {
                    requestThirdPartLogin();
                    showProgressDialog("加载授权登陆中...");
                }
            } else {
                intercepted = false;
            }

            return intercepted;
        }
    }


    private void requestThirdPartLogin() {
        String address = LocalUserInfo.getInstance(_mActivity).getUserInfo("address");
        // The TreeMap orders keys as Address, Appkey, State, ThirdpartAppkey, so the signing call
        // receives the parameters in that key order; the same values go to the presenter.
        Map<String, String> reqParamMap = new TreeMap<>();
        reqParamMap.put("State", state);
        reqParamMap.put("Address", address);
        reqParamMap.put("ThirdpartAppkey", thirdPartAppKey);
        reqParamMap.put("Appkey", getString(R.string.taiipst_api_appkey));
        String sign = MyUtils.mSignatureAlgorithm(reqParamMap);
        mPresenter.loadThirdPartInfo(getString(R.string.taiipst_api_appkey), state, address, thirdPartAppKey, sign);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showThirdPartInfo(boolean success, String errorMsg, ThirdPartInfo thirdPartInfo) {
        // Dismisses the progress dialog opened in handleThirdPartLoginUrl, whatever the outcome.
        cancelProgressDialog();
        if (success) {
            // String.valueOf turns a null site URL into "null", which has no host, so webSiteHost
            // becomes null and the host check rejects every redirect.
            webSiteHost = Uri.parse(String.valueOf(thirdPartInfo.getWebSiteURL())).getHost();
            Intent intent = new Intent(_mActivity, AuthorizedThirdPartyActivity.class);
            //传递信息：第三方登陆信息
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_DATA, thirdPartInfo);
            bundle.putBoolean(EXTRA_IS_FROM_APP_SERVICE, true);
            intent.putExtras(bundle);
            // The requestCode field is 0, and onActivityResult matches the result against it.
            startActivityForResult(intent, this.requestCode);
        } else {
            ToastUtils.showToast(_mActivity, "获取第三方网站信息异常：" + errorMsg);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission request (505) was started for a result too; its answer arrives here.
        onFragmentResult(requestCode, resultCode, null);
        // Only the result of the authorization activity reaches the switch below.
        if (requestCode == this.requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    ToastUtils.showToast(_mActivity, "授权成功");
                    //获取到授权的code
                    String code = data.getStringExtra(EXTRA_SUCCESS_BACK_CODE);
                    // The redirect host is compared with the server's site host, ignoring case; if
                    // it has no host or they differ, the success toast has already shown but
                    // nothing loads.
                    String host = Uri.parse(redirectUrl).getHost();
                    if (host == null || !host.equalsIgnoreCase(webSiteHost)) {
                        break;
                    }
                    //直接加载第三方网站
                    String url = redirectUrl + "?State=" + state + "&Code=" + code;
                    mWebView.loadUrl(url);
                    AppLog.logDebug("web load url: (%s)", redirectUrl);
                    break;

                case Activity.RESULT_CANCELED:
                // Any result other than OK, including cancel, shows the cancel toast.
                default:
                    ToastUtils.showToast(_mActivity, "取消授权");
                    break;

            }
        }
    }


    private void updateProgress(int newProgress) {
        // The bar is hidden once progress reaches 100; the null check skips updates when the bound
        // view isn't available.
        if (!isProgressSuppressed && mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        // Pushes and pops this fragment with a horizontal slide.
        return new DefaultHorizontalAnimator();
    }


    /**
     * 显示需要实名认证对话框
     */
    public void showRealNameDialog() {
        if (authDialog == null) {
            authDialog = new RemindDialog(_mActivity);
            authDialog.setContent("授权登陆需要进行实名认证");
            // The negative button only closes the dialog; the positive one closes it and opens
            // SettingsFragment's security status page.
            authDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_negative:
                            dismissRealNameDialog();
                            break;
                        case R.id.tv_positive:
                            dismissRealNameDialog();
                            start(SettingsFragment.loadSecurityStatus());
                            break;
                    }

                }
            });
        }
        authDialog.show();
    }

    public void dismissRealNameDialog() {
        // Cancels only a dialog that exists and is showing, so it can be called at any time.
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.cancel();
        }
    }

}
