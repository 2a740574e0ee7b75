/*
 * Runs the screen where a user sets a new login password, using the mobile number, SMS code and
 * old password passed in through the launching Intent's extras. Text and focus listeners keep the
 * newPassword and confirmPassword fields in step with the two input boxes, and the Next button
 * checks the password rules before calling submitPasswordUpdate. That method encrypts both
 * passwords, signs the form and POSTs it with xUtils. The request callbacks never touch views
 * directly; they post message codes to the Handler built in initHandler, which shows or hides the
 * spinner, toasts errors, and on success clears the gesture password, logs out and closes the
 * screen.
 */
package com.welnozo.sharepassport.account.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.CircularProgress;
import com.ui.LocusPassWordView;
import com.ui.MyUtils;
import com.utils.AES;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen resources come from getLayoutResID; views are wired in initView, and the network result
 * reaches the UI only through the handler field.
 */
public class PasswordUpdateActivity extends BaseAppActivity {
    /**
     * Message codes read by the Handler callback in initHandler; each network outcome sends one or
     * more of them.
     */
    private static final int MSG_HIDE_PROGRESS = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_ERROR_TOAST = 2;
    private static final int MSG_FAILURE_TOAST = 3;
    private static final int MSG_UPDATE_SUCCESS = 4;

    /**
     * Toasts, the gesture view and the keyboard helper use this as their Context, so it is the
     * activity itself.
     */
    private Context context = this;
    private View navBar;
    private RelativeLayout layout;
    private CircularProgress progress;
    private EditText newPasswordEdit;
    private RelativeLayout cleanNewPasswordButton;
    /**
     * Last trimmed text of the new-password box, refreshed by its focus and text listeners; the
     * Next button reads this cached value rather than the EditText.
     */
    private String newPassword;
    private EditText confirmPasswordEdit;
    private RelativeLayout cleanConfirmPasswordButton;
    private String confirmPassword;
    private Button nextButton;
    /**
     * These four fields are written by validateInputs on each edit or focus loss.
     */
    private boolean passwordValid;
    private boolean confirmValid;
    private String passwordError;
    private String confirmError;

    /**
     * Sent as the Appkey body field and also included in the signed parameter map, so both must
     * carry the same value.
     */
    private String appKey = "YOUR_APP_KEY";

    // 手势密码
    private LocusPassWordView gesturePasswordView;

    /**
     * These three values come from the Intent extras "oldMobile", "code" and "oldpassword" and are
     * sent unchanged, apart from encryption, in submitPasswordUpdate.
     */
    private String oldMobile;
    private String oldCode;
    private String oldPassword;

    private Handler handler;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so they are already set by the time the base
        // class runs its own setup.
        if (null != getIntent()) {
            Bundle extras = getIntent().getExtras();

            oldMobile = extras.getString("oldMobile");
            oldCode = extras.getString("code");
            oldPassword = extras.getString("oldpassword");

            AppLog.logInfo("reset password mUpdateMobile:" + oldMobile);
        }
        super.onCreate(savedInstanceState);

