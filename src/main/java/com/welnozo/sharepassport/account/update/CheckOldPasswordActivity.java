/*
 * Runs the first step of resetting a password: the user types the current login password, it is
 * checked locally, then the server checks it against the stored mobile number. Input listeners
 * keep the oldPassword, passwordValid and passwordError fields in step with the text box. The Next
 * button reads those fields and calls checkOldPassword, which sends a signed GET request. The
 * network callbacks never touch views directly; they post message codes to a Handler, which shows
 * or hides the spinner, shows toasts, or opens MobileCodeUpdateActivity with the typed password on
 * success.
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
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.AES;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码修改页面
 */
public class CheckOldPasswordActivity extends BaseAppActivity {
    /**
     * Message codes for the Handler callback; network callbacks post these instead of touching
     * views themselves.
     */
    private static final int MSG_HIDE_PROGRESS = 0;
    private static final int MSG_SHOW_PROGRESS = 1;
    private static final int MSG_SHOW_NETWORK_ERROR = 2;
    private static final int MSG_SHOW_ERROR = 3;
    private static final int MSG_GO_NEXT = 4;
    /**
     * Points at the activity itself; used for toasts and for building the next screen's Intent.
     */
    private Context context = this;
    // AppKey
    private String appKey = "YOUR_APP_KEY";

    // 用户名对应手机号
    private String mobile;   //注册的手机号码
    // 验证密码
    private String oldPassword;
    /**
     * Written only by validatePassword and read by the Next button; passwordError is empty exactly
     * when passwordValid is true.
     */
    private boolean passwordValid;
    private String passwordError;
    // 页面布局
    private RelativeLayout mainLayout;
    // 页面标题部分
    private View navBar;
    private RelativeLayout backButton;
    // 输入控件
    private EditText oldPasswordEdit;   //原登录密码输入框
    private RelativeLayout cleanButton;
    private TextView nextButton;
    private CircularProgress progress;

