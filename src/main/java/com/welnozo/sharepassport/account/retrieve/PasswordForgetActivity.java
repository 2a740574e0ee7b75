/*
 * Drives the reset-password screen: the mobile number and verification code arrive as intent
 * extras, the user types a new password twice, and a signed, encrypted request is posted to the
 * server. The edit-text listeners keep the newPassword and confirmPassword fields in step with
 * what is typed, so the next button checks those cached strings rather than reading the views
 * again. resetPassword runs the HTTP call and never touches views from its callbacks; it posts
 * messages to a Handler that shows or hides the progress view, shows toasts, and on success opens
 * LoginActivity and finishes this screen.
 */
package com.welnozo.sharepassport.account.retrieve;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.AES;
import com.utils.Constants;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码 Activity
 */
public class PasswordForgetActivity extends BaseLoginBeforeActivity {
    
    /**
     * Message codes for the handler; resetPassword's callbacks send these instead of touching
     * views directly, and each code maps to one branch in initHandler.
     */
    private static final int MSG_HIDE_PROGRESS = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_REQUEST_FAILED = 2;
    private static final int MSG_RESET_SUCCESS = 3;
    private static final int MSG_SHOW_ERROR = 4;
    
    /** AppKey */
    private String appKey = "YOUR_APP_KEY";

    /**
     * Set by validateInputs to a message when the new password fails its check and to an empty
     * string when it passes.
     */
    private String newPasswordError;

    private String confirmPasswordError;
    
    /**
     * 上下文
     */
    private Context context = this;

    /**
     * Handler
     */
    private Handler handler;

    /**
     * 跟布局
     */
    private RelativeLayout rootLayout;
    /**
     * 导航条
     */
    private View navBarLayout;
    /** 导航条标题 */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private RelativeLayout backButton;
    /**
     * 请求框
     */
    private CircularProgress progressView;
    /** 新密码 */
    private EditText newPasswordEdit;
    /** 新密码清除按钮 */
    private RelativeLayout clearNewPasswordButton;

    /** 确认密码 */
    private EditText confirmPasswordEdit;
    /** 确认密码清除按钮 */
    private RelativeLayout clearConfirmPasswordButton;

    /**
     * 下一步按钮
     */
    private TextView nextButton;
    
    /** 老密码字符串 */
    private String oldPassword = "";
    
    /** 手机号 */
    private String mobile;
    
    /** 验证码 */
    private String verifyCode;
    
    /** 新密码字符串 */
    private String newPassword;
    
    /** 确认密码 */
    private String confirmPassword;
    
    /**
     * Flags set by validateInputs: the new password must be non-empty and pass
     * MyUtils.isPasswordNO; the confirmation only has to be non-empty.
     */
    private boolean newPasswordValid;
    
    private boolean confirmPasswordValid;

