/*
 * Lets a new user set a head picture after the nickname step, then routes onward by certification
 * state. A tap on the picture text checks the network and offers camera or gallery through
 * SelectDialog. It asks PermissionsActivity for any missing permission, crops the chosen image
 * into cropFile and hands its path to the presenter, which answers through showAllInfo or
 * showError. Permission, camera, gallery and crop results all return through onActivityResult,
 * keyed by request code. The skip button and the back key leave the step, and onDestroyView stops
 * any pending upload poll and deletes the temporary files.
 */
package com.welnozo.sharepassport.ui.fragment.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.account.AllInfoContract;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.upload.UserLogoUploader;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.shareimage.SharePublicImagePresenter;
import com.welnozo.sharepassport.ui.fragment.credit.RealNameAuthenticationFragment;
import com.welnozo.sharepassport.ui.view.dialog.SelectDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ImageIntents;
import com.welnozo.sharepassport.util.UriUtils;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.io.File;
import java.util.List;

import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.NetworkUtils;
import org.renlerix.doraemon.PermissionsChecker;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * [设置头像]
 */
public class ShareHeadPictureFragment extends BaseAppFragment<SharePublicImagePresenter,UserLogoUploader> implements AllInfoContract.AllInfoView {

    /**
     * Request codes for the camera, gallery and crop activities. Permission requests use 503 and
     * 502 instead, so the two sets never collide in onActivityResult.
     */
    private final static int REQUEST_CAMERA  = 0x01;
    private final static int REQUEST_GALLERY = 0x02;
    private final static int REQUEST_CROP    = 0x03;

    @BindView(R.id.image_head_share) RoundedImageView imageHeadShare;
    @BindView(R.id.tv_share_create_head) TextView tvShareCreateHead;
    @BindView(R.id.btn_create_share_skip) TextView btnCreateShareSkip;
    @BindView(R.id.image_background) ImageView imageBackground;

    /**
     * Crop output, reused across crops, except that a gallery pick deletes it and a fresh one is
     * created. Its path becomes headPicturePath on upload.
     */
    private File cropFile;
    /**
     * Camera output file, created on the first camera launch and reused for later shots.
     */
    private File cameraFile;
    private SelectDialog photoDialog;
    private String headPicturePath;
    /**
     * Set only when the presenter reports success; enterNextPage reads it to decide whether to run
     * the AuthService login.
     */
    private boolean headUploaded;
    /**
     * Subscription of the file poll started by uploadWhenValid; cancelUpload clears it.
     */
    private Subscription uploadSubscription;

