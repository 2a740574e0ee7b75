/*
 * Second login step: it receives the phone number and password as extras, collects a six-digit SMS
 * code and asks the LoginPresenter to log in, with results returned through the LoginView
 * callbacks. onCreate reads the stored location strings before the base onCreate runs. initView
 * fills the fields and watches the code input, and refreshLoginState keeps the login button and
 * its hint in step with that input. On a successful login, onLoginResult saves the profile and
 * cookies, starts a background certification fetch and uploads the location when all of it is
 * known. It then either opens AuthorLoginActivity or logs into the IM service and routes by result
 * code.
 */
package com.welnozo.sharepassport.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lidroid.xutils.HttpXUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.register.share.SharePublicActivity;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.authorization.third.AuthorLoginActivity;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.contract.account.login.LoginView;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.model.login.LoginModel;
import com.welnozo.sharepassport.presenter.login.LoginPresenter;
import com.welnozo.sharepassport.util.CookieSync;
import com.welnozo.sharepassport.util.LogUtils;
import com.welnozo.sharepassport.util.PhoneUtils;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.RequestCallbackWrapper;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.ui.TimeButton;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;

import org.renlerix.doraemon.DeviceUtils;
import org.renlerix.doraemon.SPHelper;
import org.renlerix.framework.net.RxService;
import org.renlerix.framework.net.exception.ServerException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VerifyLoginActivity extends BaseLoginBeforeActivity<LoginPresenter, LoginModel> implements LoginView {
    /**
     * Extra keys read in initView; the password is never displayed, only passed on to the
     * presenter.
     */
    public static final String EXTRA_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String EXTRA_LOGIN_PASSWORD = "LOGIN_PASSWORD";
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_msg_code)
    EditText etMsgCode;
    @BindView(R.id.btn_obtain_msg_code)
    TimeButton btnObtainMsgCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_check_code)
    ImageView ivCheckCode;
    @BindView(R.id.progress)
    CircularProgress progress;
    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Status in a failed login response that makes the check-code icon appear.
     */
    private static final int STATUS_CHECK_CODE_REQUIRED = 5;
    /**
     * Starts as the extra value and is replaced by the server's number in saveUserInfo.
     */
    private String mobileNumber;
    private String msgCode;
    private String loginPassword;
    private long lastRequestTime;
    /**
     * refreshLoginState always sets this to true, so whether a login tap proceeds depends on
     * codeValid.
     */
    private boolean inputValid;
    private boolean codeValid;
    /**
     * Cleared by refreshLoginState; on a blocked login tap it is shown in preference to
     * codeHintMessage.
     */
    private String errorMessage;
    private String codeHintMessage;
    private String locationAddress;
    /**
     * Filled from the login response in saveUserInfo and sent as Address by uploadLocation.
     */
    public String address;
    private String longitude;
    private String latitude;
    private Context context = this;
    /**
     * Sent as Appkey, and included in the signature, in the location upload.
     */
    private String appKey = "YOUR_APP_KEY";

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stored location address, longitude and latitude are read before the base onCreate
        // runs; onLoginResult and uploadLocation use them.
        locationAddress = LocalUserInfo.getInstance(context).getUserInfo("locationAddress");
        Log.e("localAddress", locationAddress);
        longitude = LocalUserInfo.getInstance(context).getUserInfo("longitudes");
        Log.e("localLongtitude", longitude);
        latitude = LocalUserInfo.getInstance(context).getUserInfo("laitude");
        Log.e("localLatitude", latitude);
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate while msgCode is still null, so the login button starts
        // disabled and the code hint is set.
        refreshLoginState();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_verify_login;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        tvTitle.setText("");
        // The number is displayed through PhoneUtils.formatPhoneNumber, but the raw value is kept
        // for the presenter calls.
        mobileNumber = getIntent().getStringExtra(EXTRA_LOGIN_ACCOUNT);
        loginPassword = getIntent().getStringExtra(EXTRA_LOGIN_PASSWORD);
        etPhoneNumber.setText(PhoneUtils.formatPhoneNumber(mobileNumber));
        progress.setVisibility(View.GONE);
        ivCheckCode.setVisibility(View.GONE);
        etMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-reads the trimmed text, hides the check-code icon and re-evaluates
                // the button, so clearing the field disables login again.
                msgCode = etMsgCode.getText().toString().trim();
                ivCheckCode.setVisibility(View.GONE);
                refreshLoginState();
            }
        });
        // Same disabled look that refreshLoginState gives an empty code.
        tvLogin.setClickable(false);
        tvLogin.setBackgroundResource(R.drawable.shape_gray_radius_8);
        tvLogin.setTextColor(getResources().getColor(R.color.text_color_description));
        btnObtainMsgCode.setTextAfter(getString(R.string.after_get_verification_code));
        btnObtainMsgCode.setTextBefore(getString(R.string.msg_verify_code_obtain));
        // Invokes the TimeButton's own onClick once as the screen opens, after its before and
        // after texts are set.
        btnObtainMsgCode.onClick(btnObtainMsgCode);
    }

    /**
     * Posts the stored location and the user's address, signed, to the CustomerPosition endpoint;
     * the reply is only logged and failures are ignored.
     */
    private void uploadLocation() {
        HttpXUtils httpUtils = new HttpXUtils();
        // A TreeMap keeps keys sorted, so the signature always sees Address, Appkey, Latitude,
        // Longitude, OperatorAddress in that order, whatever the insertion order.
        Map<String, String> parameter = new TreeMap<>();
        parameter.put("Address", address);
        parameter.put("Appkey", appKey);
        parameter.put("OperatorAddress", locationAddress);
        parameter.put("Longitude", longitude);
        parameter.put("Latitude", latitude);
        String sign = MyUtils.mSignatureAlgorithm(parameter);
        RequestParams params = new RequestParams();
        // The body carries the same five values as the signed map plus Sign, so a field added to
        // one must be added to the other.
        params.addBodyParameter("Address", address);
        params.addBodyParameter("Appkey", appKey);
        params.addBodyParameter("OperatorAddress", locationAddress);
        params.addBodyParameter("Longitude", longitude);
        params.addBodyParameter("Latitude", latitude);
        params.addBodyParameter("Sign", sign);
        String path_Location = Constants.URL + "/api/CustomerPosition";
        LogUtils.info("path_Location", path_Location);
        httpUtils.send(HttpRequest.HttpMethod.POST, path_Location, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.info("call back app location info", responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * For example, "12345" leaves codeValid false with the hint set, while "123456" sets it true
     * and clears the hint.
     */
    private void refreshLoginState() {
        errorMessage = "";
        inputValid = true;
        if (TextUtils.isEmpty(msgCode)) {
            codeHintMessage = getString(R.string.please_input_right_verification_code);
            codeValid = false;
        } else {
            if (msgCode.length() != 6) {
                codeHintMessage = getString(R.string.please_input_right_verification_code);
                codeValid = false;
            } else {
                codeHintMessage = "";
                codeValid = true;
            }
        }
        // The button's enabled look depends only on both strings being non-empty, not on length,
        // so a five-digit code can still be tapped and then gets the hint toast.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(msgCode)) {
            tvLogin.setClickable(false);
            tvLogin.setBackgroundResource(R.drawable.shape_gray_radius_8);
            tvLogin.setTextColor(getResources().getColor(R.color.text_color_description));
        } else {
            tvLogin.setClickable(true);
            tvLogin.setBackgroundResource(R.drawable.selector_btn_blue_radius_8);
            tvLogin.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick({R.id.tv_login, R.id.btn_obtain_msg_code, R.id.iv_check_code, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Because errorMessage is reset to empty on each refresh, a blocked tap ends up
                // showing codeHintMessage.
                if (inputValid && codeValid) {
                    login();
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(codeHintMessage)) {
                        Toast.makeText(context, codeHintMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_obtain_msg_code:
                // Requests a code for the current mobileNumber.
                mPresenter.sendVerificationCode(mobileNumber, 0);
                break;
            case R.id.iv_check_code:
                // Setting null text fires afterTextChanged, which hides this icon and disables
                // login until a new code is typed.
                etMsgCode.setText(null);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void login() {
        // The spinner is hidden again by showError or by handleLoginResult.
        progress.setVisibility(View.VISIBLE);
        mPresenter.login(mobileNumber, loginPassword, DeviceUtils.getClientId(this),
                DeviceUtils.getDeviceName(), locationAddress, msgCode);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String error) {
        progress.setVisibility(View.GONE);
        showLongToast(error);
    }

    @Override
    public void onSendCodeResult(BaseOldApiBody result) {
        // On failure the server's error goes through showError, which also hides the spinner.
        if (result.isSuccessful()) {
            showLongToast(getString(R.string.send_verification_code_success));
        } else {
            showError(result.getError());
        }
    }

    @Override
    public void onLoginResult(ApiBody<BasicInfo> basicInfo, Headers headers) {
        // saveUserInfo must run before loadCertificationInfo, which reads the address from the
        // basic info that saveUserInfo stores in UserDataManager.
        if (basicInfo.isSuccessful()) {
            saveUserInfo(basicInfo.getData());
            saveCookies(headers);
            loadCertificationInfo();
            SPHelper.getInstance(this).removeAndCommit("PUBLIC_PASSWORD_STATUS");
            LocalUserInfo.getInstance(context).setUserInfo("From_login_or_register_or_author", "login");
            // The upload runs only when the address, longitude and latitude read in onCreate are
            // all non-empty.
            if (!locationAddress.equals("") && !longitude.equals("") && !latitude.equals("")) {
                uploadLocation();
            }
            // The app key stored under ThirdpartAppkey is passed to AuthorLoginActivity as its
            // "code" extra.
            final String Appkey = LocalUserInfo.getInstance(context).getUserInfo("ThirdpartAppkey");
            LogUtils.info("third back boolean:" + isThirdAuthEnter());
            if (!isThirdAuthEnter()) {
                // AuthorLoginActivity sends a logged-out user back to login, so the session is
                // marked as logged in (and the IM session opened) before it starts.
                SharePassportApp.getInstance().setLoggedIn(true);
                TYIMClient.getService(AuthService.class).login();
                Intent intent = new Intent(context, AuthorLoginActivity.class);
                intent.putExtra("code", Appkey);
                startActivity(intent);
                finish();
            } else {
                // In this branch the next screen is not chosen here but in handleLoginResult, once
                // the IM login reports back.
                startAuthLogin();
            }
        } else {
            showError(basicInfo.getError());
            // Only this status reveals the check-code icon; tapping the icon clears the entered
            // code.
            if (basicInfo.getStatus() == STATUS_CHECK_CODE_REQUIRED) {
                ivCheckCode.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies profile fields into LocalUserInfo and UserDataManager, and also overwrites this
     * activity's mobileNumber and address.
     */
    private void saveUserInfo(BasicInfo basicInfo) {
        mobileNumber = basicInfo.getMobilePhoneNumber();
        address = basicInfo.getAddress();
        String nick = basicInfo.getNickName();
        String head = basicInfo.getAvatarUrl();
        String uuid = basicInfo.getUuid();
        List<BasicInfo.EntityBean> entityBeanList = basicInfo.getEntities();
        // "has" is written only when the user has exactly one entity.
        if (entityBeanList.size() == 1) {
            LocalUserInfo.getInstance(context).setUserInfo("has", "");
        }
        // Each entity with grade 1 writes credible_has, so when there are several, the last one in
        // the list is kept.
        for (BasicInfo.EntityBean entity : entityBeanList) {
            if (entity.getGradeId() == 1) {
                LocalUserInfo.getInstance(context).setUserInfo("credible_has", entity.getUserEntityId());
            }
        }
        LocalUserInfo.getInstance(context).setUserInfo("address", address);
        LocalUserInfo.getInstance(context).setUserInfo("oldMobile", mobileNumber);
        LocalUserInfo.getInstance(context).setUserInfo("nike_name", nick);
        LocalUserInfo.getInstance(context).setUserInfo("head_picture", head);
        LocalUserInfo.getInstance(context).setUserInfo("uuid", uuid);
        // The uuid is kept both in LocalUserInfo and in UserDataManager.
        UserDataManager.getInstance().switchUser(this, basicInfo.getUuid());
        UserDataManager.getInstance().saveBasicInfo(this, basicInfo);
    }

    private void startAuthLogin() {
        // The object returned by login() takes a callback that receives the result code, the value
        // and any exception.
        TYIMClient.getService(AuthService.class).login().setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                handleLoginResult(code, result, exception);
            }
        });
    }

    private void handleLoginResult(int code, Void result, Throwable exception) {
        // 隐藏等待
        progress.setVisibility(View.GONE);

        // Code 1 opens SharePublicActivity. Code 200 marks the session logged in and opens
        // MainActivity. Code 1000 picks a toast from the exception type, and any other code shows
        // a restart message.
        switch (code) {
            case 1:
                // Activity 跳转
                startActivity(SharePublicActivity.class);
                finish();
                break;
            case 200:
                SharePassportApp.getInstance().setLoggedIn(true);
                startActivity(MainActivity.class);
                finish();
                break;
            case 1000:
                // Checks run in order and the first matching type decides the message; an
                // exception that matches none has its message appended to the generic text.
                if (exception instanceof retrofit2.adapter.rxjava.HttpException) {
                    showShortToast(getString(R.string.Network_anomalies));
                } else if (exception instanceof ServerException) {
                    showShortToast(exception.getMessage());
                } else if (exception instanceof IOException) {
                    showShortToast(getString(R.string.Network_anomalies_timeout));
                } else {
                    showShortToast(getString(R.string.login_anomalies) + exception.getMessage());
                }
                break;
            default:
                showShortToast(getString(R.string.login_anomalies_please_restart_enter));
                break;
        }
    }

    private void loadCertificationInfo() {
        // Fetches real-name certification in the background: the Observable body runs on the io
        // scheduler, makes a blocking Retrofit call, and signs Appkey and Address the same way as
        // the location upload.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String appkey = getString(R.string.taiipst_api_appkey);
                String address = UserDataManager.getInstance().getBasicInfo().getAddress();
                Map<String, String> params = new TreeMap<>();
                params.put("Appkey", appkey);
                params.put("Address", address);
                String sign = MyUtils.mSignatureAlgorithm(params);
                try {
                    Response<BaseOldApiBody<CertificationInfo>> response = RxService.createApi(UserAccountApi.class)
                            .realNameAuth(appkey, address, sign).execute();
                    // An HTTP failure and an unsuccessful body both just emit null and complete,
                    // leaving the stored certification info unchanged; only a success saves it.
                    if (!response.isSuccessful()) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } else {
                        BaseOldApiBody<CertificationInfo> baseOldApiBody = response.body();
                        if (!baseOldApiBody.isSuccessful()) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            CertificationInfo certificationInfo = baseOldApiBody.getData();
                            UserDataManager.getInstance().saveCertificationInfo(VerifyLoginActivity.this, certificationInfo);
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }

                } catch (Throwable e) {
                    LogUtils.error(e.toString());
                    // Thrown errors go to onError, whose handler does nothing, so the only trace
                    // is the log line above.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    // Emitted values carry nothing; the stream is used only for its side effects.
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCertificationError(throwable);
                    }

                    public void onCertificationError(Throwable throwable) {

                    }
                });
    }

    /**
     * Saves a Set-Cookie header through CookieSync. okhttp's Headers.get returns only the last
     * value of that name, so with several Set-Cookie headers only the last is saved.
     */
    private void saveCookies(Headers headers) {
        // Collects every Set-Cookie value and, if there are any, syncs cookies to xUtils once,
        // then hands each value to OkHttp and to the WebView.
        try {
            // values returns all headers of that name in order, or an empty list when there are
            // none.
            List<String> cookies = headers.values("Set-Cookie");

            if (!cookies.isEmpty()) {
                CookieSync.syncCookiesToXUtils(this, new HttpXUtils());
                for (String cookie : cookies) {
                    CookieSync.syncCookiesToOkHttp(this, cookie);
                    CookieSync.setWebViewCookie(this, null, cookie);
                }
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
        }
    }
}