    /**
     * Reports true to the base class for this screen.
     */
    @Override
    protected boolean isStatActivity() {
        return true;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The extras are read before super.onCreate, so mobile and verifyCode are already set when
    	// the base class's onCreate runs; both are later sent and signed unchanged.
    	if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            mobile = bundle.getString("oldMobile");
            verifyCode = bundle.getString("code");
            AppLog.logInfo("忘记密码 mForgetMobile", mobile);
        }
    	super.onCreate(savedInstanceState);
        // The Handler is created on the thread running onCreate, the main thread, so messages
        // posted from the HTTP callbacks are handled there and can safely update views.
        initHandler();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_password_forget;
    }

    /**
     * Cancels any pending toast so a validation or error message does not stay visible after the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ToastUtils.cancelToast();
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages are handled in the order they were sent, which is why the callbacks
                // send MSG_HIDE_PROGRESS first: the progress view is gone before the toast appears
                // or the screen finishes.
                switch (msg.what) {
                    case MSG_HIDE_PROGRESS:
                        progressView.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_PROGRESS:
                        progressView.setVisibility(View.VISIBLE);
                        break;
                    case MSG_REQUEST_FAILED:
                        String msgFail = (String) msg.obj;
                        ToastUtils.showToast(context, msgFail);
                        break;
                    // On success the user goes to the login screen, and finish removes this screen
                    // so Back does not return to the reset form.
                    case MSG_RESET_SUCCESS:
                        Toast.makeText(context, "密码重置成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(PasswordForgetActivity.this.context, LoginActivity.class));
                        PasswordForgetActivity.this.finish();
                        break;
                    case MSG_SHOW_ERROR:
                        String errorMsg = (String)msg.obj;
                        ToastUtils.showToast(context, errorMsg);
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well; it adds
                // nothing here because that method is not overridden.
                return false;
            }
        });
    }
    @Override
    protected void initView() {
    	rootLayout = (RelativeLayout) findViewById(R.id.activity_password_forget_layout);
        navBarLayout = (View) findViewById(R.id.navBar_Layout);
        titleView = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleView.setText("忘记密码");
        // Back always opens LoginActivity and finishes, rather than returning to whatever screen
        // launched this one.
        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordForgetActivity.this.startActivity(new Intent(PasswordForgetActivity.this.context, LoginActivity.class));
                PasswordForgetActivity.this.finish();
            }
        });
        progressView = (CircularProgress) rootLayout.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);
        newPasswordEdit = (EditText) rootLayout.findViewById(R.id.ed_mNewPassword);
        // Only losing focus triggers validation, so leaving the field refreshes the validity
        // flags; gaining focus just re-reads the text.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPassword = newPasswordEdit.getText().toString().trim();
                }else{
                	newPassword = newPasswordEdit.getText().toString().trim();
                	validateInputs();
                }
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Runs on every edit, so newPassword always matches the trimmed field text; the
            	// clear button shows only while that trimmed text is non-empty.
            	newPassword = newPasswordEdit.getText().toString().trim();
            	validateInputs();
            	if (TextUtils.isEmpty(newPassword)) {
            		clearNewPasswordButton.setVisibility(View.GONE);
            	}else{
            		clearNewPasswordButton.setVisibility(View.VISIBLE);
            	}
            }
        });

        clearNewPasswordButton = (RelativeLayout) rootLayout.findViewById(R.id.btn_clean_mNewPassword);
        clearNewPasswordButton.setVisibility(View.GONE);
        clearNewPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which re-validates and hides the
                // button; the two lines after it repeat that result directly.
                newPasswordEdit.setText("");
                newPassword = newPasswordEdit.getText().toString().trim();
                clearNewPasswordButton.setVisibility(View.GONE);
            }
        });
        
        confirmPasswordEdit = (EditText) rootLayout.findViewById(R.id.ed_mConfirmPassword);
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                	confirmPassword = confirmPasswordEdit.getText().toString().trim();
                }else{
                	// Leaving the confirmation field refreshes confirmPassword and the validity
                	// flags the same way as the new-password field does.
                	confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    //否则验证密码有效性
                    validateInputs();
                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	confirmPassword = confirmPasswordEdit.getText().toString().trim();
                validateInputs();
            	if (TextUtils.isEmpty(confirmPassword)) {
            		clearConfirmPasswordButton.setVisibility(View.GONE);
            	}else{
            		clearConfirmPasswordButton.setVisibility(View.VISIBLE);
            	}
            }
        });

        clearConfirmPasswordButton = (RelativeLayout) rootLayout.findViewById(R.id.btn_clean_mConfirmPassword);
        clearConfirmPasswordButton.setVisibility(View.GONE);
        clearConfirmPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPasswordEdit.setText("");
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                clearConfirmPasswordButton.setVisibility(View.GONE);
            }
        });
        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /**
             * 注意，此处为 edittext 键盘的监听器
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// Clearing focus makes the focus listener above take its lost-focus branch, so
            	// pressing the keyboard action also re-validates; returning false leaves the
            	// action to its default handling as well.
            	confirmPasswordEdit.clearFocus();//去掉焦点
            	MyUtils.colseKeyboard(context, confirmPasswordEdit);//隐藏软键盘
                return false;
            }
        });
        nextButton = (TextView) rootLayout.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The checks run in a fixed order and only the first failure is shown. For
            	// example, "abc12" is non-empty but has length 5, so only the length hint appears;
            	// "abc123" with confirmation "abc124" passes the first five checks and stops at
            	// the mismatch toast. A true result from MyUtils.isPasswordXNo, or a false one
            	// from MyUtils.isPasswordNO, also blocks the request.
            	if(TextUtils.isEmpty(newPassword)) {
            		ToastUtils.showToast(context, getString(R.string.text_please_new_password));
            	}else if (newPassword.length() < 6) {
            		ToastUtils.showToast(context, getString(R.string.text_forget_password_length_hint));
            	}else if (MyUtils.isPasswordXNo(newPassword)) {
            		ToastUtils.showToast(context, getString(R.string.text_forget_cover_special_character));
            	}else if (!MyUtils.isPasswordNO(newPassword)) {
            		ToastUtils.showToast(context, getString(R.string.text_forget_password_cover_letter_figure));
				}else if (TextUtils.isEmpty(confirmPassword)) {
            		ToastUtils.showToast(context, getString(R.string.text_confrim_password_input));
            	}else if (!newPassword.equals(confirmPassword)) {
					ToastUtils.showToast(context, getString(R.string.text_password_input_two_no));
				}else{
            		// The request is sent only after every check has passed, so confirmPassword
            		// equals newPassword at this point.
            		resetPassword();
            	}
            }
        });
    }
    
    /**
     * Recomputes both error strings and validity flags from the cached fields. The confirmation
     * check here tests only that it is non-empty; whether the two passwords match is checked only
     * by the next button.
     */
    private void validateInputs() {
    	//校验新密码 
    	if (TextUtils.isEmpty(newPassword)) {
    		newPasswordError = "请输入正确的登录密码";
    		newPasswordValid = false;
    	}else if (!MyUtils.isPasswordNO(newPassword)) {
    		newPasswordError = "请输入正确的登录密码";
    		newPasswordValid = false;
		}else {
    		newPasswordError = "";
    		newPasswordValid = true;
    	}
    	//校验确认密码
    	if (TextUtils.isEmpty(confirmPassword)) {
    		confirmPasswordError = "两次输入密码不一致，请重新输入";
    		confirmPasswordValid = false;
    	}else{
    		confirmPasswordError = "";
    		confirmPasswordValid = true;
    	}
    }
    
    /**
     * The progress view is shown before the request starts and is hidden in every callback branch,
     * whether it ends in failure, a parse error, a server error or success.
     */
    private void resetPassword() {
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    	HttpUtils http = new HttpUtils();
        //加密后的新密码
        String password = "";
        try {
            //AES加密
        	password = AES.Encrypt(confirmPassword, "YOUR_AES_KEY_16B");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //生成签名验证串
        Map<String, String> maps = new TreeMap<String, String>();
        maps.put("Mobile", mobile);
        // oldPassword stays an empty string on this screen, but it is still signed and sent as
        // OldPassword.
        maps.put("OldPassword", oldPassword);
        maps.put("NewPassword", password.trim());
        maps.put("Code", verifyCode);
        maps.put("Appkey", appKey);
        String signature = MyUtils.mSignatureAlgorithm(maps);
        //建立请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("OldPassword", oldPassword);
        params.addBodyParameter("NewPassword", password.trim());
        params.addBodyParameter("Code", verifyCode);
        params.addBodyParameter("Appkey", appKey);
        // Sign is added only to the body and is not part of the map it was computed from.
        params.addBodyParameter("Sign", signature);

        String httpUrl = Constants.URL + "/Api/Password";
        AppLog.logInfo("Http:" + httpUrl);
        // The callbacks run on the thread xUtils uses to deliver results; every UI change still
        // goes through the handler, so it takes effect on the main thread either way.
        http.send(HttpRequest.HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
            	// On a transport or HTTP failure, the library's msg string becomes the toast text.
            	AppLog.logInfo("Code" + error.getExceptionCode() + "");
                Message message = new Message();
                message.what = MSG_REQUEST_FAILED;
                message.obj = msg;
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                handler.sendMessage(message);
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                String states = responseInfo.result;
                AppLog.logInfo("result :%s", states);
                try {
                    JSONObject object = new JSONObject(states);
                    // org.json getString also returns a JSON boolean as text, so true and false
                    // compare as the strings "true" and "false". Only "false" is treated as an
                    // error; any other value, including "true", leads to the success path.
                    String status = object.getString("success");
                    AppLog.logInfo("status: " + status);

                    if (status.equals("false")) {

                        Message message = new Message();
                        message.what = MSG_SHOW_ERROR;
                        // When success is "false" the response must also contain an "error" field;
                        // if it does not, getString throws and the generic parse-error message is
                        // shown instead.
                        String errorString = object.getString("error");
                        message.obj = errorString;
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        AppLog.logInfo("重置密码失败: %s", (String) message.obj);
                    } else {
                        Message message = new Message();
                        message.what = MSG_RESET_SUCCESS;
                        // The whole response body goes along as obj, but the MSG_RESET_SUCCESS
                        // branch shows a fixed text and does not read it.
                        message.obj = states;
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        AppLog.logInfo("重置密码成功 :%s", (String) message.obj);
                    }

                } catch (JSONException jsonError) {
                    Message message = new Message();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = getResources().getString(R.string.fail_parsererror);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    handler.sendMessage(message);
                }

            }
        });
    }
    
}
