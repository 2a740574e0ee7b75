/*
 * Runs the second step of resetting a password: the user asks for an SMS code sent to the stored
 * mobile number, types it, and the server checks it. It takes the mobile number from locally
 * stored user info and the old password from the Intent extras of the screen before. A TextWatcher
 * and focus listener keep the code, codeValid and codeError fields current. The two request
 * methods, sendCode (POST) and verifyCode (GET), each sign their parameters and post Handler
 * messages from their callbacks. A successful check passes the mobile number, the code and the old
 * password on to PasswordUpdateActivity.
 */
package com.welnozo.sharepassport.account.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.ui.TimeButton;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码修改页面
 */
public class MobileCodeUpdateActivity extends BaseAppActivity {
    /**
     * These values are the message codes that the Handler switch below dispatches on.
     */
    private static final int MSG_HIDE_PROGRESS = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_SHOW_NETWORK_ERROR = 2;
    private static final int MSG_SHOW_ERROR = 3;
    private static final int MSG_CODE_SENT = 4;
    private static final int MSG_GO_NEXT = 5;

    /**
     * Points at the activity itself; used for toasts and for building the next screen's Intent.
     */
    private Context context = this;
    // 请求类型
    private String codeType = "0";
    // AppKey
    private String appKey = "YOUR_APP_KEY";
    // 手机号码
    private String mobile;
    /**
     * Given by the screen before, not read from input here, and only forwarded on success.
     */
    private String oldPassword;
    // 验证码
    private String code;
    /**
     * Written only by validateCode; codeError is empty exactly when codeValid is true.
     */
    private boolean codeValid;
    private String codeError;
    // 页面根布局容器
    private View contentLayout;
    // 页面标题部分
    private View navBar;
    private RelativeLayout backButton;

    private TextView mobileText;
    // 验证码输入框
    private EditText codeEdit;
    // 验证码获取按钮
    private TimeButton codeButton;
    // 重置密码按钮
    private Button nextButton;
    // 进度条
    private CircularProgress progress;

    // 状态处理Handler
    private Handler handler;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses the same "oldMobile" stored value as the screen before, so both steps work on one
        // number.
        mobile = LocalUserInfo.getInstance(context).getUserInfo("oldMobile");
        if(getIntent() != null){
             // The key matches the one CheckOldPasswordActivity puts into its Bundle.
             oldPassword = getIntent().getExtras().getString("oldpassword");
        }