    public static ShareHeadPictureFragment newInstance(){
        Bundle args = new Bundle();
        ShareHeadPictureFragment fragment = new ShareHeadPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutResID(){
        return R.layout.activity_share_head_picture;
    }

    @Override public void onLazyInitView(@Nullable final Bundle savedInstanceState){
        super.onLazyInitView(savedInstanceState);

        hideToolbarRightMenu();
        hideToolbarLeftMenu();
        setSwipeBackEnable(false);

        showToolbarTitle(getString(R.string.set_create_head_picture));

        // The label mirrors enterNextPage. It uses enter_share_passport when MainActivity will
        // open (first registration, or certification succeeded or in progress) and
        // enter_certifition when RealNameAuthenticationFragment will be started.
        if (!isFirstRegisterEnter()) {
            CertificationInfo certificationInfo = UserDataManager.getInstance().getCertificationInfo();
            if(certificationInfo != null
                    && (certificationInfo.certifySuccess() || certificationInfo.certifying())){
                //已认证或认证中
                btnCreateShareSkip.setText(getString(R.string.enter_share_passport));
            }else{
                //未认证
                btnCreateShareSkip.setText(getString(R.string.enter_certifition));
            }
        } else {
            //第一次进入
            btnCreateShareSkip.setText(getString(R.string.enter_share_passport));
        }
    }

    @Override public void showError(String errorMsg){
        cancelProgressDialog();
        showShortToast(errorMsg);
    }

    /**
     * Success callback for the upload; the arguments are not read. It sets headUploaded and shows
     * the avatar decoded from the local file at headPicturePath.
     */
    @Override public void showAllInfo(List<AllInfo> allInfo,Throwable throwable){
        cancelProgressDialog();
        headUploaded = true;
        imageHeadShare.setImageBitmap(ImageUtils.fileToBitmap(headPicturePath));
        tvShareCreateHead.setText(getString(R.string.update_share_head_image));
    }


    @Override public void onSupportInvisible(){
        super.onSupportInvisible();
    }

    /**
     * Needs a non-null cropFile. showWaiting is false when uploadWhenValid has already opened the
     * same progress dialog.
     */
    private void uploadHeadPicture(boolean showWaiting){
        if(showWaiting) {
            showProgressDialog(getString(R.string.avatar_modifying));
        }
        imageHeadShare.setVisibility(View.VISIBLE);
        headPicturePath = cropFile.getAbsolutePath();
        // Lowers the background image to 20% opacity once the avatar is shown over it.
        dimBackground();
        mPresenter.loadAllInfo(headPicturePath);
    }

    @OnClick({R.id.tv_share_create_head,R.id.btn_create_share_skip})
    public void onViewClicked(View view){
        switch(view.getId()){
            case R.id.tv_share_create_head:
                if(NetworkUtils.isConnected(_mActivity) && NetworkUtils.isAvailable(_mActivity)){
                    showPhotoDialog();
                }else{
                    showError("网络不可用，请联网后重试");
                }
                break;
            case R.id.btn_create_share_skip:
                enterNextPage();
                break;
        }
    }

    //进入下一页
    private void enterNextPage() {
        // Three outcomes. First registration opens MainActivity and finishes this activity, and
        // later entries with certification succeeded or in progress do the same. Otherwise the
        // AuthService login runs only if a head picture was uploaded, and
        // RealNameAuthenticationFragment is pushed.
        if (!isFirstRegisterEnter()) {
            //不为第一次注册进入
            CertificationInfo certificationInfo = UserDataManager.getInstance().getCertificationInfo();
            if(certificationInfo != null && (certificationInfo.certifySuccess() || certificationInfo.certifying())){
                //已认证或认证中
                startActivity(MainActivity.class);
                finishCurrentActivity();
            } else{
                if(headUploaded){
                    TYIMClient.getService(AuthService.class).login();//sdk登录
                }
                //未认证
                start(RealNameAuthenticationFragment.newInstance());
            }
            return;
        }
        //第一次注册进入
        startActivity(MainActivity.class);
        finishCurrentActivity();
    }

    /**
     * The dialog is built once and reused. The top and center options dismiss it before acting,
     * and the bottom option only dismisses it.
     */
    private void showPhotoDialog(){
        if(photoDialog == null){
            photoDialog = new SelectDialog(_mActivity);
            photoDialog.setOnClickListeners(new View.OnClickListener(){
                @Override public void onClick(View view){
                    switch(view.getId()){
                        case R.id.tv_select_top:
                            dismissPhotoDialog();
                            takePhoto();
                            break;
                        case R.id.tv_select_center:
                            dismissPhotoDialog();
                            pickFromGallery();
                            break;
                        case R.id.tv_select_bottom:
                            dismissPhotoDialog();
                            break;
                    }
                }
            });
        }
        photoDialog.show();
    }

    private void dismissPhotoDialog(){
        if(photoDialog != null){
            photoDialog.cancel();
        }
    }

    private void takePhoto(){
        // When a permission is missing, PermissionsActivity gets the needed set. onActivityResult
        // relaunches the camera only if it reports PERMISSIONS_GRANTED.
        if(PermissionsChecker.lacksPermissions(_mActivity,PermissionsChecker.PERMISSIONS_CAMERA_STORAGE)){
            Intent intent = new Intent(_mActivity,PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission",PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
            startActivityForResult(intent,503);
        }else{
            launchCamera();
        }
    }

    private void pickFromGallery(){
        if(PermissionsChecker.lacksPermissions(_mActivity,PermissionsChecker.PERMISSIONS_STORAGE)){
            Intent intent = new Intent(_mActivity,PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission",PermissionsChecker.PERMISSIONS_STORAGE);
            startActivityForResult(intent,502);
        }else{
            launchGallery();
        }
    }

    private void launchCamera(){
        if(cameraFile == null){
            cameraFile = FileUtils.createShareFile(_mActivity,getString(R.string.head_picture_share),"passport/","acme/");
        }
        // The camera writes into cameraFile through a URI from UriUtils, so the REQUEST_CAMERA
        // branch checks that file rather than the returned intent.
        startActivityForResult(ImageIntents.takePicture(UriUtils.fromFile(_mActivity,cameraFile)),REQUEST_CAMERA);
    }

    private void launchGallery(){
        startActivityForResult(ImageIntents.pickImage(),REQUEST_GALLERY);
    }

    @Override public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Permission results are handled before the RESULT_OK check because PermissionsActivity
        // reports through its own result codes. Any other result is ignored unless it is
        // RESULT_OK.
        if(requestCode == 503){
            if(resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
                launchCamera();
            }
            return;
        }else if(requestCode == 502){
            if(resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
                launchGallery();
            }
            return;
        }
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case REQUEST_CAMERA:
                    if(FileUtils.isValidFile(cameraFile)){
                        ImageUtils.handPictureDegree(_mActivity,cameraFile);
                        cropPicture(UriUtils.fromFile(_mActivity,cameraFile));
                    }else{
                        showError("获取图片失败(0)");
                    }
                    break;
                case REQUEST_GALLERY:
                    if(data != null && data.getData() != null){
                        // The previous crop file is deleted and the field nulled, so cropPicture
                        // creates a fresh file for this image.
                        FileUtils.deleteFileOrDir(cropFile,true);
                        cropFile = null;
                        cropPicture(data.getData());
                    }else{
                        showError("获取图片失败(1)");
                    }
                    break;
                case REQUEST_CROP:
                    // The crop output may not be valid yet when the crop activity returns; in that
                    // case uploadWhenValid polls for it.
                    if(FileUtils.isValidFile(cropFile)){
                        uploadHeadPicture(true);
                    }else{
                        uploadWhenValid(cropFile);
                    }
                    break;
            }
        }
    }

