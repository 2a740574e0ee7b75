/*
 * Checks the SMS code and the new password against local rules, then has LoginPresenter register
 * the number passed from the previous screen. On success it stores the account, syncs the session
 * cookies and logs into the IM service. The view methods are LoginPresenter's callbacks: showError
 * ends any attempt, and onLoginResult carries a success on. The progress spinner is shown in
 * register and hidden either by showError or by the IM login callback.
 */
package com.welnozo.sharepassport.account.register.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.register.share.SharePublicActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.contract.account.login.LoginView;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.model.login.LoginModel;
import com.welnozo.sharepassport.presenter.login.LoginPresenter;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.CookieSync;
import com.welnozo.sharepassport.util.PhoneUtils;
import com.welnozo.tyimlib.sdk.RequestCallbackWrapper;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.ui.TimeButton;
import com.utils.LocalUserInfo;

import okhttp3.Headers;

import org.renlerix.doraemon.DeviceUtils;

/**
 * Second register step: the SMS code sent to the number of the first step and the password. The
 * new account is logged in at once, then onboarding (share profile, avatar, certification)
 * follows, as after a first login.
 */
public class MobileCodeRegisterActivity extends BaseLoginBeforeActivity<LoginPresenter, LoginModel> implements LoginView {
    /**
     * The number from the first step, read once in initView from the "oldMobile" extra; it is both
     * displayed and sent with every request.
     */
    private String mobile;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private CircularProgress progress;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mobile_code_register;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        mobile = getIntent().getStringExtra("oldMobile");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.register_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_mMobile)).setText(PhoneUtils.formatPhoneNumber(mobile));
        codeEdit = (EditText) findViewById(R.id.ed_mCode);
        passwordEdit = (EditText) findViewById(R.id.ed_mNewPassword);
        confirmEdit = (EditText) findViewById(R.id.ed_mConfirmPassword);
        progress = (CircularProgress) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        TimeButton sendCodeButton = (TimeButton) findViewById(R.id.btn_code);
        sendCodeButton.setTextAfter(getString(R.string.after_get_verification_code))
                .setTextBefore(getString(R.string.msg_verify_code_obtain)).setLenght(60 * 1000);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen always asks for type 0; LoginPresenter signs that value together
                // with the number and the app key.
                mPresenter.sendVerificationCode(mobile, 0);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is toasted. The code must be exactly six
     * characters after trimming, so "12345" or "1234567" stop here. The password must be non-empty
     * and pass both MyUtils checks, and the trimmed confirmation must equal it.
     */
    private void register() {
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (code.length() != 6) {
            showShortToast(getString(R.string.please_input_right_verification_code));
        } else if (TextUtils.isEmpty(password) || !MyUtils.isPasswordNO(password) || MyUtils.isPasswordXNo(password)) {
            showShortToast(getString(R.string.please_input_right_password));
        } else if (!password.equals(confirmEdit.getText().toString().trim())) {
            showShortToast(getString(R.string.password_not_same));
        } else {
            // The spinner is shown before the request; showError or the IM login callback hides it
            // again.
            progress.setVisibility(View.VISIBLE);
            // The answer comes back through onLoginResult, exactly as a login answer would.
            mPresenter.register(mobile, password, code, DeviceUtils.getClientId(this), DeviceUtils.getDeviceName());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String error) {
        // Hiding the spinner here ends a failed attempt wherever it failed: a presenter network
        // error, a refused code request or a refused registration.
        progress.setVisibility(View.GONE);
        showLongToast(error);
    }

    @Override
    public void onSendCodeResult(BaseOldApiBody result) {
        // A refused send reuses showError, so the server's text is shown long and any spinner is
        // hidden.
        if (result.isSuccessful()) {
            showLongToast(getString(R.string.send_verification_code_success));
        } else {
            showError(result.getError());
        }
    }

    @Override
    public void onLoginResult(ApiBody<BasicInfo> body, Headers headers) {
        // A refused registration stops here, before any local state is touched.
        if (!body.isSuccessful()) {
            showError(body.getError());
            return;
        }
        BasicInfo info = body.getData();
        LocalUserInfo userInfo = LocalUserInfo.getInstance(this);
        // These keys are read elsewhere; AuthorizedThirdPartyActivity, for one, signs with the
        // "address" stored here.
        userInfo.setUserInfo("address", info.getAddress());
        userInfo.setUserInfo("oldMobile", info.getMobilePhoneNumber());
        userInfo.setUserInfo("nike_name", info.getNickName());
        userInfo.setUserInfo("head_picture", info.getAvatarUrl());
        userInfo.setUserInfo("uuid", info.getUuid());
        userInfo.setUserInfo("From_login_or_register_or_author", "register");
        // switchUser runs with the new uuid before saveBasicInfo stores the account.
        UserDataManager.getInstance().switchUser(this, info.getUuid());
        UserDataManager.getInstance().saveBasicInfo(this, info);
        // Each Set-Cookie value goes both to the OkHttp jar and to the WebView, so native requests
        // and web pages share the session; with no such header the loop does nothing.
        for (String cookie : headers.values("Set-Cookie")) {
            CookieSync.syncCookiesToOkHttp(this, cookie);
            CookieSync.setWebViewCookie(this, null, cookie);
        }
        // The IM login runs only after the local account and the cookies are in place; its
        // callback decides where the user goes next.
        TYIMClient.getService(AuthService.class).login().setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Hidden first, so every outcome, including the unknown-code toast, leaves the
                // spinner off.
                progress.setVisibility(View.GONE);
                if (code == 1) {
                    // A new account has no share profile yet: onboarding, as a first registration.
                    Intent intent = new Intent(MobileCodeRegisterActivity.this, SharePublicActivity.class);
                    intent.putExtra("FIRST_REGISTER_ENTER", true);
                    startActivity(intent);
                    finish();
                } else if (code == 200) {
                    SharePassportApp.getInstance().setLoggedIn(true);
                    startActivity(MainActivity.class);
                    finish();
                } else {
                    showShortToast(getString(R.string.login_anomalies_please_restart_enter));
                }
            }
        });
    }
}
