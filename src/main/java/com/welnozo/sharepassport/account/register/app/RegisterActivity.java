/*
 * Runs the first registration screen: the user types a mobile number and a four-character picture
 * captcha, ticks the service agreement, and submits. Text and focus listeners keep the fields
 * mobile and inputCode in step with the inputs and call refreshSubmitState, which recomputes the
 * validity flags and error messages and greys or enables the submit button. On submit,
 * checkMobileRegistered signs the number with appKey and sends a GET request. The response comes
 * back as a MSG_CHECK_RESULT message to the Handler built in initHandler, which either shows an
 * error or opens MobileCodeRegisterActivity with the number. Back must be pressed twice within two
 * seconds to exit.
 */
package com.welnozo.sharepassport.account.register.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.ChooseCountryActivity;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.entity.login.Country;
import com.welnozo.sharepassport.ui.view.CaptchaManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.Constants;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

/**
 * 类描述：注册第一步获取验证码界面
 *
 */
public class RegisterActivity extends BaseLoginBeforeActivity{

    public static final String TAG = "RegisterActivity";

    /**
     * Message codes for handler. MSG_TOAST and MSG_TOAST_ERROR are handled identically, both
     * showing msg.obj as a String toast, and MSG_CHECK_RESULT expects msg.obj to hold the raw
     * response body.
     */
    private final static int MSG_HIDE_PROGRESS = 0;
    private final static int MSG_SHOW_PROGRESS = 1;
    private final static int MSG_TOAST = 2;
    private final static int MSG_TOAST_ERROR = 3;
    private final static int MSG_CHECK_RESULT = 4;
    /**
     * Parsed body of the latest registration-check response, overwritten on every MSG_CHECK_RESULT
     * message.
     */
    private JSONObject responseJson;//返回json对象
    /**
     * The activity itself, used as the Context inside anonymous listeners, where this would refer
     * to the listener object.
     */
    private Context context = this;
    private CircularProgress progress;//加载显示符
    private Handler handler;
    private EditText mobileInput;//输入手机号码
    private RelativeLayout clearMobileButton;//清空手机号码
    private EditText verifyCodeInput;//输入验证码
    private ImageView checkIcon;//输入正确，图片显示对号
    private CheckBox agreeCheckBox;//同意服务协议
    private TextView submitButton;//提交按钮
    private TextView loginText;//登录界面
    private TextView privacyText;//用户服务协议
    private ImageView captchaImage;//图片认证码
    private long lastBackPressTime;//上次按返回键的时间
    /**
     * Text of the captcha image currently shown; it changes every time captchaImage is tapped, so
     * any earlier match with inputCode has to be checked again.
     */
    private String captchaCode;//图片验证码内容
    private View rootView;//注册界面根布局
    private String isRegistered;//判断是否已经注册
    /**
     * Sent both in the signed parameter map and in the query string of checkMobileRegistered, so
     * the two carry the same value the signature was computed over.
     */
    private String appKey = "YOUR_APP_KEY";// appKey
    private String mobile;//手机号码
    private String inputCode;//验证码
    private String mobileError;//手机号码误差
    private String codeError;//验证码误差
    /**
     * mobileValid, codeValid, mobileError and codeError are written only by refreshSubmitState and
     * read by the submit click handler; an empty error string means that field passed.
     */
    private boolean mobileValid;//手机号码匹配
    private boolean codeValid;//验证码匹配
    ScaleTextView countryName;//国家名称
    ScaleTextView tvCountryCode;//国家区号
    ScaleImageView ivCountry;//国旗

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // refreshSubmitState dereferences submitButton, so this call relies on initView having
        // bound the views by now. With mobile and inputCode still null it leaves the button
        // greyed, and the handler exists before any request callback can post to it.
        super.onCreate(savedInstanceState);
        initHandler();
        refreshSubmitState();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        rootView = findViewById(R.id.activity_register_layout);