        // The Handler is created here on the main thread, so its callback runs on the UI thread
        // even when the HTTP callbacks post from elsewhere.
        initHandler();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_password_update;
    }

    private void initHandler() {
        // Returning false from the callback is harmless here; the Handler subclass has no
        // handleMessage override to fall back on.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                    case MSG_HIDE_PROGRESS:
                        progress.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_PROGRESS:
                        progress.setVisibility(View.VISIBLE);
                        break;
                    // Both toast cases show msg.obj as a String, so senders must put a String
                    // there.
                    case MSG_ERROR_TOAST:
                        String ed = (String)msg.obj;
                        Toast.makeText(context, ed, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_FAILURE_TOAST:
                        String ee = (String)msg.obj;
                        Toast.makeText(context, ee, Toast.LENGTH_LONG).show();
                        break;
                    // Clears the saved gesture password, resets the gesture view, then logs out
                    // and finishes. The user must sign in again with the new password.
                    case MSG_UPDATE_SUCCESS:
                        // 更新成功(result)
                        Toast.makeText(context, "密码修改成功", Toast.LENGTH_LONG).show();
                        // 清空当前用户的手势密码
                        LocalUserInfo.getInstance(context).setUserInfo("gesture_password", "");
                        gesturePasswordView.resetPassWord("");

                        // 清空登录数据
                        SharePassportApp.getInstance().logout();
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        layout = (RelativeLayout) findViewById(R.id.activity_password_update_layout);

        // 设置标题文字
        navBar = (View)findViewById(R.id.navBar_Layout);
        TextView tv_title_name = (TextView) navBar.findViewById(R.id.tv_title);
        tv_title_name.setText("重置密码");

        RelativeLayout btn_back = (RelativeLayout) navBar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progress = (CircularProgress) layout.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        // The gesture view is built in code rather than found in the layout; it is used only to
        // reset the gesture password after a successful update.
        gesturePasswordView = new LocusPassWordView(context);

        newPasswordEdit = (EditText)layout.findViewById(R.id.ed_mNewPassword);
        // Gaining focus only refreshes the cached text; losing focus also runs validateInputs.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPassword = newPasswordEdit.getText().toString().trim();
                } else {
                    newPassword = newPasswordEdit.getText().toString().trim();
                    validateInputs();
                }
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps newPassword in step with each edit and shows the clear button only while
                // the box holds non-blank text.
                newPassword = newPasswordEdit.getText().toString().trim();

                validateInputs();

                if (TextUtils.isEmpty(newPassword)) {
                    cleanNewPasswordButton.setVisibility(View.GONE);
                } else {
                    cleanNewPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });

        cleanNewPasswordButton = (RelativeLayout)layout.findViewById(R.id.btn_clean_mNewPassword);
        cleanNewPasswordButton.setVisibility(View.GONE);
        // setText("") also fires afterTextChanged, which hides the button and revalidates; the
        // explicit lines below repeat that.
        cleanNewPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newPasswordEdit.setText("");
                newPassword = newPasswordEdit.getText().toString().trim();
                cleanNewPasswordButton.setVisibility(View.GONE);
            }
        });

        confirmPasswordEdit = (EditText)layout.findViewById(R.id.ed_mConfirmPassword);
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmPassword = confirmPasswordEdit.getText().toString().trim();
                } else {
                    confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    validateInputs();
                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPassword = confirmPasswordEdit.getText().toString().trim();

                validateInputs();

                if (TextUtils.isEmpty(confirmPassword)) {
                    cleanConfirmPasswordButton.setVisibility(View.GONE);
                } else {
                    cleanConfirmPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });

        cleanConfirmPasswordButton = (RelativeLayout)layout.findViewById(R.id.btn_clean_mConfirmPassword);
        cleanConfirmPasswordButton.setVisibility(View.GONE);
        cleanConfirmPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmPasswordEdit.setText("");
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                cleanConfirmPasswordButton.setVisibility(View.GONE);
            }
        });

        // Clearing focus triggers the focus listener above, so pressing the keyboard action
        // validates the confirm field. Returning false leaves the default editor action handling
        // in place.
        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                confirmPasswordEdit.clearFocus();

                MyUtils.colseKeyboard(context, confirmPasswordEdit);


                return false;
            }

        });

        nextButton = (Button)layout.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: empty, fewer than 6
                // characters, the MyUtils special-character test, then the letters-and-digits
                // test. For example, "abc12" has 5 characters and is rejected at the length check
                // before either MyUtils test runs.
                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(context, "请输入新的密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() < 6) {
                    Toast.makeText(context, "密码长度应在6-20位之间", Toast.LENGTH_SHORT).show();
                    return;
                } else if(MyUtils.isPasswordXNo(newPassword)) {
                    Toast.makeText(context, "密码不应包含特殊字符", Toast.LENGTH_SHORT).show();
                    return;
                } else if(!MyUtils.isPasswordNO(newPassword)) {
                    Toast.makeText(context, "密码应同时包含字母和数字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The confirm box must be non-empty and equal to newPassword, compared exactly
                // after trimming. Because of this, encrypting confirmPassword in
                // submitPasswordUpdate sends the same value as the new password.
                if (TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(context, "请确认输入密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!newPassword.equals(confirmPassword)){
                    Toast.makeText(context, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 提交更改
                submitPasswordUpdate();
            }

        });
    }


    /**
     * Sets the error strings and flags for both fields. A new password is valid when it is
     * non-empty and passes MyUtils.isPasswordNO; the confirm field is valid whenever it is
     * non-empty, and it is not compared with the new password here.
     */
    private void validateInputs() {

        if (TextUtils.isEmpty(newPassword)) {
            passwordError = "请输入正确的登录密码";
            passwordValid = false;
        } else {
            if(!MyUtils.isPasswordNO(newPassword)) {
                passwordError = "请输入正确的登录密码";
                passwordValid = false;
            } else {
                passwordError = "";
                passwordValid = true;
            }
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            confirmError = "两次输入密码不一致，请重新输入";
            confirmValid = false;
        } else {
            confirmError = "";
            confirmValid = true;
        }

    }

    // 提交密码修改
    private void submitPasswordUpdate() {
        // The spinner goes up before the request; every callback path below sends
        // MSG_HIDE_PROGRESS to take it down.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

        HttpUtils httpUtils = new HttpUtils();

        // 旧密码
        String oldPass = "";
        try {
            // Both passwords are encrypted with the same AES.Encrypt call and key string. An
            // exception is only printed, and the field keeps its initial value.
            oldPass = AES.Encrypt(oldPassword, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 新密码
        String password = "";
        try {
            password = AES.Encrypt(confirmPassword, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A TreeMap sorts the keys, so the signature input always comes in the order Appkey, Code,
        // Mobile, NewPassword, OldPassword, whatever order put is called in.
        Map<String,String> postParam = new TreeMap<String,String>();
        postParam.put("Mobile", oldMobile);
        postParam.put("OldPassword", oldPass.trim());
        postParam.put("NewPassword", password.trim());
        postParam.put("Code", oldCode);
        postParam.put("Appkey", appKey);

        // The signature covers exactly these five values. The body fields below must carry the
        // same trimmed values, or the signed and posted data will differ.
        String mSign = MyUtils.mSignatureAlgorithm(postParam);

        RequestParams params = new RequestParams();
        params.addBodyParameter("Mobile", oldMobile);// 用户手机号码
        params.addBodyParameter("OldPassword", oldPass.trim());  // 加密后原始密码
        params.addBodyParameter("NewPassword", password.trim());  // 加密新密码
        params.addBodyParameter("Code", oldCode);  // 短信验证码
        params.addBodyParameter("Appkey", appKey);    // Appkey
        params.addBodyParameter("Sign", mSign);

        String url = Constants.URL + "/Api/Password";

        AppLog.logInfo("Http:" + url);

        // xUtils runs the POST off the UI thread and calls back with a failure or a String body;
        // both callbacks report through handler.
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Logs the exception code; the toast shows the msg text passed to
                        // onFailure.
                        AppLog.logError("Code: %s", String.valueOf(error.getExceptionCode()));

                        Message message = new Message();
                        message.what = MSG_ERROR_TOAST;
                        message.obj = msg;

                        // Hide is queued before the toast message, so the Handler hides the
                        // spinner first.
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);

                        String result = responseInfo.result;
                        AppLog.logInfo("modify password result: " + result);


                        try {
                            JSONObject jObject = new JSONObject(result);
                            // org.json returns the "success" value as a string, so a JSON boolean
                            // false arrives as "false". Any other value, such as "true", falls
                            // through to the success branch.
                            String status = jObject.getString("success");
                            AppLog.logInfo("status: " + status);

                            if (status.equals("false")) {
                                Message message = new Message();
                                message.what = MSG_FAILURE_TOAST;
                                // On a "false" status the server's "error" string becomes the
                                // toast text. A missing "error" key throws JSONException and lands
                                // in the parse-error branch below.
                                message.obj = jObject.getString("error");
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_UPDATE_SUCCESS;
                                // The success Handler case ignores msg.obj; the result is attached
                                // here but never read.
                                message.obj = result;
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);
                            }

                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks a required key. The user
                            // sees the fail_parsererror string resource instead of raw server
                            // text.
                            Message message = new Message();
                            message.what = MSG_FAILURE_TOAST;
                            message.obj = getResources().getString(R.string.fail_parsererror);
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                            handler.sendMessage(message);
                        }
                    }
                });
    }

}
