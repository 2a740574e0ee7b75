/*
 * Bottom share sheet for one piece of content. Tapping WeChat friends, WeChat moments or Sina
 * Weibo closes the sheet and shows a progress dialog. 200 ms later it sends a share-statistics
 * request and starts the Umeng share. The content field, set in the constructor or by setContent,
 * feeds both the statistics call and the share payload, and shareListener closes the progress
 * dialog and toasts the outcome. The certificate, circle-entry and report rows go to a listener
 * the caller passes to setOnClickListeners, and the hide methods remove rows that are not needed.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.entity.BaseCircleApiBody;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.renlerix.doraemon.ImageUtils;
import org.renlerix.framework.base.BaseSwipeBackFragment;
import org.renlerix.framework.net.RxService;
import org.renlerix.scaleview.ScaleTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private BaseSwipeBackFragment fragment;
    private ContentEntity content;

    private ScaleTextView lookCertificateView;
    private ScaleTextView enterCircleView;
    private ScaleTextView cancelView;
    private ScaleTextView reportView;
    private LinearLayout weChatFriendsLayout;
    private LinearLayout weChatFriendCircleLayout;
    private LinearLayout sinaWeiboLayout;
    private View divider;
    private View divider2;

    /**
     * Share-type codes sent to forwardArticle; WeChat moments has no code of its own and falls to
     * DEFAULT_TYPE, which is 2.
     */
    private static final int WEIXIN_TYPE = 1;   // 微信
    private static final int OTHER_TYPE = 2;    // 其它应用
    private static final int SINA_TYPE = 3;     // 新浪微博
    private static final int DEFAULT_TYPE = OTHER_TYPE;

    /**
     * Built in initView with the no-argument constructor, so it posts to the looper of the thread
     * that created the dialog.
     */
    private Handler handler;

    /**
     * Replaced on every shareTo; dismissProgress can only reach the most recent one.
     */
    private ProgressDialog progressDialog;

    public ShareDialog2(BaseSwipeBackFragment fragment, ContentEntity content) {
        super(fragment.getContext());
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.content = content;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.windowAnimations = R.style.ShareDialogAnimation;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        lookCertificateView = (ScaleTextView) view.findViewById(R.id.tv_look_certificate);
        enterCircleView = (ScaleTextView) view.findViewById(R.id.tv_enter_circle);
        cancelView = (ScaleTextView) view.findViewById(R.id.tv_share_cancel);
        reportView = (ScaleTextView) view.findViewById(R.id.tv_report);
        weChatFriendsLayout = (LinearLayout) view.findViewById(R.id.ll_weChat_friends);
        weChatFriendCircleLayout = (LinearLayout) view.findViewById(R.id.ll_weChat_friend_circle);
        sinaWeiboLayout = (LinearLayout) view.findViewById(R.id.ll_sina_weibo);
        divider = view.findViewById(R.id.view_divider);
        divider2 = view.findViewById(R.id.view_divider2);

        super.setContentView(view);

        // The dialog handles the three share targets and cancel itself; the other three rows wait
        // for setOnClickListeners.
        weChatFriendsLayout.setOnClickListener(this);
        weChatFriendCircleLayout.setOnClickListener(this);
        sinaWeiboLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        this.handler = new Handler();
    }

    public void setOnClickListeners(View.OnClickListener listener){
        lookCertificateView.setOnClickListener(listener);
        enterCircleView.setOnClickListener(listener);
        reportView.setOnClickListener(listener);
    }

    public void hideReport(){
        reportView.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
    }

    /**
     * Shares divider with hideCertificate, so hiding either row removes that divider even while
     * the other row stays visible.
     */
    public void hideCircleEntry(){
        divider.setVisibility(View.GONE);
        enterCircleView.setVisibility(View.GONE);
    }

    public void hideCertificate(){
        divider.setVisibility(View.GONE);
        lookCertificateView.setVisibility(View.GONE);
    }

    private void initWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.windowAnimations = R.style.ShareDialogAnimation;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Hides both rows above the share targets along with their divider.
     */
    public void hideEntries(){
        hideCircleEntry();
        hideCertificate();
    }

    @Override
    public void onClick(View v) {
        // Only the four ids registered in initView reach here; any other id falls through
        // unhandled.
        switch (v.getId()) {
            case R.id.ll_weChat_friends:
                AppLog.logDebug("share to WeChat friends");
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_weChat_friend_circle:
                AppLog.logDebug("share to WeChat friend circle");
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_sina_weibo:
                AppLog.logDebug("share to sina weibo");
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_share_cancel:
                AppLog.logDebug("cancel share");
                cancel();
                break;
        }
    }

    private void shareTo(final SHARE_MEDIA media) {
        // The sheet is cancelled first, so only the progress dialog is on screen while the share
        // is prepared.
        cancel();
        showProgress("请稍后...");
        // Statistics and the share run 200 ms later on the handler's thread. The statistics call
        // is asynchronous, so the share starts without waiting for its reply.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportShare(media);
                doShare(media);
            }
        }, 200);
    }

    /**
     * 显示分享等待框
     */
    private void showProgress(String message) {
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 取消等待框
     */
    public void dismissProgress() {
        // Null until the first shareTo, hence the guard.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private void reportShare(final SHARE_MEDIA media) {
        // Uses the current user's uuid plus the circle and article ids from content, so content
        // must be set before any share.
        final String uuid = UserDataManager.getInstance().getBasicInfo().getUuid();
        String unitUUID = content.getCircleId();
        String contentUUID = content.getArticleId();
        int shareType;
        // For example, SHARE_MEDIA.WEIXIN_CIRCLE matches neither branch and is reported as
        // DEFAULT_TYPE, 2.
        if (media == SHARE_MEDIA.WEIXIN)
            shareType = WEIXIN_TYPE;
        else if (media == SHARE_MEDIA.SINA)
            shareType = SINA_TYPE;
        else
            shareType = DEFAULT_TYPE;
        // Every failure path only logs, and the share proceeds regardless of this result.
        RxService.createApi(CircleService.class)
                .forwardArticle(uuid, unitUUID, contentUUID, null, 2, shareType)
                .enqueue(new Callback<BaseCircleApiBody>() {
                    @Override
                    public void onResponse(Call<BaseCircleApiBody> call, Response<BaseCircleApiBody> response) {
                        // A non-2xx HTTP status is logged with its code and message.
                        if (!response.isSuccessful()) {
                            AppLog.logError("share statistical failure. %s",
                                    "HTTP " + response.code() + " " + response.message());
                            return;
                        }
                        BaseCircleApiBody body = response.body();
                        // A 2xx reply can still report an application-level failure in the body,
                        // which is logged with its error.
                        if (!body.isSuccessful()) {
                            AppLog.logError("share statistical failure. %s", body.getError());
                            return;
                        }
                        AppLog.logDebug("share statistical successful.");
                    }

                    @Override
                    public void onFailure(Call<BaseCircleApiBody> call, Throwable t) {
                        AppLog.logError("share statistical failure. " + t.getMessage());
                    }
                });
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    private void doShare(SHARE_MEDIA media) {
        // Builds the article URL from a Retrofit Call's request without executing the call, so no
        // request is sent here. The URL is the link the recipient opens.
        String url = RxService.createApi(CircleService.class)
                .getArticleView(content.getArticleId(), 2, 2).request().url().toString();
        AppLog.logDebug("share url(%s)", url);

        // Runs against the fragment's activity, and every result is reported to shareListener.
        ShareAction shareAction = new ShareAction(fragment.getActivity())
                .setPlatform(media)
                .setCallback(shareListener);

        // Weibo gets plain text of title, a space and the URL. The image is the base64 thumbnail
        // if present, else the image URL, else none, leaving a text-only post.
        if (media == SHARE_MEDIA.SINA) {
            shareAction.withText(content.getContentTitle() + " " + url);
            if (!TextUtils.isEmpty(content.getContentImageThumb())) {
                Bitmap bmp = ImageUtils.base64ToBitmap(content.getContentImageThumb());
                shareAction.withMedia(new UMImage(fragment.getContext(), bmp));
            } else if (!TextUtils.isEmpty(content.getContentImageUrl())) {
                shareAction.withMedia(new UMImage(fragment.getContext(), content.getContentImageUrl()));
            }
            shareAction.share();
        } else {
            // WeChat targets get a web card with the title and the digest, or an empty string when
            // the digest is null. The thumbnail is chosen in order: base64 thumb, then image URL,
            // then the bundled logo, so the card always carries an image.
            UMWeb web = new UMWeb(url);
            web.setTitle(content.getContentTitle());
            web.setDescription(content.getContentDigest() == null ? "" : content.getContentDigest());
            if (!TextUtils.isEmpty(content.getContentImageThumb())) {
                Bitmap bmp = ImageUtils.base64ToBitmap(content.getContentImageThumb());
                web.setThumb(new UMImage(fragment.getContext(), bmp));
            } else if (!TextUtils.isEmpty(content.getContentImageUrl())) {
                web.setThumb(new UMImage(fragment.getContext(), content.getContentImageUrl()));
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.bg_login_logo);
                web.setThumb(new UMImage(fragment.getContext(), bmp));
            }
            shareAction.withMedia(web).share();
        }
    }

    /**
     * Each outcome except onStart closes the progress dialog and shows a toast with the result.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            AppLog.logDebug("start share");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLog.logDebug("share succeed");
            dismissProgress();
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppLog.logError("share failed. " + t.toString());
            dismissProgress();
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppLog.logDebug("share canceled");
            dismissProgress();
            showToast("分享取消");
        }
    };

    private void showToast(String text){
        ToastUtils.showToast(context, text);
    }
}