        // 调用初始化
        captchaImage = (ImageView) rootView.findViewById(R.id.linear);
        verifyCodeInput = (EditText) rootView.findViewById(R.id.ed_mVerifyCode);
        // Here and in the tap handler createBitmap is called first and getCode right after,
        // pairing captchaCode with the image just drawn.
        captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        captchaCode = CaptchaManager.getInstance().getCode();
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image swaps in a new captcha, which the old input can no longer be
                // assumed to match. The icon is therefore reset and hidden, and validity is
                // recomputed against the new code.
                captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                captchaCode = CaptchaManager.getInstance().getCode();
                checkIcon.setImageResource(R.mipmap.image_check_fail_32);
                checkIcon.setVisibility(View.GONE);
                inputCode = verifyCodeInput.getText().toString().trim();
                refreshSubmitState();
            }
        });

        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputCode = verifyCodeInput.getText().toString().trim();
                // Validity is re-evaluated only when the field loses focus; while the user types,
                // the text watcher below does it.
                if (!hasFocus) {
                    refreshSubmitState();
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputCode = verifyCodeInput.getText().toString().trim();
                refreshSubmitState();

                // The icon appears only once exactly four characters are entered, and the
                // comparison ignores case. With captchaCode "aB3x", input "AB3X" shows the success
                // tick, "AB3Y" shows the failure icon, and "AB3" hides it.
                if (inputCode.length() == 4) {
                    if (inputCode.equalsIgnoreCase(captchaCode)) {
                        checkIcon.setImageResource(R.mipmap.image_check_success_32);
                        checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        checkIcon.setImageResource(R.mipmap.image_check_fail_32);
                        checkIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkIcon.setImageResource(R.mipmap.image_check_fail_32);
                    checkIcon.setVisibility(View.GONE);
                }

            }
        });

        verifyCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any editor action hides the keyboard and clears focus. Clearing focus fires the
                // focus listener above, which re-runs refreshSubmitState; returning false leaves
                // the action to default handling.
                imm.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), 0);
                verifyCodeInput.clearFocus();
                return false;
            }
        });

        progress = (CircularProgress) rootView.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        mobileInput = (EditText) rootView.findViewById(R.id.ed_mMobile);
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mobile = mobileInput.getText().toString().trim();

                // The clear button shows only while the field is focused and non-empty; losing
                // focus hides it and re-validates.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mobile)) {
                        clearMobileButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearMobileButton.setVisibility(View.GONE);
                    refreshSubmitState();
                }
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobile = mobileInput.getText().toString().trim();
                refreshSubmitState();

                if (TextUtils.isEmpty(mobile)) {
                    clearMobileButton.setVisibility(View.GONE);
                } else {
                    clearMobileButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearMobileButton = (RelativeLayout) rootView.findViewById(R.id.btn_clean_mMobile);
        clearMobileButton.setVisibility(View.GONE);
        clearMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the text watcher above, which already updates mobile, hides this
                // button and refreshes the submit state; the next two lines set the same values
                // again.
                mobileInput.setText("");
                mobile = mobileInput.getText().toString().trim();
                clearMobileButton.setVisibility(View.GONE);
            }
        });

        checkIcon = (ImageView) rootView.findViewById(R.id.img_check);
        checkIcon.setVisibility(View.GONE);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tick or cross icon wipes the captcha input, and the text watcher
                // then re-validates with an empty code.
                verifyCodeInput.setText("");
                inputCode = "";
                checkIcon.setVisibility(View.GONE);
            }
        });

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.btn_check);
        // The agreement starts ticked. Unticking it doesn't grey the button; it only makes submit
        // show the not-checked toast.
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshSubmitState();
            }
        });

        submitButton = (TextView) rootView.findViewById(R.id.btn_submit_reg);
        // Same greyed state refreshSubmitState gives while either field is empty.
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.shape_gray_radius_8);
        submitButton.setTextColor(getResources().getColor(R.color.text_color_description));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交检测
                if (mobileValid && codeValid && agreeCheckBox.isChecked()) {
                    // 检测手机号是否已经被注册
                    checkMobileRegistered(mobile);
                } else {
                    // Errors are reported in a fixed order: the mobile error first, then the
                    // captcha error, and the unticked-agreement toast only when both fields are
                    // valid.
                    if (!TextUtils.isEmpty(mobileError)) {
                        Toast.makeText(context, mobileError, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(codeError)) {
                        Toast.makeText(context, codeError, Toast.LENGTH_SHORT).show();
                    } else {
                        // 没有勾选
                        Toast.makeText(context, getResources().getString(R.string.register_not_checked_service), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens login without a transition and finishes this screen, so it is no longer on
                // the back stack behind login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        privacyText = (TextView) rootView.findViewById(R.id.tv_privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ServiceWebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 重新设置提交按钮
     */
    private void refreshSubmitState() {
        // All three mobile failures give the same message: empty, not exactly 11 characters, or
        // rejected by MyUtils.isMobileNO. For example, "1380013800" has 10 characters and fails on
        // length without reaching isMobileNO.
        if (TextUtils.isEmpty(mobile)) {
            mobileError = "请输入正确的手机号";
            mobileValid = false;
        } else {
            if (mobile.length() != 11) {
                mobileError = "请输入正确的手机号";
                mobileValid = false;
            } else {
                if(!MyUtils.isMobileNO(mobile)) {
                    mobileError = "请输入正确的手机号";
                    mobileValid = false;
                } else {
                    mobileError = "";
                    mobileValid = true;
                }
            }
        }

        // Mirrors the icon logic: the code must have exactly four characters and match captchaCode
        // ignoring case. equalsIgnoreCase(null) returns false, so a null captchaCode keeps the
        // code invalid.
        if (TextUtils.isEmpty(inputCode)) {
            codeError = "请输入正确的验证码";
            codeValid = false;
        } else {
            if(inputCode.length() != 4) {
                codeError = "请输入正确的验证码";
                codeValid = false;
            } else {
                if(!inputCode.equalsIgnoreCase(captchaCode)) {
                    codeError = "请输入正确的验证码";
                    codeValid = false;
                } else {
                    codeError = "";
                    codeValid = true;
                }
            }
        }

        // The button's look and clickability depend only on both fields being non-empty, not on
        // their validity. A 3-digit number still enables it, and the click handler then reports
        // the error.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(inputCode) ) {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.shape_gray_radius_8);
            submitButton.setTextColor(getResources().getColor(R.color.text_color_description));
        } else {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.selector_btn_blue_radius_8);
            submitButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 初始化Handler消息处理机制
     */
    private void initHandler() {
        // Created on the thread running onCreate, so messages are handled on the main thread's
        // looper. Returning false lets the Handler's own handleMessage run afterwards.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE_PROGRESS:
                        progress.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_PROGRESS:
                        progress.setVisibility(View.VISIBLE);
                        break;
                    case MSG_TOAST:
                        String toast = (String) msg.obj;
                        ToastUtils.showToast(context, toast);
                        break;
                    case MSG_TOAST_ERROR:
                        String toastError = (String) msg.obj;
                        ToastUtils.showToast(context, toastError);
                        break;
                    case MSG_CHECK_RESULT:

                        String res = (String) msg.obj;
                        try {
                            responseJson = new JSONObject(res);
                            // The body needs "success" and "error" keys readable as strings; a
                            // missing key or a non-JSON body throws JSONException, which is only
                            // printed, so the user sees nothing. A success value other than "true"
                            // or "false" falls through both branches with no effect.
                            String status = responseJson.getString("success");
                            String error = responseJson.getString("error");
                            AppLog.logDebug("status " + status);
                            if (status.equals("false")) {
                                ToastUtils.showToast(context, error);
                            } else if (status.equals("true")) {
                                JSONObject data = responseJson.getJSONObject("data");
                                isRegistered = data.getString("IsRegistered");
                                // IsRegistered "1" means the number is already taken. Any other
                                // value opens MobileCodeRegisterActivity, passing the current
                                // mobile field as the "oldMobile" extra.
                                if (isRegistered.equals("1")) {
                                    ToastUtils.showToast(context, getString(R.string.text_this_mobile_code_registered));
                                } else {
                                    // 获取验证码，并且验证
                                    Intent intent = new Intent(RegisterActivity.this, MobileCodeRegisterActivity.class);
                                    intent.putExtra("oldMobile", mobile);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
                return false;
            }
        });
    }


    /**
     * 方法描述：判断手机是否已经被注册
     *
     * @param mobile String  手机号码
     */
    private void checkMobileRegistered(String mobile) {
        final HttpUtils httpUtils = new HttpUtils();
        // TreeMap sorts its keys, so the signature always sees Appkey before Mobile whatever the
        // insertion order. The query string below lists them in the same order and then appends
        // Sign.
        final Map<String, String> comParams = new TreeMap<>();
        comParams.put("Mobile", mobile);
        comParams.put("Appkey", appKey);
        String sign = MyUtils.mSignatureAlgorithm(comParams);

        String mUrl = Constants.URL + "/Api/Mobile?Appkey=" + appKey
                + "&Mobile=" + mobile
                + "&Sign=" + sign;

        httpUtils.send(HttpRequest.HttpMethod.GET,
                mUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw body is not parsed here; it is handed to handler as
                        // MSG_CHECK_RESULT, so JSON handling and navigation happen in
                        // initHandler's callback.
                        String res = responseInfo.result;//返回一个动作给主控制层
                        AppLog.logDebug(TAG, res);
                        Message msg = new Message();
                        msg.what = MSG_CHECK_RESULT;
                        msg.obj = res;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only shows a generic toast; no message reaches the
                        // handler.
                        ToastUtils.showToast(context, getString(R.string.networks_connect_no));
                    }
                });
    }

    /**
     * 方法描述：选择国家区号
     */
    void onClickChooseCountry() {
        // The picked country comes back through onActivityResult under REQUEST_CODE_CHOOSE.
        startActivityForResult(new Intent(this, ChooseCountryActivity.class), ChooseCountryActivity.REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applied only for this request code with RESULT_OK and non-null data. The extra is read
        // as a Country and fills the name, the code with a "+" prefix (44 becomes "+44") and the
        // flag image.
        if (requestCode == ChooseCountryActivity.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            Country country = (Country) data.getSerializableExtra(ChooseCountryActivity.CHOOSE_KEY_EXTRA);
            countryName.setText(country.getCountryName());
            tvCountryCode.setText("+" + country.getCountryCode());
            ivCountry.setImageResource(country.getIvId());
        }
    }

    /**
     * 方法描述：返回键
     */
    @Override
    public void onBackPressedSupport() {
        // lastBackPressTime starts at 0, so the first press always toasts and records the time. A
        // second press under 2000 ms later, say at +1500 ms, exits the app, while one at +2500 ms
        // only toasts again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) >= 2000L) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            SharePassportApp.getInstance().exitApp();
            this.finish();
        }
    }
}
