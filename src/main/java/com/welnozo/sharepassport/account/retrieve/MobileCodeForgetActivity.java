/*
 * Runs the SMS step of password recovery: the phone number arrives in the "oldMobile" extra, the
 * user asks for a code and types it in, and submitting checks that code with the server. Sending a
 * code is a signed POST to /Api/SendSMSCode, started on a background thread. Checking it is a
 * signed GET to /Api/SMSVerifyCode, followed by a Retrofit real-name lookup that picks the next
 * screen. Request callbacks report results by posting message codes to a Handler built in
 * onCreate, which shows or hides the progress bar, shows error toasts and starts the password
 * screen. Each signature is computed over a TreeMap, so the parameters reach
 * MyUtils.mSignatureAlgorithm sorted by key.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.CertificationState;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ToastUtils;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.ui.TimeButton;
import com.utils.Constants;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.renlerix.framework.net.RxService;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description: 忘记密码-验证码验证
 */
public class MobileCodeForgetActivity extends BaseLoginBeforeActivity {


    //handler  常量
    private static final int MSG_HIDE_PROGRESS = 0; // 隐藏Progrss
    /**
     * Message codes read by the handler's switch; MSG_HIDE_PROGRESS is usually posted just before
     * an error so that the spinner goes away before the toast.
     */
    private static final int MSG_SHOW_PROGRESS = 1; // 展示Progress
    private static final int MSG_SILENT_ERROR = 2; // 失败操作，不提示
    private static final int MSG_SHOW_ERROR = 3; // 失败操作，提示
    private static final int MSG_CODE_SENT = 4; // 验证码发送成功
    private static final int MSG_GO_NEXT_STEP = 5; // 进入下一步
    private Context context;
    private Handler handler;
    private View layoutView, navBarLayout;
    private CircularProgress progressBar;
    private TextView mobileText,navBarText;
    private EditText codeEdit;
    private TimeButton sendCodeButton;
    private Button submitButton;
    /**
     * smsCode holds the trimmed text of the code field, and codeTip holds the prompt shown when
     * submit is pressed with an invalid code; both are rewritten by validateCodeInput and the
     * input listeners.
     */
    private String mobile, smsCode, codeTip;
    /**
     * Sent as the "Type" parameter and included in the signature of the send-code request only.
     */
    private String smsType = "0"; // SMS类型
    /**
     * Set only by validateCodeInput; true only when smsCode has exactly six characters, and it
     * gates the submit button.
     */
    private boolean codeValid;
    private RelativeLayout backButton;

    /**
     * Sent as "Appkey" in every request made here and signed together with the other parameters.
     */
    private String appKey = "YOUR_APP_KEY"; // 商户AppKey




