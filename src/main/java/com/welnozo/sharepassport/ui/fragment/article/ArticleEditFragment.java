/*
 * Lets the signed-in user compose an article (a source field plus a title and mixed text and image
 * blocks in a RichTextEditor), then validates it and publishes it through the presenter. A
 * RichText passed in the arguments is replayed into the editor off the main thread. Whenever the
 * fragment becomes invisible while draftEnabled is true, the current content is saved as a draft.
 * Images come from the camera or gallery, after a permission round trip through
 * PermissionsActivity when needed; they are scaled and rotated on an io thread, written into the
 * draft image directory and inserted into the editor. A successful publish in onOperationDone
 * turns draft saving off, posts a TextWrapper event and navigates back, while destroying the view
 * with drafts still on posts a ContentWrapper event.
 */
package com.welnozo.sharepassport.ui.fragment.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.circle.CircleContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.event.wrapper.TextWrapper;
import com.welnozo.sharepassport.event.wrapper.ContentWrapper;
import com.welnozo.sharepassport.model.circle.CircleRepositoryImpl;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.publiccircle.PublicCircleArticlePresenter;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.ui.view.dialog.SelectDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ImageIntents;
import com.welnozo.sharepassport.util.KeyboardAdjuster;
import com.welnozo.sharepassport.util.UriUtils;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.PermissionsChecker;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.richtext.RichTextEditor;
import org.renlerix.richtext.entity.RichText;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleEditFragment
        extends BaseAppFragment<PublicCircleArticlePresenter, CircleRepositoryImpl>
        implements View.OnClickListener, CircleContract.CircleView {

    /**
     * Argument key under which newInstance stores the RichText that initFromArguments replays.
     */
    private static final String KEY_RICH_TEXT = "RICH_TEXT";
    private static final String KEY_CIRCLE_ID = "CIRCLE_ID";

    /**
     * Result codes for the image pickers; they differ from the permission request codes 502 and
     * 503, so onActivityResult can route each result.
     */
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_GALLERY = 2;

    @BindView(R.id.et_from)
    EditText etFrom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rte_content)
    RichTextEditor rteContent;
    @BindView(R.id.rl_id)
    View contentView;

    private SelectDialog sourceDialog;
    private RemindDialog publishDialog;
    /**
     * Tells the shared sourceDialog and onClick which choice is on screen: true offers original or
     * reprint, false offers camera or gallery.
     */
    private boolean typeSelection;     // 选择文章类型

    private String currentUserId; // 当前登录用户
    private int articleType;
    private boolean draftEnabled;
    /**
     * The first replayed item fills the editor's existing first input through setFirstEdit instead
     * of adding a new block; the flag is cleared once and not reset.
     */
    private boolean isFirstEdit = true; // 第一条数据填入首个输入框

    /**
     * Set in initFromArguments. It is where inserted images are written, and during replay a
     * string containing this path is taken to be an image.
     */
    private String imageDirPath;
    /**
     * Created lazily and reused for every camera shot, so each capture overwrites the same file
     * before insertImage copies it into imageDirPath.
     */
    private File tempImageFile;

    /**
     * Kept so onDestroyView can unsubscribe and stop callbacks reaching a destroyed view.
     */
    private Subscription insertSubscription;
    private Subscription parseSubscription;

    public static ArticleEditFragment newInstance(RichText richText) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_RICH_TEXT, richText);
        ArticleEditFragment fragment = new ArticleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; it is the payload of both the ContentWrapper and the TextWrapper events.
        currentUserId = TYIMClient.getService(UserService.class).getCurrentUserInfo().userId;
        if (currentUserId == null) {
            pop();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_article_edit;
    }

    @Override
    protected void initView() {
        showToolbarTitle("编辑文章");
        showToolbarLeftTextMenu(getString(R.string.toolbar_text_menu_save), getResources().getColor(R.color.text_color_name));
        showToolbarRightTextMenu(getString(R.string.toolbar_text_menu_release), getResources().getColor(R.color.text_color_name));

        // The bottom image bar is shown only while a body field of the editor has focus; focusing
        // the source field or the editor's title hides it.
        etFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });

        llBottom.setVisibility(View.GONE);
        rteContent.setFragment(this);
        rteContent.setOnChildFocusChangeListener(new RichTextEditor.OnChildFocusChangeListener() {
            @Override
            public void onChildFocusChange(boolean fromTitle, boolean hasFocus) {
                if (hasFocus) {
                    // 显示底部布局
                    llBottom.setVisibility(fromTitle ? View.GONE : View.VISIBLE);
                }
            }
        });

        setSwipeBackEnable(false);
        // Attached here and detached in onDestroyView, so the pair stays balanced over the view's
        // lifetime.
        KeyboardAdjuster.attach(_mActivity, getSwipeBackLayout());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Arguments are applied in lazy init, after the bound views exist, because they write into
        // etFrom and rteContent.
        initFromArguments();
    }

    private void initFromArguments() {
        // Defaults when no article is passed: drafts on and type 1, which the switch below also
        // treats as original.
        draftEnabled = true;
        articleType = 1; // 原创
        imageDirPath = UserDataManager.getInstance().getArticleDraftDir(_mActivity).getAbsolutePath();

        final RichText article = getArguments().getParcelable(KEY_RICH_TEXT);
        if (article != null) {
            articleType = article.type;
            // Type 0 unlocks the source field with a hint; type 1 locks it and shows the original
            // label; any other value leaves etFrom as laid out.
            switch (articleType) {
                case 0: // 转载
                    etFrom.setEnabled(true);
                    etFrom.setHint("请输入转载来源");
                    etFrom.setText(article.from != null ? article.from : "");
                    break;
                case 1: // 原创
                    etFrom.setEnabled(false);
                    etFrom.setText("原创");
                    break;
            }

            rteContent.setTitleEdit(article.title);
            if (!CommonUtils.isEmpty(article.data)) {
                // Posting defers the replay to a later turn of the main thread, after this
                // initialisation has finished.
                rteContent.post(new Runnable() {
                    @Override
                    public void run() {
                        parseRichData(article.data);
                    }
                });
            }
        }
    }

    /**
     * 解析富媒体数据
     */
    private void parseRichData(final List<RichText.RichData> richDatas) {
        // The progress dialog is not cancelable and is closed only by onCompleted or onError.
        showProgressDialog("数据解析中...", false);

        // Each RichData becomes exactly one string: its text if present, else its image path, else
        // "". The emitted count therefore matches the list; for [text "a", image p, empty] the
        // output is "a", p, "".
        parseSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                for (RichText.RichData data : richDatas) {
                    if (!TextUtils.isEmpty(data.inputText)) {
                        subscriber.onNext(data.inputText);
                    } else if (!TextUtils.isEmpty(data.imagePath)) {
                        subscriber.onNext(data.imagePath);
                    } else {
                        subscriber.onNext("");
                    }
                }
                subscriber.onCompleted();
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                cancelProgressDialog();
                // After the last item arrives, focus moves to the editor's last input.
                rteContent.requestFocusLastEdit();
            }

            @Override
            public void onError(Throwable e) {
                cancelProgressDialog();
            }

            @Override
            public void onNext(String o) {
                appendItem(o);
            }

            // Example: for "a", then imageDirPath + "/x", then "", the first fills the first
            // input, the second is added as an image and the third as an empty text block, each at
            // getLastIndex().
            private void appendItem(String item) {
                if (isFirstEdit) {
                    isFirstEdit = false;
                    rteContent.setFirstEdit(item);
                } else {
                    if (item.contains(imageDirPath)) {
                        rteContent.addImageViewAtIndex(rteContent.getLastIndex(), item);
                    } else {
                        rteContent.addEditTextAtIndex(rteContent.getLastIndex(), item);
                    }
                }
            }
        });
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Runs on every hide, including when the camera or gallery screen covers this one. Content
        // that fails isValid is not stored.
        if (draftEnabled) {
            RichText richText = buildArticle();
            if (richText.isValid()) { // 存草稿
                UserDataManager.getInstance().saveRichText(_mActivity, richText);
            }
        }
    }

    /**
     * 构造对象
     */
    private RichText buildArticle() {
        // 读取数据
        RichText richText = rteContent.buildRichText();
        // The editor supplies the title and the blocks; the type and the trimmed source text are
        // set on top.
        richText.type = articleType;
        richText.from = etFrom.getText().toString().trim();
        return richText;
    }

    @Override
    public void onDestroyView() {
        // Posted only while drafts are still on, so it is skipped after a successful publish.
        if (draftEnabled) {
            EventBus.getDefault().post(new ContentWrapper(currentUserId));
        }
        dismissSourceDialog();
        dismissPublishDialog();
        if (insertSubscription != null) {
            insertSubscription.unsubscribe();
        }
        if (parseSubscription != null) {
            parseSubscription.unsubscribe();
        }
        KeyboardAdjuster.detach(_mActivity);
        super.onDestroyView();
    }

    @Override
    protected void onClickToolbarRightMenu() {
        validateAndPublish();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        // Supplies this screen's own enter and exit animations.
        return new FragmentAnimator(R.anim.article_edit_start_enter, R.anim.article_edit_start_exit,
                R.anim.article_edit_start_enter, R.anim.barcode_stop_exit);
    }

    /**
     * 校验并发布
     */
    private void validateAndPublish() {
        // The checks run in order (type, source for a reprint, title, body), and only the first
        // failure is shown as a toast. The fragment itself only sets type 0 or 1, so -1 can only
        // come from the argument.
        RichText richText = buildArticle();
        if (richText.type == -1) {
            showShortToast("请选择文章类型");
        } else if (richText.type == 0 && CommonUtils.isEmpty(richText.from)) {
            showShortToast("请输入文章转载来源");
        } else if (CommonUtils.isEmpty(richText.title)) {
            showShortToast("请输入文章标题");
        } else if (!richText.isValidData) {
            showShortToast("请输入有效文章内容");
        } else {
            showPublishDialog(richText);
        }
    }

    public void showPublishDialog(final RichText richText) {
        // The listener captures the richText passed to this call. Any earlier dialog is dismissed
        // and cleared first, so each attempt builds a new dialog bound to the current article.
        dismissPublishDialog();
        if (publishDialog == null) {
            publishDialog = new RemindDialog(_mActivity);
            publishDialog.setContent("您确定在共享号发布文章？");
            publishDialog.setPositiveText(getString(R.string.publish));
            publishDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_positive:
                            dismissPublishDialog();
                            showProgressDialog("文章发布中...", false);
                            // The progress dialog stays up until the presenter reports back
                            // through onOperationDone.
                            mPresenter.publishArticle(richText);
                            break;
                        case R.id.tv_negative:
                            dismissPublishDialog();
                            break;
                    }
                }
            });
        }
        publishDialog.show();
    }

    /**
     * Clearing the reference makes the next showPublishDialog build a new dialog.
     */
    public void dismissPublishDialog() {
        if (publishDialog != null) {
            if (publishDialog.isShowing()) {
                publishDialog.cancel();
            }
            publishDialog = null;
        }
    }

    /**
     * Both buttons share one dialog; the flag is set first so showSourceDialog and onClick know
     * which pair of choices applies.
     */
    @OnClick({R.id.tv_type, R.id.rl_chose_image})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_type: // 显示选择类型
                typeSelection = true;
                showSourceDialog();
                break;
            case R.id.rl_chose_image: // 图片插入
                typeSelection = false;
                showSourceDialog();
                break;
        }
    }

    private void showSourceDialog() {
        // The keyboard is hidden before the dialog covers the editor.
        hideSoftInput();
        if (sourceDialog == null) {
            sourceDialog = new SelectDialog(_mActivity);
            sourceDialog.setOnClickListeners(this);
        }

        // The labels are reapplied on every show because the same dialog serves both purposes.
        if (typeSelection) {
            sourceDialog.setTopText("原创");
            sourceDialog.setCenterText("转载");
        } else {
            sourceDialog.setTopText("相机");
            sourceDialog.setCenterText("相册");
        }

        sourceDialog.show();
    }

    private void dismissSourceDialog() {
        if (sourceDialog != null) {
            if (sourceDialog.isShowing()) {
                sourceDialog.cancel();
            }
            sourceDialog = null;
        }
    }

    /**
     * Receives the sourceDialog button clicks, since this fragment is the dialog's listener; the
     * bottom button only closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_bottom:
                dismissSourceDialog();
                break;
            case R.id.tv_select_top:
                dismissSourceDialog();
                if (typeSelection) { // 原创
                    articleType = 1;
                    etFrom.setEnabled(false);
                    etFrom.setText("原创");
                } else { // 相机
                    ensureCameraPermission();
                }
                break;
            case R.id.tv_select_center:
                dismissSourceDialog();
                // Choosing reprint clears the source field, focuses it and opens the keyboard so
                // the source can be typed at once.
                if (typeSelection) { // 转载
                    articleType = 0;
                    etFrom.setEnabled(true);
                    etFrom.setText("");
                    etFrom.setHint("请输入转载来源");
                    etFrom.requestFocus();
                    showSoftInput(etFrom);
                } else { // 相册
                    ensureStoragePermission();
                }
                break;
        }
    }

    /**
     * If permissions are missing, PermissionsActivity runs with request 503, and onActivityResult
     * calls takePhoto again once it reports a grant.
     */
    private void ensureCameraPermission() {
        if (PermissionsChecker.lacksPermissions(_mActivity, PermissionsChecker.PERMISSIONS_CAMERA_STORAGE)) {
            Intent intent = new Intent(_mActivity, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
            startActivityForResult(intent, 503);
        } else {
            takePhoto();
        }
    }

    /**
     * Same flow as ensureCameraPermission, with storage permissions only and request 502, ending
     * in pickFromGallery.
     */
    private void ensureStoragePermission() {
        if (PermissionsChecker.lacksPermissions(_mActivity, PermissionsChecker.PERMISSIONS_STORAGE)) {
            Intent intent = new Intent(_mActivity, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_STORAGE);
            startActivityForResult(intent, 502);
        } else {
            pickFromGallery();
        }
    }

    /**
     * 照相并获取图片
     */
    private void takePhoto() {
        if (tempImageFile == null) {
            tempImageFile = FileUtils.createShareFile(_mActivity, "ArticleTemp.png", "passport/", "taiyi/");
        }
        // The camera writes into tempImageFile's URI, so its result intent is not read.
        Intent intent = ImageIntents.cameraIntent(UriUtils.getFileUri(_mActivity, tempImageFile));
        startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
    }

    private void pickFromGallery() {
        Intent intent = ImageIntents.galleryIntent();
        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logDebug("requestCode(%s), resultCode(%s), data(%s)", requestCode, resultCode, data);

        // 权限申请返回，0 表示已授权
        if (requestCode == 503) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                takePhoto();
            }
            return;
        } else if (requestCode == 502) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                pickFromGallery();
            }
            return;
        }
        // A cancelled camera or gallery screen is ignored without a message.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case REQUEST_IMAGE_CAMERA: { // 相机返回
                if (FileUtils.isValidFile(tempImageFile)) {
                    // The editor's usable width is the target width for scaling.
                    insertImage(tempImageFile.getAbsolutePath(), rteContent.getEnableWidth());
                } else {
                    showShortToast("图片插入失败，无效文件");
                }
                break;
            }
            case REQUEST_IMAGE_GALLERY: { // 相册返回
                if (data != null && data.getData() != null) {
                    // The gallery URI is resolved to a file path because insertImage reads from a
                    // path.
                    String imagePath = UriUtils.getFilePath(getContext(), data.getData());
                    if (FileUtils.isValidFile(imagePath)) {
                        insertImage(imagePath, rteContent.getEnableWidth());
                    } else {
                        showShortToast("图片插入失败，无效文件");
                    }
                } else {
                    showShortToast("图片插入失败，无效文件");
                }
                break;
            }
        }
    }

    private void insertImage(final String path, final int width) {
        showProgressDialog("正在插入图片...", false);

        // Decodes, rotates and saves the image on an io thread, then hands the saved path to the
        // editor on the main thread.
        insertSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                try {
                    float screenWidth = ScreenUtils.getScreenWidth(getContext());
                    float screenHeight = ScreenUtils.getScreenHeight(getContext());

                    // 压缩图片
                    Bitmap newBitmap = ImageUtils.fileToBitmap(path, width, screenHeight);

                    // 旋转角度
                    int degree = ImageUtils.readPictureDegree(path);
                    // When the picture reports a nonzero degree, the bitmap is turned by that much
                    // and the unturned bitmap is recycled to free its memory.
                    if (degree != 0) {
                        Bitmap temp = newBitmap;
                        newBitmap = ImageUtils.toTurn(temp, degree);
                        if (temp != null) {
                            temp.recycle();
                        }
                    }

                    // The copy is named after the current time in milliseconds with no extension,
                    // inside imageDirPath, which is what lets the replay recognise it as an image.
                    File imageFile = new File(imageDirPath + File.separator + String.valueOf(System.currentTimeMillis()));
                    FileUtils.createFile(imageFile);
                    // onNext and onCompleted fire only when the write succeeds; otherwise onError
                    // carries the message shown in the toast.
                    if (ImageUtils.bitmapToFile(newBitmap, imageFile.getAbsolutePath())) {
                        subscriber.onNext(imageFile.getAbsolutePath());
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception("图片存储失败"));
                    }
                } catch (Throwable e) {
                    AppLog.logError(e);
                    subscriber.onError(e);
                }
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
                cancelProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                cancelProgressDialog();
                showShortToast("图片插入失败，" + e.getMessage());
            }

            @Override
            public void onNext(String filePath) {
                addImageToEditor(filePath);
            }

            /**
             * 将图片插入到编辑框中
             */
            private void addImageToEditor(String filePath) {
                rteContent.insertImage(filePath);
            }
        });
    }

    @Override
    public void showCircleInfo(boolean status, Throwable error, CircleInfo circleInfo) {

    }

    @Override
    public void showArticle(boolean status, Throwable error, CircleArticleInfo articleInfo) {

    }

    @Override
    public void showUpdatedArticle(boolean status, Throwable error, CircleArticleInfo articleInfo) {

    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onStatusChanged(boolean status, Throwable error, int circleStatus) {

    }

    /**
     * On success draft saving is turned off before back(), so leaving the screen neither saves a
     * draft nor posts ContentWrapper.
     */
    @Override
    public void onOperationDone(boolean status, Throwable error) {
        cancelProgressDialog();
        if (status) {
            draftEnabled = false;
            EventBus.getDefault().post(new TextWrapper(currentUserId));
            back();
        } else {
            cancelProgressDialog();
            showShortToast("文章发布失败，" + error.getMessage());
        }
    }
}
