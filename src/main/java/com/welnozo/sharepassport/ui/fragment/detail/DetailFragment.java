/*
 * Shows an article or its certificate in a WebView and connects that page to native screens. The
 * mode and content come from the arguments written by newInstance and read in onCreate.
 * onLazyInitView builds the page URL and installs ApiWebViewClient, which turns bridge URLs into
 * native navigation and answers the page's follow request with a script. A follow request blocks
 * the WebView's request thread on certificateSemaphore until a FilterState event or onDestroyView
 * releases it. The toolbar menu opens the share dialog, whose clicks lead into the report flow
 * through the presenter and the ReportView callbacks.
 */
package com.welnozo.sharepassport.ui.fragment.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.entity.article.AccuseType;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.event.state.FilterState;
import com.welnozo.sharepassport.manager.FollowManager;
import com.welnozo.sharepassport.model.report.ReportRepositoryImpl;
import com.welnozo.sharepassport.report.ReportContract;
import com.welnozo.sharepassport.accuse.AccusePresenter;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.sharepassport.ui.fragment.copyright.CopyrightFragment;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.dialog.ReportDialog;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.sharepassport.ui.view.dialog.ShareDialog2;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.WebKeyboardHelper;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.renlerix.framework.net.RxService;

/**
 * 详情页面
 */
