/*
 * Requires a live face check before a payment password can be set: the keypad stays hidden until
 * detection succeeds. On first display, missing camera or storage permissions send the user to
 * PermissionsActivity, and otherwise FaceDetectActivity starts. onActivityResult routes the
 * permission result (request code 503) and the detection result (request code 110). On success the
 * captured image is signed and posted through UserAccountApi.submitIdentityCard. The returned
 * transId is kept and later passed, with the entered password, to VerifyPayPasswordFragment. A
 * rejected image opens LiveFailureFragment, and a cancelled detection goes back.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.certification.intelligent.FaceDetectActivity;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BaseNewApiBody;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.MyUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.renlerix.doraemon.NetworkUtils;
import org.renlerix.doraemon.PermissionsChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayPasswordSettingFragment extends BaseAppFragment {

    public static final String TRANS_ID_KEY = "transId";

    @BindView(R.id.tv_setting_pay_password_hint)
    TextView tvSettingPayPasswordHint;
    @BindView(R.id.text_setting_pay_password)
    TextView textSettingPayPassword;
    @BindView(R.id.KeyboardView_pay)
    Keyboard KeyboardViewPay;
    @BindView(R.id.payEditText_pay)
    PayEditText payEditTextPay;
    @BindView(R.id.text_pay_password_verify_error)
    TextView textPayPasswordVerifyError;
    @BindView(R.id.rl_pay_setting_fragment)
    RelativeLayout rlPaySettingFragment;
    Unbinder unbinder;
    private static final String[] KEYBOARD_KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", " ", "0", " "};
    /**
     * Together these two flags choose the toolbar title after detection; with both at their
     * initial true, the setting title is used.
     */
    private boolean isModifyMode = true;
    private boolean isSettingMode = true;
    /**
     * Null until the server accepts a face image. It is read when password input finishes.
     */
    private String transId;

    public static PayPasswordSettingFragment newInstance() {
        Bundle args = new Bundle();
        PayPasswordSettingFragment fragment = new PayPasswordSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_pay_password_setting;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setSwipeBackEnable(false);
        // Hidden before the check starts, so no password can be typed until detection returns
        // RESULT_OK.
        rlPaySettingFragment.setVisibility(View.GONE);
        checkPermissionsAndDetect();
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle(getString(R.string.setting_pay_password));
        initKeyboard();
        initListeners();
    }

    private void initKeyboard() {
        KeyboardViewPay.setKeyboardKeys(KEYBOARD_KEYS);
    }

    private void initListeners() {
        KeyboardViewPay.setOnClickKeyboardListener(new Keyboard.KeyboardClickListener() {
            @Override
            public void onKeyClicked(int index, String value) {
                if (index < 11 && index != 9) {
                    //键盘输入
                    payEditTextPay.appendDigit(value);
                } else if (index == 9) {
                    //点击空格，不处理
                } else if (index == 11) {
                    //点击删除键
                    payEditTextPay.deleteLast();
                }
            }
        });
        payEditTextPay.setOnInputFinishedListener(new PayEditText.InputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // transId is read at the moment input finishes, so it carries the value from the
                // latest accepted face check.
                start(VerifyPayPasswordFragment.newInstance(password, transId, false));
            }
        });
    }

    /**
     * Request code 110 sends the result to the detection branch of onActivityResult.
     * PARAM_NEED_BACK is paired with reading PARAM_BACK_IMAGE from the returned intent.
     */
    private void startFaceDetect() {
        Intent intent = new Intent(_mActivity, FaceDetectActivity.class);
        intent.putExtra("PARAM_NEED_BACK", true);
        startActivityForResult(intent, 110);
    }

    /**
     * 检测权限并去采集人脸
     */
    private void checkPermissionsAndDetect() {
        // When either permission is missing, the permission screen is opened with request code 503
        // and detection waits for its result.
        if (PermissionsChecker.lacksPermissions(_mActivity, PermissionsChecker.PERMISSIONS_CAMERA_STORAGE)) {
            Intent intent = new Intent(_mActivity, PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
            startActivityForResult(intent, 503);
        } else {
            startFaceDetect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 权限设置完返回
        if (requestCode == 503 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            // Only a PERMISSIONS_GRANTED result starts detection; any other result from the
            // permission screen leaves the keypad hidden.
            startFaceDetect();
        }
        // 活体检测返回
        if (requestCode == 110) {

            // RESULT_OK reveals the keypad and then uploads the image. RESULT_CANCELED leaves
            // through back(). Any other code is only logged.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The toast only warns; the upload below is still sent and reports through
                    // onFailure if it cannot connect.
                    if (!NetworkUtils.isAvailable(_mActivity)) {
                        showLongToast("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u94fe\u63a5\u8bbe\u7f6e");
                    }
                    // The progress dialog stays up until one of the upload callbacks cancels it.
                    showProgressDialog(getString(R.string.face_checking));
                    rlPaySettingFragment.setVisibility(View.VISIBLE);
                    hideToolbarRightMenu();
                    showToolbarLeftImageMenu(R.drawable.toolbar_back);
                    // With isModifyMode true and isSettingMode false the modify title would be
                    // shown; at their initial values, both true, the else branch runs.
                    if (isModifyMode && !isSettingMode) {
                        showToolbarTitle(getString(R.string.pay_password_verify_modify));
                    } else {
                        showToolbarTitle(getString(R.string.setting_pay_password));
                    }
                    initKeyboard();
                    initListeners();
                    if (data != null) {
                        AppLog.logDebug("\u6d3b\u4f53\u68c0\u6d4b\u6210\u529f");
                        String image = data.getStringExtra("PARAM_BACK_IMAGE");
                        // 调用活体检测成功接口
                        if (null != image) {

                            String apiKey = getString(R.string.taiipst_api_appkey);
                            String mobilePhone = UserDataManager.getInstance().getBasicInfo().getMobilePhoneNumber();
                            // A TreeMap hands the signing helper the parameters in key order:
                            // Appkey, ImgData_NoSign, Mobile.
                            Map<String, String> pamams = new TreeMap<>();
                            pamams.put("Appkey", apiKey);
                            pamams.put("Mobile", mobilePhone);
                            pamams.put("ImgData_NoSign", image);
                            String sign = MyUtils.mSignatureAlgorithm(pamams);
                            // The form carries the same three values plus Sign, which is computed
                            // from them and not part of the signed map.
                            FormBody.Builder builder = new FormBody.Builder();
                            builder.add("Appkey", apiKey);
                            builder.add("Mobile", mobilePhone);
                            builder.add("ImgData_NoSign", image);
                            builder.add("Sign", sign);
                            org.renlerix.framework.net.RxService.createApi(UserAccountApi.class)
                                    .submitIdentityCard(builder.build())
                                    .enqueue(new Callback<BaseOldApiBody<BaseNewApiBody>>() {
                                        @Override
                                        public void onResponse(Call<BaseOldApiBody<BaseNewApiBody>> call, Response<BaseOldApiBody<BaseNewApiBody>> response) {
                                            cancelProgressDialog();
                                            // A null body, as Retrofit gives for a non-success
                                            // HTTP status, is ignored once the progress dialog is
                                            // closed.
                                            if (response.body() != null) {
                                                if (response.body().isSuccessful()) { //成功
                                                    // Stored before the keypad setup is repeated, so a
                                                    // password entered afterwards is sent with this id.
                                                    transId = response.body().getData().getTransId();
                                                    AppLog.logError("back data" + response.body().getData().getTransId());
                                                    rlPaySettingFragment.setVisibility(View.VISIBLE);
                                                    showToolbarLeftImageMenu(R.drawable.toolbar_back);
                                                    showToolbarTitle(getString(R.string.setting_pay_password));
                                                    initKeyboard();
                                                    initListeners();
                                                } else {

                                                    // The server's error is handed to
                                                    // LiveFailureFragment instead of showing the keypad.
                                                    start(LiveFailureFragment.newInstance(response.body().getError()));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseOldApiBody<BaseNewApiBody>> call, Throwable t) {
                                            // Transport or conversion failure: the progress dialog
                                            // is closed and the exception message is toasted.
                                            cancelProgressDialog();
                                            showErrorToast(t.getMessage());
                                        }
                                    });
                        } else {
                            AppLog.logDebug("\u56fe\u50cf\u91c7\u96c6\u51fa\u73b0\u5f02\u5e38: null == image ");
                        }

                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // Cancelling face detection also leaves this screen.
                    back();
                    break;
                default:
                    AppLog.logDebug("\u6d3b\u4f53\u68c0\u6d4b\u5f02\u5e38\uff1a " + resultCode);
                    break;
            }
        }


    }

    /**
     * Shows the message through ToastUtils with the activity context.
     */
    private void showErrorToast(String message) {
        ToastUtils.showToast(_mActivity,message);
    }

    /**
     * Bound to the toolbar back button; like the back press, it closes the whole activity.
     */
    @OnClick(R.id.fl_toolbar_left_menu)
    public void onViewClicked() {
        finishCurrentActivity();
    }

    /**
     * Consumes the back press and finishes the hosting activity, the same as the toolbar button.
     */
    @Override
    public boolean onBackPressedSupport() {
        finishCurrentActivity();
        return true;
    }
}