    // Polls until the cropped file is valid, then uploads it
    private void uploadWhenValid(final File file){
        showProgressDialog(getString(R.string.avatar_modifying));
        uploadSubscription = Observable.create(new Observable.OnSubscribe<Boolean>(){
            @Override public void call(Subscriber<? super Boolean> subscriber){
                // Runs on an io thread and checks the file up to 30 times with a 500 ms sleep
                // between checks. That makes 29 sleeps, about 14.5 seconds, before error (2) is
                // emitted. An interrupted sleep is logged and the loop goes on.
                for(int i = 1, max = 30; ; ++i){
                    AppLog.logDebug("check file is valid(%s).",i);
                    if(FileUtils.isValidFile(file)){
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                        return;
                    }
                    if(i >= max){
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e){
                        AppLog.logError("Thread sleep failure(%s), %s", file.getAbsolutePath(), e.getMessage());
                    }
                }
                subscriber.onError(new Exception("获取图片失败(2)"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>(){
            @Override public void onNext(Boolean succ){
                AppLog.logDebug("delay upload image onNext(%s).", succ);
            }
            // Uploads without opening a second progress dialog, because the one opened at the
            // start of the poll is still showing. cancelUpload first drops the finished
            // subscription.
            @Override public void onCompleted(){
                AppLog.logDebug("delay upload image onCompleted.");
                cancelUpload();
                uploadHeadPicture(false);
            }

            // On timeout the dialog is closed and the exception message is shown through
            // showError.
            @Override public void onError(Throwable e){
                AppLog.logError("delay upload image onError, " + e.toString());
                cancelUpload();
                cancelProgressDialog();
                showError(e.getMessage());
            }
        });
    }

    /**
     * Unsubscribes only while still active and then nulls the field, so repeated calls do nothing.
     */
    private void cancelUpload(){
        if(uploadSubscription != null){
            if(!uploadSubscription.isUnsubscribed()){
                uploadSubscription.unsubscribe();
            }
            uploadSubscription = null;
        }
    }

    private void dimBackground(){
        imageBackground.setAlpha(0.20f);
    }

    private void cropPicture(Uri fileUri){
        if(cropFile == null){
            cropFile = FileUtils.createShareFile(_mActivity,getString(R.string.head_picture_share),"passport/","acme/");
        }
        startActivityForResult(ImageIntents.cropImage(_mActivity,fileUri,cropFile,240),REQUEST_CROP);
    }

    /**
     * Back leaves this step for MainActivity and finishes this activity; returning true stops the
     * default handling.
     */
    @Override public boolean onBackPressedSupport(){
        startActivity(MainActivity.class);
        finishCurrentActivity();
        return true;
    }

    /**
     * Runs before super.onDestroyView. The poll is stopped so its callbacks no longer reach the
     * views, the crop and camera files are deleted and the dialog is cancelled.
     */
    @Override public void onDestroyView(){
        cancelUpload();
        FileUtils.deleteFileOrDir(cropFile,true);
        FileUtils.deleteFileOrDir(cameraFile,true);
        dismissPhotoDialog();
        super.onDestroyView();
    }
}