    /**
     * Only the reference is stored here; it is used after creation, for toasts and intents inside
     * listeners and callbacks.
     */
    public MobileCodeForgetActivity() {
        context = this;
    }

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mobile_code_forget;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, and the number is later shown in mobileText
        // and sent with every request.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            mobile = bundle.getString("oldMobile");
            AppLog.logInfo("手机验证码 mForgetMobile :%s",mobile);
        }
        super.onCreate(savedInstanceState);
        // The handler is built in onCreate, so it is bound to the main thread's looper and its
        // messages are handled on the UI thread even when they are posted from the SMS thread.
        initHandler();
        // No code has been typed yet, so smsCode is null; this sets codeValid to false and codeTip
        // to the prompt, and an immediate submit shows the prompt instead of sending a request.
        validateCodeInput();
    }

    @Override
    protected void initView() {
        layoutView = findViewById(R.id.activity_mobile_code_forget_layout);
        navBarLayout = findViewById(R.id.navBar_Layout);
        navBarText = (TextView)navBarLayout.findViewById(R.id.tv_title);
        navBarText.setText(getResources().getString(R.string.mobilecode_title));
        backButton = (RelativeLayout)navBarLayout.findViewById(R.id.btn_back);
        // Back opens LoginActivity and finishes this screen, so the user goes to login rather than
        // to whatever screen came before.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        });
        progressBar = (CircularProgress) layoutView.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        mobileText = (TextView) layoutView.findViewById(R.id.tv_mMobile);
        mobileText.setText(mobile);

        codeEdit = (EditText) layoutView.findViewById(R.id.ed_mforgetCode);
        // Gaining focus only refreshes smsCode; losing focus also revalidates it.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    smsCode = codeEdit.getText().toString().trim();
                } else {
                    smsCode = codeEdit.getText().toString().trim();
                    validateCodeInput();
                }
            }
        });
        // After each edit, smsCode and codeValid are recomputed, so the submit check always
        // matches the current field text.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                smsCode = codeEdit.getText().toString().trim();
                validateCodeInput();
            }
        });
        // 获取验证码按钮，带60秒倒计时
        sendCodeButton = (TimeButton) layoutView.findViewById(R.id.btn_code);
        // The countdown length is passed as 60 * 1000 = 60000; the two strings are the labels used
        // during and before the countdown.
        sendCodeButton.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            // sendSmsCode runs on a new thread and changes no views itself; progress and errors
            // reach the UI through the handler.
            new Thread() {
            @Override
            public void run() {
                MobileCodeForgetActivity.this.sendSmsCode();
              }
            }.start();
            }
        });

        submitButton = (Button) layoutView.findViewById(R.id.btn_submit_reg);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the code is invalid, the stored prompt is shown instead of calling
                // verifyCode, and nothing happens if the prompt is empty.
                if (codeValid) {
                    verifyCode();
                }else {
                    if (!TextUtils.isEmpty(codeTip)) {
                        ToastUtils.showToast(context, codeTip);
                    }
                }
            }
        });
    }

    /*
    * 创建handler
    * */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Runs on the main thread. Returning false lets the Handler's own handleMessage
                // run after this callback.
                switch (msg.what) {
                    case MSG_HIDE_PROGRESS:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_PROGRESS:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case MSG_SHOW_ERROR:
                        String errorMessage = (String) msg.obj;
                        ToastUtils.showToast(context,errorMessage);
                        break;
                    // The message text is read but not shown, so the user only sees the progress
                    // bar disappear.
                    case MSG_SILENT_ERROR:
                        String silentMessage = (String) msg.obj;
                        break;
                    // Opens PasswordForgetActivity with the number and the entered code under
                    // "oldMobile" and "code", then closes this screen.
                    case MSG_GO_NEXT_STEP:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("oldMobile", mobile);
                        bundle.putSerializable("code", smsCode);
                        Intent intent = new Intent(context, PasswordForgetActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                }
                return false;
            }
        });

    }

    /*
    * 验证码是否为空且为6位
    * */
    private void validateCodeInput() {
        // Only emptiness and length are checked: "12345" fails, "123456" passes, and "abcdef" also
        // passes because the characters themselves are not checked. The listeners trim first, so "
        // 123456 " counts as six characters.
        if (TextUtils.isEmpty(smsCode)) {
            codeTip = "请输入正确的短信验证码";
            codeValid = false;
        } else if (smsCode.length() != 6) {
            codeTip = "请输入正确的短信验证码";
            codeValid = false;
        } else {
            codeTip = "";
            codeValid = true;
        }
    }

    /*
    * 校验验证码
    * */
    private void verifyCode() {
        // The spinner is shown through the handler and stays up until one of the callbacks below
        // posts MSG_HIDE_PROGRESS.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        // A TreeMap orders the keys as Appkey, Code, Mobile, because uppercase 'A' < 'C' < 'M';
        // that order is the one passed to the signing routine.
        Map<String, String> signMap = new TreeMap<>();
        signMap.put("Mobile", mobile);
        signMap.put("Code", smsCode);
        signMap.put("Appkey", appKey);
        String sign = com.ui.MyUtils.mSignatureAlgorithm(signMap);

        // The same three values plus Sign go into the query string, joined as they are.
        String requestUrl = Constants.URL + "/Api/SMSVerifyCode?Appkey=" + appKey + "&Mobile=" + mobile
                + "&Code=" + smsCode + "&Sign=" + sign;

        // Only the endpoint is logged, not the query carrying the number and code.
        AppLog.logInfo("Https:%s", Constants.URL + "/Api/SMSVerifyCode");


        httpUtils.send(HttpRequest.HttpMethod.GET,
                requestUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure hides progress and posts a silent error, so the user
                        // sees no message.
                        AppLog.logInfo("Code forget password: %s", String.valueOf(error.getExceptionCode()));
                        Message message = new Message();
                        message.what = MSG_SILENT_ERROR;
                        message.obj = msg;
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Progress is hidden as soon as this response arrives, so it stays hidden
                        // while the real-name lookup below runs.
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        String result = responseInfo.result;
                        AppLog.logInfo("forget password result :%s ", result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // "success" is read as a string and compared with "false", and any
                            // other value counts as success; if the key is missing, getString
                            // throws and the parse-error toast below is shown.
                            String status = json.getString("success");
                            AppLog.logInfo("status: " + status);
                            if (status.equals("false")) {
                                Message message = new Message();
                                message.what = MSG_SHOW_ERROR;
                                message.obj = json.getString("error");
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);
                            } else {
                            // 以下为手机是否实名认证的步骤
                                Map<String, String> signMap = new TreeMap<>();
                                signMap.put("Mobile", mobile);
                                signMap.put("Appkey", appKey);
                                String sign = com.ui.MyUtils.mSignatureAlgorithm(signMap);

                                RxService.createApi(UserAccountApi.class)
                                        .realNameAuthByMobile(appKey,mobile,sign)
                                        .enqueue(new retrofit2.Callback<BaseOldApiBody<CertificationState>>() {
                                            @Override
                                            public void onResponse(Call<BaseOldApiBody<CertificationState>> call, Response<BaseOldApiBody<CertificationState>> response) {
                                                // A non-2xx HTTP status shows a generic
                                                // network-error toast.
                                                if (!response.isSuccessful()) {
                                                    showError("网络异常");
                                                    return;
                                                }

                                                BaseOldApiBody<CertificationState> body = response.body();
                                                // The call worked, but the body reports failure; the
                                                // server's own error text is shown.
                                                if (!body.isSuccessful()) {
                                                    showError(body.getError());
                                                    return;
                                          }
                                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                                // An entityStatus of exactly 2 goes straight to
                                                // ForgetPwdFaceCheckActivity with the number and
                                                // code under the PARAM_ keys. Any other value posts
                                                // MSG_GO_NEXT_STEP, which leads to
                                                // PasswordForgetActivity.
                                                if (body.getData().getEntityStatus() == 2) {
                                                    Intent intent = new Intent(MobileCodeForgetActivity.this, ForgetPwdFaceCheckActivity.class);
                                                    intent.putExtra("PARAM_MOBILE", mobile);
                                                    intent.putExtra("PARAM_FORGET_CODE", smsCode);
                                                    startActivity(intent);
                                                    finish();
                                                  } else {
                                                    Message message = new Message();
                                                    message.what = MSG_GO_NEXT_STEP;
                                                    handler.sendMessage(message);
                                                    AppLog.logError("校验成功 未实名");
                                                  }
                                                }

                                            @Override
                                            public void onFailure(Call<BaseOldApiBody<CertificationState>> call, Throwable t) {
                                                // A Retrofit call failure shows the throwable's
                                                // message as the toast.
                                                showError(t.getMessage());
                                            }
                                        });
                            }

                        } catch (JSONException e) {
                            // Unparseable JSON shows the app's parse-error string instead of the
                            // server text.
                            Message message = new Message();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = getResources().getString(R.string.fail_parsererror);
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                            handler.sendMessage(message);
                        }
                    }
                });

    }

    /**
     * Queues two messages in order, so the handler hides the spinner before showing the toast.
     */
    private void showError(String msg){
        Message message = new Message();
        message.what = MSG_SHOW_ERROR;
        message.obj = msg;
        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        handler.sendMessage(message);
    }

    /**
     * 获取短信验证码
     */
    private void sendSmsCode() {
        // Called on the background thread from the send-code button; the signature covers Appkey,
        // Mobile and Type in sorted order, and the same values plus Sign go in the POST body.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        HttpUtils httpUtils = new HttpUtils();
        Map<String, String> signMap = new TreeMap<>();
        signMap.put("Mobile", mobile);
        signMap.put("Type", smsType);
        signMap.put("Appkey", appKey);
        String sign = com.ui.MyUtils.mSignatureAlgorithm(signMap);
        RequestParams params = new RequestParams();
        params.addBodyParameter("Mobile", mobile);
        params.addBodyParameter("Type", smsType);
        params.addBodyParameter("Appkey", appKey);
        params.addBodyParameter("Sign", sign);

        String requestUrl = Constants.URL + "/Api/SendSMSCode";
        AppLog.logInfo("Http: " + requestUrl);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                requestUrl,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // As in verifyCode, a transport failure only logs the code and ends with a
                        // silent error.
                        AppLog.logError("Code" + String.valueOf(error.getExceptionCode()));
                        Message message = new Message();
                        message.what = MSG_SILENT_ERROR;
                        message.obj = msg;
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        String result = responseInfo.result;
                        AppLog.logInfo("get verify result success" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("success");
                            Log.e("status ", status);
                            // Same success rule as in verifyCode: only the string "false" is
                            // treated as a rejection, and its "error" text is shown.
                            if (status.equals("false")) {
                                Message message = new Message();
                                message.what = MSG_SHOW_ERROR;
                                message.obj = json.getString("error");
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendMessage(message);

                            } else {
                                // On success, the spinner is hidden and MSG_CODE_SENT is posted to
                                // the handler.
                                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                                handler.sendEmptyMessage(MSG_CODE_SENT);
                                AppLog.logInfo("忘记密码模块 验证码请求:%s", "成功");
                            }
                        } catch (JSONException e) {
                            // A malformed body shows the parse-error toast and logs the same text.
                            Message message = new Message();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = getResources().getString(R.string.fail_parsererror);
                            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                            handler.sendMessage(message);
                            AppLog.logError("解析失败: %s", (String) message.obj);
                        }
                    }
                });
    }

}
