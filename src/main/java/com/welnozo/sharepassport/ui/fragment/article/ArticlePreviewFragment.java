/*
 * Shows a read-only preview of an article draft, which comes in a RichText through the fragment
 * arguments, and lets the user publish it or go back to editing. On lazy init the title is set at
 * once. The body entries are turned into strings on an IO thread and appended to the rich-text
 * view on the main thread, and strings that contain the draft directory path are added as images.
 * The publish menu runs validateArticle, then a confirmation dialog, then the presenter's
 * publishArticle, and onOperationDone either posts an EventBus event and leaves or reports the
 * failure. The fragment must be built through newInstance, since onCreate reads the draft from its
 * arguments.
 */
package com.welnozo.sharepassport.ui.fragment.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.circle.CircleContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.event.wrapper.TextWrapper;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.model.circle.CircleRepositoryImpl;
import com.welnozo.sharepassport.publiccircle.PublicCircleArticlePresenter;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.richtext.RichTextParser;
import org.renlerix.richtext.entity.RichText;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章预览界面
 */
public class ArticlePreviewFragment extends BaseAppFragment<PublicCircleArticlePresenter, CircleRepositoryImpl> implements CircleContract.CircleView {

    /**
     * Bundle key that newInstance and onCreate share to pass the draft.
     */
    private static final String RICH_TEXT_KEY = "RICH_TEXT";

    @BindView(R.id.rte_content)
    RichTextParser rteContent;

    /**
     * Code carried by the TextWrapper that is posted after a successful publish.
     */
    private String eventCode = "1400";

    /**
     * The draft being previewed; the same instance is published and handed back to the edit
     * screen.
     */
    private RichText richText;
    /**
     * Absolute path of the user's draft directory, set in loadArticle; appendText uses it to tell
     * image paths from text.
     */
    private String cacheDirPath;
    /**
     * 首个输入文字是否处于待处理状态
     */
    private boolean firstTextPending = true;
    /**
     * Kept so onDestroyView can stop a parse that is still running when the view goes away.
     */
    private Subscription subscription;

    /**
     * Built lazily and set back to null whenever it is dismissed, so each showing after a
     * dismissal builds a new dialog.
     */
    private RemindDialog publishDialog;

