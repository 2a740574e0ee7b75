/*
 * Lets a user who forgot their password prove identity by face before choosing a new one. The face
 * button first checks camera and storage permissions and opens a permission screen if any are
 * missing, then opens a face-detection screen. The captured image comes back in onActivityResult,
 * is signed together with the app key and mobile, and is posted as a form. On success
 * PasswordForgetActivity opens with the mobile and the code passed in by the caller. On failure
 * showFaceCheckError switches the screen to its retry state and counts down the remaining tries.
 * mobile and forgetCode are read once in initView and reused by both the request and the handoff.
 */
package com.welnozo.sharepassport.account.retrieve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.certification.intelligent.FaceDetectActivity;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BaseNewApiBody;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.MyUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.renlerix.doraemon.PermissionsChecker;
import org.renlerix.framework.net.RxService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdFaceCheckActivity extends BaseLoginBeforeActivity {
    /**
     * Request code for the face-detection screen; the permission screen uses 503, and
     * onActivityResult tells the two apart by these values.
     */
    public static final int REQUEST_FACE_DETECT = 110;

    /**
     * Intent extra keys that the launching screen fills; initView reads both.
     */
    public static final String EXTRA_MOBILE = "PARAM_MOBILE";
    public static final String EXTRA_FORGET_CODE = "PARAM_FORGET_CODE";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.btn_back_login)
    TextView btnBackLogin;

    @BindView(R.id.sp_back_login)
    Space spBackLogin;

    @BindView(R.id.btn_face_check)
    TextView btnFaceCheck;

    @BindView(R.id.tv_tip_top)
    TextView tvTipTop;
    
    private String mobile;
    private String forgetCode;
    /**
     * Number of images submitted for checking; showFaceCheckError compares it with 3 to decide
     * when retries run out.
     */
    private int failCount = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd_face_check;
    }

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.face_check_title);

        Intent intent = getIntent();
        mobile = intent.getStringExtra(EXTRA_MOBILE);
        forgetCode = intent.getStringExtra(EXTRA_FORGET_CODE);

        tvPhoneNum.setText(mobile);
    }

    @OnClick({R.id.btn_back, R.id.btn_back_login, R.id.btn_face_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both back buttons leave by starting the login screen and finishing this one, not by
            // simply returning to the previous screen.
            case R.id.btn_back:  // 返回
            case R.id.btn_back_login: // 返回登录页
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            case R.id.btn_face_check: // 人脸检测
                checkPermissionsThenDetect();
                break;
        }
    }

    /**
     * Detection starts directly only when PermissionsChecker reports nothing missing; otherwise
     * the permission screen gets the needed list, and its answer arrives as request 503.
     */
    private void checkPermissionsThenDetect() {
        if (PermissionsChecker.lacksPermissions(this, PermissionsChecker.PERMISSIONS_CAMERA_STORAGE)) {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
            startActivityForResult(intent, 503);
        } else {
            startFaceDetect();
        }
    }

    private void startFaceDetect() {
        Intent intent = new Intent(this, FaceDetectActivity.class);
        intent.putExtra("PARAM_NEED_BACK", true);
        startActivityForResult(intent, REQUEST_FACE_DETECT);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // A result other than PERMISSIONS_GRANTED does nothing, so the user has to press the face
        // button again.
        if (requestCode == 503) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                startFaceDetect();
            }
        } else if (requestCode == REQUEST_FACE_DETECT) {
            switch (resultCode) {
                // Cancelling detection is only logged; failCount is not raised and the screen
                // stays as it was.
                case RESULT_CANCELED:
                    AppLog.logError("RESULT_CANCELED");
                    break;

                case RESULT_OK:
                    showProgressDialog(getString(R.string.face_checking));
                    // Raised before the outcome is known; a success leaves the screen, so only the
                    // failure paths see the new value.
                    failCount++;
                    String imgData = data.getStringExtra("PARAM_BACK_IMAGE");
                    String appkey = getString(R.string.taiipst_api_appkey);
                    String sign;

                    // TreeMap hands the entries to MyUtils.mSignatureAlgorithm in key order
                    // (Appkey, ImgData_NoSign, Mobile), whatever order they were put in.
                    Map<String, String> map = new TreeMap<>();
                    map.put("Appkey", appkey);
                    map.put("Mobile", mobile);
                    map.put("ImgData_NoSign", imgData);

                    sign = MyUtils.mSignatureAlgorithm(map);

                    // The form carries the same three fields as the signed map plus the resulting
                    // Sign, so its values have to match the map's.
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    bodyBuilder.add("Appkey", appkey);
                    bodyBuilder.add("Mobile", mobile);
                    bodyBuilder.add("ImgData_NoSign", imgData);
                    bodyBuilder.add("Sign", sign);

                    // 上传到oldapi接口
                    RxService.createApi(UserAccountApi.class).submitIdentityCard(bodyBuilder.build())
                            .enqueue(new Callback<BaseOldApiBody<BaseNewApiBody>>() {
                                @Override
                                public void onResponse(Call<BaseOldApiBody<BaseNewApiBody>> call, Response<BaseOldApiBody<BaseNewApiBody>> response) {
                                    cancelProgressDialog();
                                    // Success needs both a parsed body and its isSuccessful flag;
                                    // with a null body the error text falls back to the HTTP
                                    // response message.
                                    if (response.body() != null && response.body().isSuccessful()) {
                                        ToastUtils.showToast(ForgetPwdFaceCheckActivity.this, getString(R.string.face_check_tip_success));

                                        // 跳转输入密码页面
                                        Intent intent = new Intent(ForgetPwdFaceCheckActivity.this, PasswordForgetActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oldMobile", mobile);
                                        bundle.putString("code", forgetCode);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        showFaceCheckError(response.body() != null ? response.body().getError() : response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseOldApiBody<BaseNewApiBody>> call, Throwable t) {
                                    // A network or parsing failure also uses up an attempt,
                                    // because failCount was already raised before the call.
                                    cancelProgressDialog();
                                    showFaceCheckError(t.getMessage());
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Puts the screen into its failure state and shows 3 - failCount retries; e.g. after the first
     * failure failCount is 1 and the button offers 2.
     */
    private void showFaceCheckError(String errInfo) {
        ToastUtils.showToast(this, getString(R.string.face_check_tip_top) + ": " + errInfo);

        tvTipTop.setText(R.string.face_check_tip_top);
        btnBackLogin.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.face_check_tip);
        btnFaceCheck.setText(getString(R.string.face_check_try_again, 3 - failCount));

        // On the third failure the retry button and its spacer are hidden and the final error text
        // replaces the tip, leaving only the back-to-login button.
        if (failCount == 3) {
            btnFaceCheck.setVisibility(View.GONE);
            spBackLogin.setVisibility(View.GONE);
            tvTip.setText(R.string.face_check_error);
        }
    }

}
