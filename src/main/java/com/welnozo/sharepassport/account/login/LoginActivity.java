/*
 * Checks the phone number against MyUtils' mobile pattern and requires a non-empty password. Both
 * are then passed to VerifyLoginActivity without finishing, so going back returns here.
 * Registration and the forgotten-password flow finish this screen; the latter starts only with a
 * valid phone, which it hands on as "oldMobile". The country picker answers through
 * onActivityResult, and a second back press within two seconds exits the app.
 */
package com.welnozo.sharepassport.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.register.app.RegisterActivity;
import com.welnozo.sharepassport.account.retrieve.MobileCodeForgetActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.entity.login.Country;
import com.ui.MyUtils;
import com.utils.LocalUserInfo;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

/**
 * First login step: phone number and password, then VerifyLoginActivity asks for the SMS code.
 * From here the user also reaches registration, the forgotten-password flow and the country
 * code list. RE_LOGIN_TYPE 1 means the session expired.
 */
public class LoginActivity extends BaseLoginBeforeActivity {
    /**
     * Read in initView. Any other value, including a missing extra (read as 0), shows no message.
     */
    public static final String EXTRA_RE_LOGIN_TYPE = "RE_LOGIN_TYPE";
    public static final int RE_LOGIN_EXPIRED = 1;

    /**
     * These three views are updated from the chosen Country in onActivityResult.
     */
    ScaleTextView countryName;
    ScaleTextView countryCode;
    ScaleImageView ivCountry;

    private EditText phoneInput;
    private EditText passwordInput;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always warns.
     */
    private long lastBackPressTime;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        passwordInput = (EditText) findViewById(R.id.et_password);
        // Pre-fills the last stored mobile; an unset key reads as "", leaving the field empty.
        phoneInput.setText(LocalUserInfo.getInstance(this).getUserInfo("oldMobile"));

        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Registration replaces this screen, so pressing back there does not return here.
                finish();
            }
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        if (getIntent().getIntExtra(EXTRA_RE_LOGIN_TYPE, 0) == RE_LOGIN_EXPIRED) {
            showLongToast(getString(R.string.login_expired_relogin));
        }
    }

    private String readPhone() {
        String phone = phoneInput.getText().toString().trim();
        // The number is trimmed first, so " 13812345678 " passes; both the length check and the
        // pattern require exactly 11 characters.
        if (phone.length() != 11 || !MyUtils.isMobileNO(phone)) {
            showShortToast(getString(R.string.please_input_right_phone));
            // null tells both callers that a toast was already shown and they should stop.
            return null;
        }
        return phone;
    }

    private void login() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        // The password is not trimmed, so spaces count; only emptiness is checked here.
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showShortToast(getString(R.string.please_input_password));
            return;
        }
        Intent intent = new Intent(this, VerifyLoginActivity.class);
        intent.putExtra(VerifyLoginActivity.EXTRA_LOGIN_ACCOUNT, phone);
        intent.putExtra(VerifyLoginActivity.EXTRA_LOGIN_PASSWORD, password);
        // A third-party login started here goes back to AuthorLoginActivity after the SMS step.
        intent.putExtra("KEY_THIRD_AUTH_ENTER", isThirdAuthEnter());
        // This screen is not finished, so the user can come back from the SMS step and edit the
        // number.
        startActivity(intent);
    }

    private void forgetPassword() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        Intent intent = new Intent(this, MobileCodeForgetActivity.class);
        Bundle bundle = new Bundle();
        // Sent under the same "oldMobile" name that initView reads from LocalUserInfo.
        bundle.putString("oldMobile", phone);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    void onClickChooseCountry() {
        startActivityForResult(new Intent(this, ChooseCountryActivity.class), ChooseCountryActivity.REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code keeps other results out, and a cancelled pick or missing data changes
        // nothing.
        if (requestCode == ChooseCountryActivity.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            Country country = (Country) data.getSerializableExtra(ChooseCountryActivity.CHOOSE_KEY_EXTRA);
            countryName.setText(country.getCountryName());
            // The code is shown with a leading plus, e.g. 44 becomes "+44".
            countryCode.setText("+" + country.getCountryCode());
            ivCountry.setImageResource(country.getIvId());
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Presses 1.5 s apart exit the app. Presses 2.5 s apart only show the toast again and
        // restart the two-second window.
        if ((System.currentTimeMillis() - lastBackPressTime) >= 2000L) {
            showShortToast(getString(R.string.press_again_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            SharePassportApp.getInstance().exitApp();
            finish();
        }
    }
}