        super.onCreate(savedInstanceState);
        // The Handler is created after base setup, and the first validation runs with code still
        // null, so Next starts invalid.
        initHandler();
        // 验证短信验证码
        validateCode();
    }

    /**
     * 返回布局资源编号
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mobile_code_update;
    }

    /**
     * 处理消息的Handler
     */
    private void initHandler() {
        // Bound to the main thread's looper because it is created in onCreate, so the view changes
        // below happen on the UI thread.
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_PROGRESS:
                        progress.setVisibility(View.VISIBLE);
                        break;
                    case MSG_HIDE_PROGRESS:
                        progress.setVisibility(View.GONE);
                        break;
                    case MSG_GO_NEXT: {
                        // Passes the mobile number, the checked code and the old password on, then
                        // finishes so Back does not return to this screen.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("oldMobile",mobile);
                        bundle.putSerializable("code",code);
                        bundle.putSerializable("oldpassword",oldPassword);
                        Intent intent = new Intent(context, PasswordUpdateActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case MSG_SHOW_NETWORK_ERROR: {
                        String error = (String) msg.obj;
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                    break;
                    case MSG_SHOW_ERROR: {
                        String error = (String) msg.obj;
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                    break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        contentLayout = findViewById(R.id.activity_mobile_code_update_layout);

        // 页面标题
        navBar = findViewById(R.id.navBar_Layout);
        TextView navTitle = (TextView) navBar.findViewById(R.id.tv_title);
        navTitle.setText("重置密码");
        backButton = (RelativeLayout) navBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //进度条
        progress = (CircularProgress) contentLayout.findViewById(R.id.progress);
        // The spinner starts hidden and is shown only by MSG_SHOW_PROGRESS.
        progress.setVisibility(View.GONE);
        //原手机号码
        mobileText = (TextView) contentLayout.findViewById(R.id.tv_mOldMobile);
        // Shows the number the SMS will go to, the same value that the requests send as Mobile.
        mobileText.setText(mobile);

        //验证码输入框
        codeEdit = (EditText) contentLayout.findViewById(R.id.ed_mOldCode);
        // Gaining focus only refreshes code; losing focus also revalidates it.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    code = codeEdit.getText().toString().trim();
                } else {
                    code = codeEdit.getText().toString().trim();
                    validateCode();
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads, trims and validates on every edit, so the flags always match the box.
                code = codeEdit.getText().toString().trim();
                validateCode();
            }
        });

        //获取验证码按钮
        codeButton = (TimeButton) contentLayout.findViewById(R.id.btn_code);
        // The countdown length is 60 * 1000 = 60000 milliseconds, passed as a long; the two texts
        // are the button labels after and before.
        codeButton.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000L);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap asks the server for a code; this method itself does not stop repeat
                // taps.
                sendCode();
            }
        });

        //下一步按钮
        nextButton = (Button) contentLayout.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Valid input goes to the server; otherwise codeError, which is non-empty when the
                // code is invalid, is shown as a toast.
                if (codeValid) {
                    verifyCode();
                } else if (!TextUtils.isEmpty(codeError)) {
                    Toast.makeText(context, codeError, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 验证验证码的有效性
     */
    private void validateCode() {
        // Only the trimmed length is checked: "12345" fails, while "123456" and "abcdef" both
        // pass, since digits are not required.
        if (TextUtils.isEmpty(code)) {
            codeError = "请输入正确的短信验证码";
            codeValid = false;
        } else if (code.length() != 6) {
            codeError = "请输入正确的短信验证码";
            codeValid = false;
        } else {
            codeError = "";
            codeValid = true;
        }
    }

    /**
     * 校验验证码的有效性
     */
    private void verifyCode() {
        // 显示进度
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        // A TreeMap sorts the keys before signing: Appkey, Code, Mobile.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("Mobile", mobile);
        params.put("Code", code);
        params.put("Appkey", appKey);
        /**
         * 签名处理
         */
        String sign = MyUtils.mSignatureAlgorithm(params);
        // The mobile number and code are put into the query string as they are; the signature is
        // computed over the same raw values.
        String urlCode = Constants.URL + "/Api/SMSVerifyCode?" +
                "Appkey=" + appKey + "&Mobile=" + mobile + "&Code=" + code + "&Sign=" + sign;
        Log.e("Mobile", mobile);
        Log.e("Appkey", appKey);
        Log.e("Sign", sign);
        Log.e("Http", Constants.URL + "/Api/SMSVerifyCode");
        httpUtils.send(HttpRequest.HttpMethod.GET, urlCode, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("onFailure", "Failure");
                Log.e("Message", s);
                Log.e("HttpException", e + "");
                Log.e("Code", String.valueOf(e.getExceptionCode()));
                Message message = new Message();
                message.what = MSG_SHOW_NETWORK_ERROR;
                message.obj = s;
                // The spinner is hidden first, then the library's error text is shown as a toast
                // by the MSG_SHOW_NETWORK_ERROR case.
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                handler.sendMessage(message);
                Log.e("网络获取失败 ", (String) message.obj);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // 隐藏进度
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                String result = info.result;
                Log.e("onSuccess", "onSuccess");
                Log.e("result ", result);
                try {
                    // A missing "success" or "error" key throws JSONException and leads to the
                    // parse-error toast.
                    JSONObject resultJSON = new JSONObject(result);
                    String status = resultJSON.getString("success");
                    Log.e("status ", status);
                    // Only the exact text "false" counts as failure; any other value moves on to
                    // the next screen.
                    if (status.equals("false")) {
                        Message message = new Message();
                        message.what = MSG_SHOW_ERROR;
                        message.obj = resultJSON.getString("error");
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        Log.e("验证码校验", "失败");
                    } else {
                        // The next screen is opened before the spinner is hidden; messages are
                        // handled in the order they are posted.
                        handler.sendEmptyMessage(MSG_GO_NEXT);
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        Log.e("验证码校验", "成功");
                    }
                } catch (JSONException e) {
                    // Malformed JSON ends here with a fixed string from resources as the error.
                    Message message = new Message();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = getResources().getString(R.string.fail_parsererror);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    handler.sendMessage(message);
                    Log.e("解析失败", (String) message.obj);
                }
            }
        });
    }

    /**
     * 获取短信验证码的发送
     */
    private void sendCode() {
        // 显示进度
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        // A TreeMap sorts the keys before signing: Appkey, Mobile, Type.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("Mobile", mobile);
        params.put("Type", codeType);
        params.put("Appkey", appKey);
        /**
         * 签名处理
         */
        String sign = MyUtils.mSignatureAlgorithm(params);
        // 发送请求(使用POST请求)
        RequestParams requestParams = new RequestParams();
        // The body holds the same three values that were signed, plus the Sign itself.
        requestParams.addBodyParameter("Mobile", mobile);
        requestParams.addBodyParameter("Type", codeType);
        requestParams.addBodyParameter("Appkey", appKey);
        requestParams.addBodyParameter("Sign", sign);
        // Unlike verifyCode, nothing is put in the query string; all values travel in the POST
        // body.
        String url = Constants.URL + "/Api/SendSMSCode";
        Log.e("Mobile", mobile);
        Log.e("Type", codeType);
        Log.e("Appkey", appKey);
        Log.e("Sign", sign);
        Log.e("Http", url);
        // Failure and parse handling work the same way as in verifyCode, through the same message
        // codes.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("onFailure", "Failure");
                Log.e("Message", s);
                Log.e("HttpException", e + "");
                Log.e("Code", String.valueOf(e.getExceptionCode()));
                Message message = new Message();
                message.what = MSG_SHOW_NETWORK_ERROR;
                message.obj = s;
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                handler.sendMessage(message);
                Log.e("网络获取失败 ", (String) message.obj);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // 隐藏进度
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                String result = info.result;
                Log.e("onSuccess", "onSuccess");
                Log.e("result ", result);
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    String status = resultJSON.getString("success");
                    Log.e("status ", status);
                    // Only the exact text "false" counts as failure; the server's "error" text is
                    // then shown as a toast.
                    if (status.equals("false")) {
                        Message message = new Message();
                        message.what = MSG_SHOW_ERROR;
                        message.obj = resultJSON.getString("error");
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        Log.e("修改密码模块 获取验证码", (String) message.obj);
                    } else {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendEmptyMessage(MSG_CODE_SENT);
                        Log.e("修改密码模块 获取验证码", "成功");
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows the fixed parse-error string from resources.
                    Message message = new Message();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = getResources().getString(R.string.fail_parsererror);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    handler.sendMessage(message);
                    Log.e("解析失败", (String) message.obj);
                }
            }
        });
    }

}