    public static ArticlePreviewFragment newInstance(RichText richText) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RICH_TEXT_KEY, richText);
        ArticlePreviewFragment fragment = new ArticlePreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, and in that case this
        // line throws.
        richText = getArguments().getParcelable(RICH_TEXT_KEY);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_article_preview;
    }

    @Override
    protected void initView() {
        showToolbarTitle("预览文章");
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarRightTextMenu("发布", getResources().getColor(R.color.text_color_remind));
        rteContent.setFragment(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadArticle();
    }

    /**
     * This screen only reacts to publishing, so the other CircleView callbacks are left empty.
     */
    @Override
    public void showCircleInfo(boolean success, Throwable throwable, CircleInfo circleInfo) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showArticle(boolean success, Throwable throwable, CircleArticleInfo circleArticleInfo) {

    }

    @Override
    public void onStatusChanged(boolean success, Throwable throwable, int status) {

    }

    @Override
    public void showUpdatedArticle(boolean success, Throwable throwable, CircleArticleInfo circleArticleInfo) {

    }

    @Override
    public void onOperationDone(boolean success, Throwable throwable) {
        if (success) {
            EventBus.getDefault().post(new TextWrapper(eventCode));
            back();
        } else {
            // On failure the user stays on the preview, and the progress dialog shown when
            // publishing began is closed here.
            cancelProgressDialog();
            showShortToast("文章发布失败，" + throwable.getMessage());
        }
    }

    /**
     * 加载和解析本地文章
     */
    private void loadArticle() {
        // This must be set before parsing starts, because appendText compares every string after
        // the first against it.
        cacheDirPath = UserDataManager.getInstance().getArticleDraftDir(_mActivity).getAbsolutePath();
        rteContent.setTitleText(richText.title);
        // With no body entries only the title is shown, and no progress dialog appears.
        if (!CommonUtils.isEmpty(richText.data)) {
            // Posting to the view runs the parse in a later pass of the main thread's message
            // queue rather than inside lazy init.
            rteContent.post(new Runnable() {
                @Override
                public void run() {
                    parseRichData(richText.data);
                }
            });
        }
    }

    /**
     * 解析图文数据
     *
     * @param richDataList 图文数据集合
     */
    private void parseRichData(final List<RichText.RichData> richDataList) {
        // The dialog can't be cancelled by the user; onCompleted or onError closes it.
        showProgressDialog("数据解析中...", false);
        // Entries are read on an IO thread and delivered on the main thread, where the view is
        // changed; onBackpressureBuffer holds strings the main thread has not yet taken.
        subscription = Observable.create((Observable.OnSubscribe<String>) emitter -> {
            // Each entry yields exactly one string: its text if that is non-empty, else its image
            // path, else an empty string, so the output keeps the order and count of richDataList.
            for (RichText.RichData data : richDataList) {
                if (!TextUtils.isEmpty(data.inputText)) {
                    emitter.onNext(data.inputText);
                } else if (!TextUtils.isEmpty(data.imagePath)) {
                    emitter.onNext(data.imagePath);
                } else {
                    emitter.onNext("");
                }
            }
            emitter.onCompleted();
        }).onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        appendText(s);
                    }

                    @Override
                    public void onCompleted() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        cancelProgressDialog();
                    }

                    private void appendText(String text) {
                        // The flag is never reset, so only the first string in the fragment's life
                        // goes to setFirstText, even if that string is an image path. Example:
                        // entries text "Hi", image "<draft dir>/a.jpg" and an empty entry give
                        // setFirstText("Hi"), then an image view and an empty text view, each
                        // appended at getLastIndex().
                        if (firstTextPending) {
                            firstTextPending = false;
                            rteContent.setFirstText(text);
                        } else {
                            if (text.contains(cacheDirPath)) {
                                //添加图片
                                rteContent.addImageViewAtIndex(rteContent.getLastIndex(), text);
                            } else {
                                //添加普通文本
                                rteContent.addTextViewAtIndex(rteContent.getLastIndex(), text);
                            }
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        // The dialog is released and the subscription stopped before super.onDestroyView, so a
        // late string is not appended to a torn-down view.
        dismissPublishDialog();
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    protected void onClickToolbarRightMenu() {
        validateArticle();
    }

    /**
     * 验证文章合法性
     */
    private void validateArticle() {
        // The checks run in order and stop at the first failure with a toast; a null draft does
        // nothing at all.
        if (richText != null) {
            //-1：未选择文章类型
            if (richText.type == -1) {
                showShortToast("请选择文章类型");
            //0：转载文章，需要填写来源
            } else if (richText.type == 0 && CommonUtils.isEmpty(richText.from)) {
                showShortToast("请输入文章转载来源");
            } else if (CommonUtils.isEmpty(richText.title)) {
                showShortToast("请输入文章标题");
            } else if (!richText.isValidData) {
                showShortToast("请输入有效文章内容");
            } else {
                showPublishDialog();
            }
        }
    }

    /**
     * 显示发布文章确认框
     */
    public void showPublishDialog() {
        // The click listener is set only once, when the dialog is built.
        if (publishDialog == null) {
            publishDialog = new RemindDialog(_mActivity);
            publishDialog.setContent("您确定在共享号发布文章？");
            publishDialog.setPositiveText(getString(R.string.publish));
            publishDialog.setOnClickListeners(view -> {
                switch (view.getId()) {
                    case R.id.tv_negative:
                        dismissPublishDialog();
                        break;
                    case R.id.tv_positive:
                        // The confirmation dialog is dismissed, and so discarded, before
                        // publishing starts; the failure branch of onOperationDone closes the
                        // progress dialog.
                        dismissPublishDialog();
                        showProgressDialog("文章发布中...", false);
                        mPresenter.publishArticle(richText);
                        break;
                }
            });
        }
        publishDialog.show();
    }

    /**
     * 关闭发布文章确认框
     */
    public void dismissPublishDialog() {
        if (publishDialog != null) {
            // cancel() is called only while the dialog is showing, but the reference is dropped
            // either way, so the next showPublishDialog builds a new dialog.
            if (publishDialog.isShowing()) publishDialog.cancel();
            publishDialog = null;
        }
    }

    @OnClick(R.id.tv_edit_article)
    public void onViewClicked() {
        // Opens the editor with the same RichText instance; startWithPop removes this preview from
        // the stack.
        startWithPop(ArticleEditFragment.newInstance(richText));
    }
}
