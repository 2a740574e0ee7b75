/*
 * Lets the user edit their shared profile: the name, the introduction, the avatar and the
 * background image. Name and introduction edits open ModifyFragment. The new value comes back as a
 * UserInfoModifiedEvent over EventBus. For the avatar and the background, a selection dialog leads
 * to the camera or the gallery, with a permission check first. The picked image is cropped into
 * avatarFile, then the presenter uploads it. The presenter's answer arrives in showUser, which
 * refreshes the view, posts an event and saves the cached user info. The isHeadModify flag
 * decides, at every step of that chain, whether the avatar or the background is handled.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.user.UserContract;
import com.welnozo.sharepassport.entity.user.BasicUserInfo;
import com.welnozo.sharepassport.event.placeholder.UserInfoModifiedEvent;
import com.welnozo.sharepassport.user2.UserRemoteSourceImpl;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.presenter.search.UserSearchPresenter;
import com.welnozo.sharepassport.ui.fragment.modify.ModifyFragment;
import com.welnozo.sharepassport.ui.view.dialog.SelectDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ImageIntents;
import com.welnozo.sharepassport.util.UriUtils;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.NetworkUtils;
import org.renlerix.doraemon.PermissionsChecker;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class MineSharedInfoFragment extends BaseAppFragment<UserSearchPresenter, UserRemoteSourceImpl>
        implements View.OnClickListener, UserContract.UserView {

    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_GALLERY = 2;
    private static final int REQUEST_CODE_CROP = 3;

    /**
     * Selects avatar (true) or background (false) for the crop size, the upload call and the event
     * posted in showUser; it is set by the row last tapped.
     */
    private boolean isHeadModify = true;

    /**
     * Temporary photo target for the camera; it is created once and reused for later captures, and
     * deleted in onDestroyView.
     */
    private File cameraFile;
    /**
     * Crop output, which is also the file uploaded; it is recreated for each crop and deleted in
     * onDestroyView.
     */
    private File avatarFile;
    /**
     * Raw profile values kept so ModifyFragment can be opened prefilled; introduction holds the
     * real description, never the placeholder text shown when it is empty.
     */
    private String userName;
    private String introduction;
    /**
     * Pixel radius for the rounded image corners, computed once from 8 dp in onLazyInitView.
     */
    private int cornerRadius;

    private SelectDialog avatarDialog;
    /**
     * Pending file-polling job from uploadWhenValid; it is null when nothing is polling.
     */
    private Subscription uploadSubscription;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;

    public static MineSharedInfoFragment newInstance() {
        Bundle args = new Bundle();
        MineSharedInfoFragment fragment = new MineSharedInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sharederinfo;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getString(R.string.edit_data));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        EventBus.getDefault().register(this);

        cornerRadius = ScreenUtils.dip2px(_mActivity, 8);

        BasicUserInfo basicUserInfo = UserDataManager.getInstance().getBasicUserInfo();
        if (basicUserInfo == null) {
            TYIMUserInfo userInfo = TYIMClient.getService(UserService.class).getCurrentUserInfo();
            basicUserInfo = new BasicUserInfo(userInfo);
            UserDataManager.getInstance().saveBasicUserInfo(_mActivity, basicUserInfo);
        }
        showUserInfo(basicUserInfo);
    }

    @OnClick({R.id.rl_modify_name, R.id.rl_modify_head, R.id.rl_modify_back, R.id.rl_modify_introduction})
    public void onViewClicked(View view) {

        if (!NetworkUtils.isConnected(_mActivity) || !NetworkUtils.isAvailable(_mActivity)) {
            showError("网络不可用，请联网后重试");
            return;
        }

        switch (view.getId()) {
            case R.id.rl_modify_name:
                start(ModifyFragment.createWithContent(1, userName));
                break;
            case R.id.rl_modify_head:
                showAvatarDialog();
                // Setting the flag after show() is still in time, because the dialog only acts on
                // a later button click.
                isHeadModify = true;
                break;
            case R.id.rl_modify_back:
                showAvatarDialog();
                isHeadModify = false;
                break;
            case R.id.rl_modify_introduction:
                start(ModifyFragment.createWithContent(3, introduction));
                break;
        }
    }

    /**
     * A null user leaves the views as they are. The placeholder replaces only the displayed text,
     * so an empty description still reaches ModifyFragment as empty.
     */
    private void showUserInfo(BasicUserInfo user) {
        if (null != user) {
            this.userName = user.userName;
            tvName.setText(userName);

            String introduction = user.desc;
            this.introduction = introduction;
            if (TextUtils.isEmpty(introduction)) {
                introduction = "您的共享号还没有简介哟！快去完善吧！";
            }
            tvIntroduction.setText(introduction);

            ImageLoader.loadRoundedCornersAndCache(this, user.avatarUrl,
                    R.mipmap.head_default, ivHead, cornerRadius);
            ImageLoader.loadRoundedCornersAndCache(this, user.backgroundImgUrl,
                    R.mipmap.place_holder, ivBack, cornerRadius);
        }
    }

    @Subscribe
    public void onInfoModifiedEvent(UserInfoModifiedEvent event) {
        switch (event.getType()) {
            case 1:
                userName = event.getValue();
                tvName.setText(event.getValue());
                break;
            case 3:
                introduction = event.getValue();
                tvIntroduction.setText(event.getValue());
                break;
        }
    }

    /**
     * The modify argument is false when uploadWhenValid has already shown the progress dialog, so
     * it is not shown twice. The presenter result comes back through showUser.
     */
    private void uploadAvatar(boolean modify) {
        if (modify) {
            showProgressDialog(getString(R.string.avatar_modifying), false);
        }
        if (isHeadModify) {
            mPresenter.uploadAvatar(avatarFile.getAbsolutePath());
        } else {
            mPresenter.uploadBackground(avatarFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.logDebug("requestCode(%s), resultCode(%s), data(%s)",
                requestCode, resultCode, data);

        // The permission results (503 camera, 502 storage, as sent by the check methods) carry
        // PermissionsActivity's own result codes, so they are handled before the RESULT_OK filter
        // below. On grant, the pending action simply restarts.
        if (requestCode == 503) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                openCamera();
            }
            return;
        }

        if (requestCode == 502) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                openGallery();
            }
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA: {//调用相机拍照
                if (FileUtils.isValidFile(cameraFile)) {
                    ImageUtils.handPictureDegree(getContext(), cameraFile);
                    cropImage(UriUtils.toUri(_mActivity, cameraFile));
                } else {
                    showError("获取图片失败(0)");
                }
                break;
            }
            case REQUEST_CODE_GALLERY: {//直接从相册获取
                if (null != data && null != data.getData()) {
                    cropImage(data.getData());
                } else {
                    showError("获取图片失败(1)");
                }
                break;
            }
            // Some crop apps may report success before the output file is complete; a file that is
            // not yet valid is polled by uploadWhenValid instead of failing at once.
            case REQUEST_CODE_CROP: {//取得裁剪后的图片
                if (FileUtils.isValidFile(avatarFile)) {
                    uploadAvatar(true);
                } else {
                    uploadWhenValid(avatarFile);
                }
                break;
            }
        }
    }

    /**
     * 检查相机拍照权限
     */
    private void checkCameraPermission() {
        // Launches PermissionsActivity with the required permission set when any permission is
        // missing. The answer returns to onActivityResult under request code 503.
        if (PermissionsChecker.lacksPermissions(_mActivity, PermissionsChecker.PERMISSIONS_CAMERA_STORAGE)) {
            Intent intent = new Intent(_mActivity, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
            startActivityForResult(intent, 503);
        } else {
            openCamera();
        }
    }

    /**
     * 检查相册权限
     */
    private void checkStoragePermission() {
        if (PermissionsChecker.lacksPermissions(_mActivity, PermissionsChecker.PERMISSIONS_STORAGE)) {
            Intent intent = new Intent(_mActivity, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_STORAGE);
            startActivityForResult(intent, 502);
        } else {
            openGallery();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The URI built from cameraFile is given to the camera app as the output target, which is
        // why the camera result checks the file rather than the intent data.
        if (null == cameraFile) {
            cameraFile = FileUtils.createShareFile(_mActivity, getString(R.string.avatar_temp_name),
                    "passport/", "taiyi/");
        }
        startActivityForResult(ImageIntents.cameraIntent(UriUtils.toUri(_mActivity, cameraFile)), REQUEST_CODE_CAMERA);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        startActivityForResult(ImageIntents.galleryIntent(), REQUEST_CODE_GALLERY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_bottom: {//取消按钮
                dismissAvatarDialog();
                break;
            }
            case R.id.tv_select_top: {//打开相机
                dismissAvatarDialog();
                checkCameraPermission();
                break;
            }
            case R.id.tv_select_center: {//打开相册
                dismissAvatarDialog();
                checkStoragePermission();
                break;
            }
        }
    }

    @Override
    public void showError(String message) {
        showLongToast(message);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        cancelUpload();

        FileUtils.deleteFileOrDir(avatarFile, true);
        FileUtils.deleteFileOrDir(cameraFile, true);
        dismissAvatarDialog();
        super.onDestroyView();
    }

    /**
     * Polls on an IO thread: it checks the file, and if it is not valid yet, sleeps 500 ms and
     * repeats. That makes at most 30 checks and 29 sleeps, about 14.5 s, before it errors.
     * checkFile only signals completion or error, and both results are handled on the main thread.
     */
    private void uploadWhenValid(final File file) {
        showProgressDialog(getString(R.string.avatar_modifying), false);

        //验证文件是否存在，最多检查30次，每次间隔500毫秒
        Observable.interval(0, 500, TimeUnit.MILLISECONDS);
        uploadSubscription = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                checkFile((Subscriber) subscriber);
            }

            private void checkFile(Subscriber<? super Boolean> subscriber) {
                int count = 0;
                while (true) {
                    count++;
                    AppLog.logDebug("check file is valid(%s).", count);
                    if (FileUtils.isValidFile(file)) {
                        subscriber.onCompleted();
                        return;
                    }
                    if (count >= 30) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        AppLog.logError("Thread sleep failure(%s), %s", file.getAbsolutePath(), e.getMessage());
                    }
                }
                subscriber.onError(new Exception("获取图片失败(2)"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object o) {
                        logResult((Boolean) o);
                    }

                    @Override
                    public void onCompleted() {
                        // Clears the finished subscription, then uploads without reopening the
                        // progress dialog already shown at the start.
                        AppLog.logDebug("delay upload image onCompleted.");
                        cancelUpload();
                        uploadAvatar(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError("delay upload image onError, " + e.toString());
                        // Closes the progress dialog opened at the start and shows the error
                        // message raised by checkFile.
                        cancelUpload();
                        cancelProgressDialog();
                        showError(e.getMessage());
                    }

                    private void logResult(Boolean result) {
                        AppLog.logDebug("delay upload image onNext(%s).", result);
                    }
                });
    }

    private void cancelUpload() {
        if (null != uploadSubscription) {
            if (!uploadSubscription.isUnsubscribed()) {
                uploadSubscription.unsubscribe();
            }
            uploadSubscription = null;
        }
    }

    /**
     * Both branches use REQUEST_CODE_CROP, so the crop result is handled the same way. Only the
     * crop size differs: one value of 240 for the avatar, 1200 by 800 for the background.
     */
    private void cropImage(Uri uri) {

        // Created afresh for every crop, so an earlier crop's file is never taken for the new one.
        // uploadAvatar reads the upload path from this file.
        if (null != avatarFile) {
            FileUtils.deleteFileOrDir(avatarFile, true);
            avatarFile = null;
        }
        if (null == avatarFile) {
            avatarFile = FileUtils.createShareFile(_mActivity, getString(R.string.avatar_upload_name),
                    "passport/", "taiyi/");
        }

        int requestCode;

        if (isHeadModify) {
            requestCode = REQUEST_CODE_CROP;
            startActivityForResult(ImageIntents.cropIntent(_mActivity, uri, avatarFile, 240), requestCode);
        } else {
            requestCode = REQUEST_CODE_CROP;
            startActivityForResult(ImageIntents.cropIntent(_mActivity, uri, avatarFile, 1200, 800),
                    requestCode);
        }

    }

    /**
     * 显示头像选择布局(相机或相册)
     */
    private void showAvatarDialog() {
        // The dialog is built once and reused; this fragment is its click listener, and button
        // clicks arrive in onClick.
        if (null == avatarDialog) {
            avatarDialog = new SelectDialog(_mActivity);
            avatarDialog.setOnClickListeners(this);
        }
        avatarDialog.show();
    }

    /**
     * 隐藏头像选择布局
     */
    private void dismissAvatarDialog() {
        if (null != avatarDialog) {
            avatarDialog.cancel();
        }
    }


    @Override
    public void showUser(boolean isSuccess, String message, UserBean bean) {
        cancelProgressDialog();

        if (isSuccess) {
            showLongToast("更改成功");
            showUserInfo(new BasicUserInfo(bean.getUserInfo()));
            if (isHeadModify) {
                EventBus.getDefault().post(new UserInfoModifiedEvent(2, bean.getUserInfo().getAvatarUrl()));
            } else {
                EventBus.getDefault().post(new UserInfoModifiedEvent(4, bean.getUserInfo().getBackgroundImgUrl()));
            }

            UserDataManager.getInstance().saveBasicUserInfo(_mActivity, new BasicUserInfo(bean.getUserInfo()));
        } else {
            showLongToast("更改失败:" + message);
        }
    }
}