    // 状态处理Handler
    private Handler handler;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mobile number comes from locally stored user info under the key "oldMobile" and is
        // read before any base-class setup runs, so it is always set before a request can be
        // built.
        mobile = LocalUserInfo.getInstance(context).getUserInfo("oldMobile");  //老号码
        super.onCreate(savedInstanceState);
        // The handler exists only from here on, so nothing may post to it earlier; the validation
        // that follows runs with oldPassword still null, so it starts invalid and a Next tap
        // before typing shows the error toast.
        initHandler();
        // 验证密码
        validatePassword();
    }

    /**
     * 返回布局资源编号
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_check_old_password;
    }

    /**
     * 处理消息的Handler
     */
    private void initHandler() {
        // Created on the main thread in onCreate, so every message below runs on the UI thread,
        // where changing views is allowed.
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_PROGRESS:
                        progress.setVisibility(View.VISIBLE);
                        break;
                    case MSG_HIDE_PROGRESS:
                        progress.setVisibility(View.GONE);
                        break;
                    case MSG_SHOW_ERROR: {
                        String error = (String)msg.obj;
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }
                    break;
                    case MSG_GO_NEXT: {
                        // The plain typed password is passed under the key "oldpassword", which
                        // MobileCodeUpdateActivity reads with getString; this screen is then
                        // finished so Back skips it.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("oldpassword",oldPassword);
                        Intent intent = new Intent(context, MobileCodeUpdateActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                    case MSG_SHOW_NETWORK_ERROR: {
                        String error = (String) msg.obj;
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
        mainLayout = (RelativeLayout)findViewById(R.id.activity_check_old_password_layout);

        // 页面标题
        navBar = findViewById(R.id.navBar_Layout);
        TextView navTitle = (TextView)navBar.findViewById(R.id.tv_title);
        // The title is set in code, not from the layout.
        navTitle.setText("重置密码");
        backButton = (RelativeLayout)navBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // 进度条
        progress = (CircularProgress)mainLayout.findViewById(R.id.progress);
        // The spinner starts hidden and is shown only by MSG_SHOW_PROGRESS.
        progress.setVisibility(View.GONE);

        // 原密码输入框
        oldPasswordEdit = (EditText) mainLayout.findViewById(R.id.ed_mOldPassword);
        // Gaining focus only refreshes oldPassword; losing focus also revalidates it.
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    oldPassword = oldPasswordEdit.getText().toString().trim();
                } else {
                    oldPassword = oldPasswordEdit.getText().toString().trim();
                    validatePassword();
                }
            }
        });
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-reads and trims the text and revalidates, so the flags always
                // match what is on screen, e.g. "  abc  " is checked as "abc".
                oldPassword = oldPasswordEdit.getText().toString().trim();
                validatePassword();

                // The clear button is shown only while the trimmed text is non-empty.
                if(TextUtils.isEmpty(oldPassword)) {
                    cleanButton.setVisibility(View.GONE);
                } else {
                    cleanButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清空内容按钮
        cleanButton = (RelativeLayout)mainLayout.findViewById(R.id.btn_clean_mOldPassword);
        // Hidden at start because the box starts empty.
        cleanButton.setVisibility(View.GONE);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which revalidates and leaves
                // passwordValid false.
                oldPasswordEdit.setText("");
                oldPassword = oldPasswordEdit.getText().toString().trim();
                cleanButton.setVisibility(View.GONE);
            }
        });

        // 确认校验按钮
        nextButton = (TextView) mainLayout.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when the last validation passed; otherwise a fixed toast
                // is shown whenever an error message is recorded.
                if(passwordValid) {
                    checkOldPassword();
                } else if(!TextUtils.isEmpty(passwordError)) {
                    Toast.makeText(context, "请输入正确的原登录密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 验证原登录密码的有效性
     */
    private void validatePassword() {
        // Null or empty text fails first; any other text must pass MyUtils.isPasswordNO; both
        // failures set the same message.
        if(TextUtils.isEmpty(oldPassword)) {
            passwordError = "请输入正确原登录密码";
            passwordValid = false;
        } else if(!MyUtils.isPasswordNO(oldPassword)){
            passwordError = "请输入正确原登录密码";
            passwordValid = false;
        }else {
            passwordError = "";
            passwordValid = true;
        }
    }

    /**
     * 校验原登录密码的有效性
     */
    private void checkOldPassword(){
        // 显示进度
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // A new HttpUtils is made for each check, so no client state is shared between attempts.
        HttpUtils httpUtils = new HttpUtils();
        // If encryption throws, this stays empty and the request goes out with an empty Password
        // value rather than being stopped.
        String mEncryptKey = "";
        try {
            mEncryptKey = AES.Encrypt(oldPassword, "YOUR_AES_KEY_16B");  //对oldPassword加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A TreeMap gives keys to the signing routine in ascending order: Appkey, Mobile,
        // Password.
        Map<String,String> params = new TreeMap<String,String>();
        params.put("Mobile",mobile);
        params.put("Password",mEncryptKey.trim());
        params.put("Appkey",appKey);

        /**
         * 签名处理
         */
        String sign = MyUtils.mSignatureAlgorithm(params);

        // The signature covers the unescaped encrypted text, while the URL turns each '+' into %2B
        // so the server does not read it back as a space.
        String Url = Constants.URL + "/Api/Password?" +
                "Appkey=" + appKey + "&Mobile=" + mobile + "&Password=" + mEncryptKey.trim().replace("+", "%2B")
                + "&Sign=" + sign;
        AppLog.logInfo("Http :%s", Constants.URL + "/Api/Password");
        httpUtils.send(HttpRequest.HttpMethod.GET, Url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // The library's error text goes into the message, but the MSG_SHOW_NETWORK_ERROR
                // case in this handler shows no toast.
                AppLog.logError("Code ：%s",String.valueOf(e.getExceptionCode()));
                Message message = new Message();
                message.what = MSG_SHOW_NETWORK_ERROR;
                message.obj = s;
                // The spinner is hidden before the error message is posted, so the order of these
                // two messages is kept.
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                handler.sendMessage(message);
                AppLog.logError("网络获取失败 :%s ", (String)message.obj);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // 隐藏进度
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                String result = info.result;
                AppLog.logInfo( "result "+result);
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    // A missing "success" key throws JSONException and ends in the parse-error
                    // toast below.
                    String status = resultJSON.getString("success");
                    AppLog.logInfo( "status "+status);
                    // Only the exact text "false" counts as failure; any other value, not just
                    // "true", is treated as success.
                    if(status.equals("false")){
                        Message message = new Message();
                        message.what = MSG_SHOW_ERROR;
                        message.obj = resultJSON.getString("error");
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(message);
                        AppLog.logError("校验原密码失败 :%s",(String )message.obj);
                    }else{
                        // Hiding the spinner is posted twice on this path, which does no harm
                        // because setting GONE again changes nothing.
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendEmptyMessage(MSG_GO_NEXT);
                        AppLog.logError("校验原密码: %s","成功");
                    }
                } catch (JSONException e) {
                    // Any malformed body or missing field ends here, with a fixed string from
                    // resources shown as the error.
                    Message message = new Message();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = getResources().getString(R.string.fail_parsererror);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    handler.sendMessage(message);
                    AppLog.logError("解析失败：%s",(String) message.obj);
                }
            }
        });
    }

}