public class DetailFragment extends BaseAppFragment<AccusePresenter, ReportRepositoryImpl> implements View
        .OnClickListener, ReportContract.ReportView {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String KEY_SHOW_CERTIFICATE = "SHOW_CERTIFICATE";
    private static final String KEY_CONTENT_ENTITY = "CONTENT_ENTITY";

    /**
     * Both constants are passed, in this order, as the last two arguments of the CircleService URL
     * builders in onLazyInitView.
     */
    public static final int MODE_ARTICLE_DETAIL = 2;
    public static final int MODE_CERTIFICATE_REPORT = 2;

    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.web_view) WebView webView;

    private ContentEntity contentEntity;
    private boolean showCertificate;
    /**
     * Set to true in onDestroyView so that progress updates and URL loads arriving after teardown
     * leave the destroyed WebView alone.
     */
    private boolean isDestroyed;
    /**
     * Created on first use by showShareDialog and reused after that; onSupportInvisible also uses
     * it to dismiss its progress.
     */
    private ShareDialog2 shareDialog;
    private String url;

    /**
     * Starts with zero permits, so acquire in interceptConcernRequest waits until a concern event
     * or onDestroyView calls release; a release made while nothing waits is kept as a permit.
     */
    private Semaphore certificateSemaphore = new Semaphore(0);
    /**
     * Read on the WebView request thread to build the follow answer, and written by the concern
     * event handler or the UserService lookup.
     */
    private boolean isConcerned = false;

    /**
     * The only shown path that sets arguments; onCreate reads them without a null check, and
     * article mode needs a non-null entity because initView reads its title.
     */
    public static DetailFragment newInstance(boolean isShowCertificate, ContentEntity contentEntity) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_CERTIFICATE, isShowCertificate);
        args.putParcelable(KEY_CONTENT_ENTITY, contentEntity);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();

        showCertificate = bundle.getBoolean(KEY_SHOW_CERTIFICATE);
        contentEntity = bundle.getParcelable(KEY_CONTENT_ENTITY);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initView() {
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        if (showCertificate) {
            showToolbarTitle("证书");
            SupportFragment preFragment = getPreFragment();
            if (preFragment != null && preFragment instanceof CopyrightFragment) {
                showToolbarRightTextMenu("阅读", getResources().getColor(R.color.text_color_name));
            } else {
                hideToolbarRightMenu();
            }
        } else {
            showToolbarTitle(contentEntity.getContentTitle());
            showToolbarRightImageMenu(R.drawable.toolbar_more);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        isDestroyed = false;

        progressBar.setMax(100);

        // Only the URL of the service call's request is used, so the service describes the address
        // of the page and does not fetch its content here.
        if (showCertificate) {
            url = RxService.createApi(CircleService.class).getCertificateView(contentEntity.getArticleId(), MODE_ARTICLE_DETAIL,
                    MODE_CERTIFICATE_REPORT).request().url().toString();
        } else {
            url = RxService.createApi(CircleService.class).getArticleView(contentEntity.getArticleId(),
                    MODE_ARTICLE_DETAIL,
                    MODE_CERTIFICATE_REPORT).request().url().toString();
        }
        AppLog.logDebug("web view url(%s)", url);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setSupportZoom(true);//是否支持缩放
        settings.setBuiltInZoomControls(true); //显示缩放控件

        // Compatibility mode lets an https page load some http content; the setting exists only
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
            }
        });
        webView.setWebViewClient(new ApiWebViewClient());
        webView.loadUrl(url);

        // The keyboard helper is attached only in article mode, matching the detach in
        // onDestroyView.
        if (!showCertificate) {
            WebKeyboardHelper.attach(_mActivity, webView);
        }
    }

    @Override public void showError(String error) {
        cancelProgressDialog();
        showLongToast(error);
    }

    @Override public void showReportTypes(List<AccuseType> list) {
        cancelProgressDialog();
        showAccuseTypeDialog(list);
    }

    /**
     * The success dialog appears 400 ms after submission, and the progress dialog is closed inside
     * the same delayed task.
     */
    @Override public void onReportSubmitted() {
        webView.postDelayed(new Runnable() {

            @Override public void run() {
                cancelProgressDialog();
                showReportSuccessDialog();
            }
        }, 400);

    }

    private RemindDialog reportSuccessDialog;

    /**
     * Built once and reused; it has no negative button, and the positive button only closes it.
     */
    private void showReportSuccessDialog() {
        if (reportSuccessDialog == null) {
            reportSuccessDialog = new RemindDialog(_mActivity);
            reportSuccessDialog.setTitle("您的举报已提交！");
            reportSuccessDialog.setContent("感谢您的举报，我们将仔细审核您举报的文章。");
            reportSuccessDialog.setNegativeText(null);
            reportSuccessDialog.setPositiveText("我知道了");
            reportSuccessDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportSuccessDialog.cancel();
                }
            });
        }

        reportSuccessDialog.show();
    }

    /**
     * Progress runs from 0 to 100 against the max set in onLazyInitView; at 100 the bar is hidden,
     * and nothing here makes it visible again.
     */
    private void updateProgress(int newProgress) {
        if (!isDestroyed && progressBar != null) {
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Received only while the fragment is visible, because registration happens in
     * onSupportVisible and removal in onSupportInvisible.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onConcernStateChangeEvent(final FilterState state) {//关注状态变更
        // Events for other circles are ignored; the handler only answers the circle of this page.
        if (state.filter.equals(contentEntity.getCircleId())) {
            webView.postDelayed(new Runnable() {

                @Override public void run() {
                    cancelProgressDialog();
                    showShortToast(state.visible ? "关注成功" : "关注失败");
                    // isConcerned becomes true when visible and active are equal, for example both
                    // true or both false; the release then lets the waiting intercept thread send
                    // this value.
                    isConcerned = state.visible == state.active;

                    certificateSemaphore.release();
                }
            }, 500);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }
        // Unregistering here means a follow that finishes while the fragment is hidden sends no
        // event, and the waiting request thread is then released only in onDestroyView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().register(this);

        // Each time the article becomes visible again, the page's taiyi_page_refresh function is
        // called; evaluateJavascript exists from KitKat on, and older versions use a javascript:
        // URL instead.
        if (!showCertificate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:taiyi_page_refresh()", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String s) {
                        // result is not used
                    }
                });
            } else {
                webView.loadUrl("javascript:taiyi_page_refresh()");
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (!showCertificate) {
            WebKeyboardHelper.detach(_mActivity);
        }
        // Set before the WebView is destroyed so that callbacks already in flight see the flag.
        isDestroyed = true;

        // The WebView is removed from its LinearLayout parent before destroy; any failure is only
        // logged, so the rest of the teardown still runs.
        try {
            LinearLayout webParent = (LinearLayout) webView.getParent();
            webParent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable ex) {
            AppLog.logError("destroy WebView failure. " + ex.toString());
        }

        UMShareAPI.get(_mActivity).release();

        // Frees a request thread that may still be blocked in interceptConcernRequest, so the
        // release must come before the view goes away.
        certificateSemaphore.release();
        super.onDestroyView();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected void onClickToolbarRightMenu() {
        if (showCertificate) {
            start(newInstance(false, contentEntity));
        } else {
            showShareDialog();
        }
    }

    /**
     * Routes page navigation through the bridge URL patterns; the three regexes are anchored, so
     * each must match the whole URL.
     */
    class ApiWebViewClient extends WebViewClient {

        /**
         * Capture groups give the follow flag, the circle id and the callback name used in the
         * script response; the later groups allow only letters, digits and underscores.
         */
        private static final String CIRCLE_CONCERN_PATTERN = "^https:\\/\\/bridge\\.example/api/PublicCircle\\?Concerns=([0|1])&PublicCircleID=([a-zA-Z0-9_]+)&callback=([a-zA-Z0-9_]+)$";
        private static final String CIRCLE_HOMEPAGE_PATTERN = "^https:\\/\\/bridge\\.example/api/PublicCircleHomepage\\?PublicCircleID=([a-zA-Z0-9_]+)$";
        private static final String ARTICLE_CERT_PATTERN = "^https:\\/\\/bridge\\.example/api/ArticleCer\\?PublicCircleID=([a-zA-Z0-9_]+)&ArticleID=([a-zA-Z0-9_]+)$";// 证明

        private Pattern concernPattern;
        private Pattern homepagePattern;
        private Pattern certPattern;

        ApiWebViewClient() {
            concernPattern = Pattern.compile(CIRCLE_CONCERN_PATTERN);
            homepagePattern = Pattern.compile(CIRCLE_HOMEPAGE_PATTERN);
            certPattern = Pattern.compile(ARTICLE_CERT_PATTERN);
        }

        /**
         * Bridge URLs always return true, whether or not a pattern matched, so the WebView never
         * loads them itself. Other URLs are loaded into this same WebView, and only after
         * destruction is false returned so that the default handling applies.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.logDebug("WebView " + "shouldOverrideUrlLoading all：" + url);

            if (url.startsWith("https://bridge.example/api/")) {
                return this.handleApiUrl(url);
            } else if (!isDestroyed) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }


        /**
         * This also sees PublicCircleHomepage URLs, because they share the prefix; they produce no
         * match in interceptConcernRequest and so return null, which lets the WebView load them
         * normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            if (url.startsWith("https://bridge.example/api/PublicCircle")) {
                response = interceptConcernRequest(url);
            }
            return response;
        }

        /**
         * Both patterns are tried in turn, but because they are anchored to different paths at
         * most one can match one URL.
         */
        private boolean handleApiUrl(String url) {
            AppLog.logDebug("WebView " + "shouldOverrideUrlLoading url：" + url);
            // circle homepage
            Matcher matcher = homepagePattern.matcher(url);
            if (matcher.find()) {
                openCircleHomepage(matcher.group(1));
            }
            // article certificate
            matcher = certPattern.matcher(url);
            if (matcher.find()) {
                openArticleCertificate(matcher.group(1), matcher.group(2));
            }
            return true;
        }

        private void openCircleHomepage(String circleId) {
            start(SharederMainFragment.newInstanceWithUserId(circleId));
        }

        /**
         * Opens a new certificate-mode DetailFragment with a fresh entity that carries only the
         * article and circle ids taken from the URL.
         */
        private void openArticleCertificate(String circleId, String articleId) {
            ContentEntity entity = new ContentEntity();
            entity.setArticleId(articleId);
            entity.setCircleId(circleId);
            start(newInstance(true, entity));
        }

        /**
         * Runs on the WebView's request thread, so UI work is posted to the main thread through
         * webView.post.
         */
        private WebResourceResponse interceptConcernRequest(String url) {
            WebResourceResponse response = null;
            Matcher matcher = concernPattern.matcher(url);
            if (matcher.find()) {
                AppLog.logDebug("WebView " + "InterceptRequest url：" + url);
                final String concernsFlag = matcher.group(1);// 0:false 1:true
                final String circleId = matcher.group(2);
                final String callback = matcher.group(3);
                // Only the character "1" starts a follow; any other captured character takes the
                // default branch, which reads the stored follow state from UserService.
                switch (concernsFlag) {
                    case "1":// 打开 关注
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog("关注中...", false);
                                FollowManager.getInstance().updateFollow(true, circleId);
                            }
                        });
                        // blocks until the concern state event or onDestroyView releases it
                        try {
                            certificateSemaphore.acquire();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "0":
                    default:
                        isConcerned = TYIMClient.getService(UserService.class).isFollowedUser(circleId);
                        break;
                }

                // For example, with callback=cb and a follow in place the page receives the script
                // cb(1); otherwise it receives cb(0). The callback is limited to ASCII word
                // characters, so the default charset of getBytes gives the same bytes as UTF-8.
                int concern = isConcerned ? 1 : 0;
                response = new WebResourceResponse(
                        "application/javascript",// mime类型
                        "UTF-8",// 编码字符集
                        new ByteArrayInputStream((callback + "(" + concern + ")").getBytes()));
            }
            return response;
        }
    }

    private ReportDialog accuseTypeDialog;

    /**
     * The dialog is built once with the first list; later calls pass the new list to addTypes on
     * the existing dialog.
     */
    private void showAccuseTypeDialog(List<AccuseType> list) {
        if (accuseTypeDialog == null) {
            accuseTypeDialog = new ReportDialog(this, list);
            accuseTypeDialog.setOnItemClickListener(new ItemListener<AccuseType>() {
                @Override
                public boolean onItemLongClick(ViewGroup parent, View child, AccuseType item, int
                        position) {
                    return false;
                }

                @Override
                public void onItemClick(ViewGroup parent, View child, AccuseType item, int position) {
                    accuseTypeDialog.cancel();

                    // Choosing the CANCEL_ID entry only closes the dialog; any other type submits
                    // a report, and onReportSubmitted or showError then closes the progress
                    // dialog.
                    if (item.getId() != ReportDialog.CANCEL_ID) {
                        showProgressDialog("举报中...");
                        mPresenter.submitReport(contentEntity.getArticleId(), item.getId(), item.getText());
                    }
                }
            });
            accuseTypeDialog.setCancelable(true);
            accuseTypeDialog.setCanceledOnTouchOutside(true);
        } else {
            accuseTypeDialog.addTypes(list);
        }

        accuseTypeDialog.show();
    }

    /**
     * In certificate mode the report entry is hidden, so the tv_report branch of onClick is
     * reached only from article mode.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog2(this, contentEntity);
            shareDialog.setOnClickListeners(this);
            if (showCertificate) {
                shareDialog.hideReport();
            }
        }
        shareDialog.show();
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.cancel();
        }
    }

    /**
     * Each branch first closes the share dialog; the report branch then waits for showReportTypes
     * to open the type dialog.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enter_circle:// 进入圈子
                dismissShareDialog();
                start(SharederMainFragment.newInstanceWithEntity(contentEntity));
                break;
            case R.id.tv_report:// 举报
                dismissShareDialog();
                showProgressDialog("加载中...");
                mPresenter.loadReportTypes();
                break;
            case R.id.tv_look_certificate:// 查看证书
                dismissShareDialog();
                start(newInstance(true, contentEntity));
                break;
            default:
                break;
        }
    }
}
