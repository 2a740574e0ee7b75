/*
 * Guides the user through scanning the front of an identity card, correcting the recognized name
 * and number, and uploading the card image before moving on to face detection. initView leaves
 * both text inputs disabled and starts a blinking hint on the card placeholder. Tapping the
 * placeholder checks camera and storage permissions, going through PermissionsActivity (request
 * 503) when needed, and then launches the scanner activity. onActivityResult stores the scanned
 * image path, fills and enables the inputs, and the next-step button validates them before
 * uploadIdCardImage sends the image on an IO thread. On success the activity opens
 * FaceDetectActivity and finishes. idCardImagePath is shared by the click validation, the upload
 * and onDestroy, which deletes the scanned file.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.intsig.idcardscan.sdk.ResultData;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.MyUtils;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.PermissionsChecker;
import org.renlerix.framework.net.RxService;
import org.renlerix.framework.net.exception.ServerException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdCardScanCreditActivity extends BaseAppActivity implements TextWatcher, TextView.OnEditorActionListener {

    private static final String encodedSecret = "YOUR_APP_KEY";
    /**
     * Request code that identifies the scanner's result in onActivityResult; it stays distinct
     * from 503, the code used for the permission screen.
     */
    private static final int REQUEST_ID_CARD_SCAN = 100;

    private RelativeLayout backButton;
    private TextView rightText;
    private TextView titleText;
    private TextView nextStepButton;
    private LinearLayout scanLayout;
    private EditText idNameInput;
    private EditText idNumberInput;
    private String userName;
    private String idNumber;
    private ImageView idCardImage;
    private ImageView idPositiveImage;
    private String idCardImagePath;
    private View navBarLayout;
    /**
     * Kept so onDestroy can unsubscribe an upload that is still running, which stops its callbacks
     * from touching the finished activity.
     */
    private Subscription uploadSubscription;
    /**
     * Created lazily by showProgress and reused for every upload, so only one dialog instance
     * exists per activity.
     */
    private ProgressDialog progressDialog;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_id_card_scan_credit;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        idNumberInput.clearFocus();
        MyUtils.colseKeyboard(this, idNumberInput);//关闭软键盘
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = idNameInput.getText().toString().trim();  //获取姓名
        String number = idNumberInput.getText().toString().trim(); //获取身份证号码
        if (name.length() == 0 || number.length() != 18) {
            nextStepButton.setBackgroundResource(R.drawable.shape_dark_gray_radius_8);
        } else {
            nextStepButton.setBackgroundResource(R.drawable.selector_btn_blue_radius_8);
        }
    }

    /**
     * Fades alpha from 1 to 0 over 950 ms, reverses and repeats without end, so one full fade out
     * and back takes 1900 ms. A null view is ignored.
     */
    private void startBlinking(View view) {
        if (view != null) {
            Animation blinking = new AlphaAnimation(1, 0);
            blinking.setDuration(950);
            blinking.setInterpolator(new LinearInterpolator());
            blinking.setRepeatCount(Animation.INFINITE);
            blinking.setRepeatMode(Animation.REVERSE);
            view.startAnimation(blinking);
        }
    }

    /**
     * clearAnimation ends the endless blink that startBlinking started.
     */
    private void stopBlinking(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    @Override
    protected void initView() {
        // When the user arrives from first registration, swipe-back is off, so leaving has to go
        // through back(), which opens MainActivity.
        setSwipeBackEnable(!isFirstRegisterEnter());
        idNameInput = (EditText) findViewById(R.id.idname);
        // Both inputs stay disabled until a scan result with a valid image file reaches
        // onActivityResult.
        idNameInput.setEnabled(false);
        idNameInput.addTextChangedListener(this);
        idNumberInput = (EditText) findViewById(R.id.idnumber);
        idNumberInput.setEnabled(false);
        idNumberInput.addTextChangedListener(this);
        idNumberInput.setOnEditorActionListener(this);
        nextStepButton = (TextView) findViewById(R.id.btn_next_step);
        nextStepButton.requestFocus();   //获取焦点
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are saved into fields here because openFaceDetect reads them
                // later and passes them on.
                userName = idNameInput.getText().toString().trim(); //获取身份名称
                idNumber = idNumberInput.getText().toString().trim();
                // The checks run in order: scanned image, name, number present, number length 18.
                // Only the first failure is shown. For example, a name with the number "12345"
                // produces the wrong-length toast, and the upload starts only when all checks
                // pass.
                if (TextUtils.isEmpty(idCardImagePath)) {
                    ToastUtils.showToast(IdCardScanCreditActivity.this, "请先拍摄身份证正面照片");
                } else if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(IdCardScanCreditActivity.this, "姓名不能为空");
                } else if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showToast(IdCardScanCreditActivity.this, "身份证号码不能为空");
                } else if (idNumber.length() != 18) {
                    ToastUtils.showToast(IdCardScanCreditActivity.this, "身份证号码位数不对");
                } else {
                    uploadIdCardImage(idCardImagePath);
                }
            }
        });

        scanLayout = (LinearLayout) findViewById(R.id.ll_scan_layout);
        scanLayout.setVisibility(View.VISIBLE);
        idCardImage = (ImageView) findViewById(R.id.iv_id_card);
        idCardImage.setVisibility(View.GONE);

        navBarLayout = findViewById(R.id.navBar_Layout);
        titleText = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.personal_title));
        rightText = (TextView) navBarLayout.findViewById(R.id.tv_right);
        rightText.setText(R.string.cancel_certification);
        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        // In the first-registration flow the right nav-bar button is shown and both it and the
        // back button call back(). Otherwise only the back button is wired, and it still goes
        // through back().
        if (isFirstRegisterEnter()) {
            RelativeLayout rightBtnLayout = (RelativeLayout) findViewById(R.id.btn_right);
            rightBtnLayout.setVisibility(View.VISIBLE);
            rightBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }

        idPositiveImage = (ImageView) findViewById(R.id.image_idpostive);
        idPositiveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blink stops on the first tap and is not restarted, even if permission is
                // refused or the scan is cancelled.
                stopBlinking(idPositiveImage);
                checkPermissionsThenScan();
            }
        });
        startBlinking(idPositiveImage);
    }

    private void checkPermissionsThenScan() {
        // When the camera or storage permissions are missing, the permission list goes to
        // PermissionsActivity and its answer comes back under request 503. Otherwise the scanner
        // starts at once.
        if (PermissionsChecker.lacksPermissions(this, PermissionsChecker.PERMISSIONS_CAMERA_STORAGE)) {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission",
                    PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
            startActivityForResult(intent, 503);
        } else {
            launchIdCardScanner();
        }
    }

    @Override
    public void onBackPressedSupport() {
        back();
    }

    /**
     * Shared by the back button, the right nav-bar button and system back. In the
     * first-registration flow it opens MainActivity before finishing, so the user lands there
     * rather than on whatever screen lies beneath.
     */
    private void back() {
        if (isFirstRegisterEnter()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
            uploadSubscription = null;
        }
        // Deletes the scanned image that the scanner saved in the private folder, because after
        // the upload nothing reads it again.
        FileUtils.deleteFileOrDir(idCardImagePath, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logDebug("requestCode(%s), resultCode(%s)", requestCode, resultCode);

        // A permission result launches the scanner only when PermissionsActivity reports a grant;
        // any other result leaves the screen as it was. A scanner result is handled only on
        // RESULT_OK, so a cancelled scan keeps the earlier fields.
        if (requestCode == 503) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                launchIdCardScanner();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_ID_CARD_SCAN) {
            idCardImagePath = data.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
            AppLog.logDebug("id card image path(%s)", idCardImagePath);
            // When the file check fails, only a toast is shown, and the inputs and image view stay
            // as they were.
            if (!FileUtils.isValidFile(idCardImagePath)) {
                ToastUtils.showToast(this, "身份证扫描文件无效");
            } else {
                data.getStringExtra("EXTRA_KEY_RESULT_AVATAR");
                ResultData resultData = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                // Setting the text fires afterTextChanged, so the button colour follows the
                // recognized values straight away.
                idNameInput.setText(resultData.getName());
                idNumberInput.setText(resultData.getId());
                // Swaps the scan prompt for a preview decoded from the saved image file.
                scanLayout.setVisibility(View.GONE);
                idCardImage.setVisibility(View.VISIBLE);
                idCardImage.setImageBitmap(ImageUtils.fileToBitmap(idCardImagePath));
                // Enabled only now, so the user can correct what the scanner recognized before
                // pressing next step.
                idNameInput.setEnabled(true);
                idNumberInput.setEnabled(true);
                nextStepButton.requestFocus();   //获取焦点
            }
        }
    }

    /**
     * Shows the dialog, then builds an Observable that does the blocking request on Schedulers.io
     * and delivers its result on the main thread. It never emits items: the only outcome is
     * onCompleted or onError.
     */
    private void uploadIdCardImage(final String imagePath) {
        showProgress("证件信息上传中.....");
        uploadSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    AppLog.logInfo("image size before base64 encode(%s)", new File(imagePath).length());
                    // The image is compressed to at most 350 KB.
                    String identityImageFrontBase64 = ImageUtils.bitmapToBase64(ImageUtils.fileToBitmap(imagePath), 350);
                    AppLog.logInfo("image size after base64 encode(%s)", identityImageFrontBase64.getBytes().length);
                    String appKey = getString(R.string.taiipst_api_appkey);
                    String userAddress = UserDataManager.getInstance().getBasicInfo().getAddress();
                    // TreeMap keeps the keys in sorted order for the signature, which covers only
                    // Appkey and Address. The image field added to the form below is not in this
                    // map.
                    Map<String, String> requestMap = new TreeMap<>();
                    requestMap.put("Appkey", appKey);
                    requestMap.put("Address", userAddress);
                    String sign = MyUtils.mSignatureAlgorithm(requestMap);//把请求参数添加到链表传进去签名算法
                    //下面是请求服务端，并传参
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    formBodyBuilder.add("Appkey", appKey);
                    formBodyBuilder.add("Address", userAddress);
                    formBodyBuilder.add("Sign", sign);
                    formBodyBuilder.add("imgBase64_NoSign", identityImageFrontBase64);

                    // execute() blocks, which is acceptable here because subscribeOn moves this
                    // work to the IO scheduler.
                    Response<BaseOldApiBody> response = RxService.createApi(UserAccountApi.class).identityCardFront(formBodyBuilder.build()).execute();
                    // There are two levels of failure. A non-2xx HTTP status becomes an
                    // HttpException, and a body that reports failure becomes a ServerException
                    // carrying its error. Only when both succeed does the upload complete.
                    if (!response.isSuccessful()) {
                        subscriber.onError(new HttpException(response));
                    } else {
                        BaseOldApiBody body = response.body();
                        if (!body.isSuccessful()) {
                            subscriber.onError(new ServerException(body.getError()));
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                } catch (Throwable throwable) {
                    // Any Throwable, including image decoding or encoding failures and errors from
                    // reading user data, ends up in onError, so the dialog is always dismissed and
                    // a toast is shown.
                    subscriber.onError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {


            @Override
            public void onCompleted() {
                // The dialog is dismissed before navigation, because openFaceDetect finishes this
                // activity.
                dismissProgress();
                // 跳转到人脸识别界面
                openFaceDetect();
            }

            @Override
            public void onError(Throwable e) {
                AppLog.logError("upload id card image failure. " + e.getMessage());
                dismissProgress();
                // The server or exception message is appended to the toast. The next-step button
                // stays wired, so tapping it again retries the upload.
                ToastUtils.showToast(IdCardScanCreditActivity.this, "上传身份证图片失败，" + e.getMessage());

            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    private void launchIdCardScanner() {
        AppLog.logDebug("go to ISCardScanActivity");
        Intent statIntent = new Intent(this, ISCardScanActivity.class);
        // The scanner saves its output under the private "idcardscan" folder, and that path comes
        // back as EXTRA_KEY_RESULT_IMAGE in onActivityResult.
        statIntent.putExtra("EXTRA_KEY_IMAGE_FOLDER", FileUtils.createPrivateDir(this, "idcardscan" + File.separator).getAbsolutePath());
        statIntent.putExtra("EXTRA_KEY_COLOR_MATCH", Color.RED);
        statIntent.putExtra("EXTRA_KEY_COLOR_NORMAL", Color.GREEN);
        statIntent.putExtra("EXTRA_KEY_APP_KEY", getString(R.string.ocr_aap_key));
        statIntent.putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别");
        startActivityForResult(statIntent, REQUEST_ID_CARD_SCAN);
    }


    /**
     * Passes on the name and number that passed validation at click time, together with the
     * first-registration flag, so the next screen keeps the same exit behaviour. finish() stops
     * back from returning to this screen.
     */
    private void openFaceDetect() {
        //进入活体检测界面
        Intent intent = new Intent(this, FaceDetectActivity.class);
        //将身份证信息传到下一个界面
        Bundle bundle = new Bundle();
        bundle.putString("name", userName);
        bundle.putString("number", idNumber);
        intent.putExtras(bundle);
        intent.putExtra("FIRST_REGISTER_ENTER", isFirstRegisterEnter());
        startActivity(intent);
        finish(); //销毁
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread. The single cached dialog is
     * reused and only its message changes.
     */
    private void showProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(IdCardScanCreditActivity.this);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    /**
     * Does nothing if no dialog was ever created; otherwise the dismiss is posted to the UI
     * thread.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }
}
