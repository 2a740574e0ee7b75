/*
 * Runs a third-party authorization screen that another app opens with a semicolon-separated "code"
 * extra. onCreate splits that extra into the state, the caller's app key, and the package and
 * class of the caller's activity. If the user is logged in, loadAuthorInfo fetches the caller's
 * details and showAuthorInfo fills the screen and enables login; otherwise LoginActivity takes
 * over and this screen finishes. Tapping login runs authorize, a signed POST whose callbacks post
 * messages to handler, which hides progress, shows errors or calls returnToCaller. Back and cancel
 * call cancelAuthorization instead, and both exits relaunch the caller and then end the whole app.
 */
package com.welnozo.sharepassport.authorization.third;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.entity.AuthorLogin;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.api.AuthorService;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.ui.RoundRectDrawable;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.renlerix.framework.net.RxService;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class AuthorLoginActivity extends BaseLoginBeforeActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.btn_right)
    RelativeLayout btnRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nav)
    RelativeLayout nav;
    @BindView(R.id.tv_logo)
    TextView tvLogo;
    @BindView(R.id.rl_img_logo)
    RelativeLayout rlImgLogo;
    @BindView(R.id.rl_logo_layout)
    RelativeLayout rlLogoLayout;
    @BindView(R.id.tv_third_party_1)
    TextView tvThirdParty1;
    @BindView(R.id.tv_third_party_2)
    TextView tvThirdParty2;
    @BindView(R.id.btn_check_1)
    CheckBox btnCheck1;
    @BindView(R.id.tv_third_party_3)
    TextView tvThirdParty3;
    @BindView(R.id.btn_check_2)
    CheckBox btnCheck2;
    @BindView(R.id.tv_third_party_4)
    TextView tvThirdParty4;
    @BindView(R.id.author_ll)
    LinearLayout authorLl;
    @BindView(R.id.ThirdParty_info_layout)
    LinearLayout ThirdPartyInfoLayout;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.progress)
    CircularProgress progress;
    @BindView(R.id.rl_author_layout)
    RelativeLayout rlAuthorLayout;
    @BindView(R.id.activity_author_login)
    LinearLayout activityAuthorLogin;
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    /**
     * Values for Message.what: authorize posts the hide, error and success codes, and handler's
     * switch turns each into a view change, a toast or the return to the caller.
     */
    private final static int MSG_HIDE_PROGRESS = 0;
    private final static int MSG_UNHANDLED = 1;
    private final static int MSG_NETWORK_ERROR = 2;
    private final static int MSG_SHOW_ERROR = 3;
    private final static int MSG_LOGIN_SUCCESS = 4;
    private final static int MSG_SHOW_PROGRESS = 5;


    private ProgressDialog progressDialog;
    private AuthorLoginActivity self = this;
    /**
     * The first four are filled only by splitting authCode in onCreate and stay fixed afterwards;
     * resultCode stays "0" and is the code handed back when the user cancels.
     */
    private String state, thirdPartyAppKey, packageName, className, authCode, resultCode = "0";
    ;
    /**
     * The UserEntityId sent by authorize, where empty means no entity was chosen; showAuthorInfo
     * may preselect it and btnCheck2's listener changes it.
     */
    private String selectedUserEntityId = "";//默认Userentityid 为""
    /**
     * Null until onNext in loadAuthorInfo stores the server's data; showAuthorInfo and authorize
     * read it without a check, so they rely on that request having delivered.
     */
    private AuthorLogin authorLogin;


    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logDebug("Bundle: " + savedInstanceState);

        isThirdAuthEnter();

        AppLog.logDebug("intent: " + getIntent());
        AppLog.logDebug("scheme: " + getIntent().getScheme());
        AppLog.logDebug("action: " + getIntent().getAction());

        AppLog.logDebug("data: " + getIntent().getData());

        Bundle bundle = getIntent().getExtras();
        AppLog.logDebug("extras: " + bundle);
        // The extras must exist and the code must have at least four parts, or the lines below
        // throw; for example "a;b;p;c" gives state a, app key b, package p and class c.
        authCode = bundle.getString("code");
        String[] strings = authCode.split("[;]");
        state = strings[0];
        thirdPartyAppKey = strings[1];
        packageName = strings[2];
        className = strings[3];
        AppLog.logInfo("第一次授权的字符串Code" + authCode);
        // Keeps the whole raw code string, not just the app key, under this key in LocalUserInfo.
        LocalUserInfo.getInstance(self).setUserInfo("ThirdpartAppkey", authCode);
        // Parsing happens before super.onCreate, so these fields are already set for anything the
        // base class runs during creation.
        super.onCreate(savedInstanceState);

        if (SharePassportApp.getInstance().getLoggedIn()) {
            Log.e("isLogin", String.valueOf(SharePassportApp.getInstance().getLoggedIn()));//显示是否登录
            loadAuthorInfo();
        } else {
            // On this path loadAuthorInfo never runs, so the login button stays disabled, and
            // finish closes this screen.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("KEY_THIRD_AUTH_ENTER", false);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_author_login;
    }

    /**
     * Sends Appkey, State, Address and ThirdpartAppkey plus a signature over them, with results
     * delivered on the main thread. onNext stores authorLogin and onCompleted displays it. onError
     * only shows a toast, which leaves the login button disabled.
     */
    private void loadAuthorInfo() {
        String address = LocalUserInfo.getInstance(this).getUserInfo("address");
        String appKey = getString(R.string.taiipst_api_appkey);
        // TreeMap keeps the keys sorted by name (Address, Appkey, State, ThirdpartAppkey), so the
        // signature input has a fixed order whatever order the puts run in.
        Map<String, String> dataMap = new TreeMap();
        dataMap.put("Appkey", appKey);
        dataMap.put("State", state);
        dataMap.put("Address", address);
        dataMap.put("ThirdpartAppkey", thirdPartyAppKey);
        //生成签名
        String signature = MyUtils.mSignatureAlgorithm(dataMap);

        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("Appkey", appKey);
        formBody.add("State", state);
        formBody.add("Address", address);
        formBody.add("ThirdpartAppkey", thirdPartyAppKey);
        formBody.add("Sign", signature);


        RxService.createApi(AuthorService.class)
                .getDeveloperDetail(appKey, state, address, thirdPartyAppKey, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        showAuthorInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError("网络获取失败：%s", String.valueOf(e.getMessage()));
                        Toast.makeText(AuthorLoginActivity.this, "网络获取失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAuthorBody((BaseOldApiBody<AuthorLogin>) o);
                    }

                    public void handleAuthorBody(BaseOldApiBody<AuthorLogin> body) {
                        authorLogin = body.getData();
                        AppLog.logInfo( "author name :" + authorLogin.getAppName());
                        authorLogin.getPublicUserEntityId();

                    }
                });
    }

    /**
     * Runs from onCompleted, after onNext has set authorLogin. It enables login, loads the logo
     * from its URL, and uses getGetInfoType to pick the layout. For "0" it shows the author row
     * unless the default entity id is empty. For "1" to "3" it shows a fixed info line and hides
     * the author row and btnCheck1. Any other value leaves the layout as initView set it.
     */
    private void showAuthorInfo() {
        btnLogin.setEnabled(true);

        new BitmapUtils(this).display(imgLogo, authorLogin.getLogoUrl());

        tvLogo.setText(authorLogin.getAppName());

        tvThirdParty1.setText("即将登陆" + authorLogin.getAppName() + ",请确认是本人操作");
        tvThirdParty2.setText("允许" + authorLogin.getAppName() + "获取您的如下信息");
        if (authorLogin.getGetInfoType().equals("0")) {
            if (authorLogin.getDefaultUserEntityId().length() <= 0) {
                authorLl.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(authorLogin.getPublicUserEntityName())) {
                tvThirdParty4.setText("高级信息: 个人身份信息或企业信息");
                // With a public entity name present, the entity id decides the preselection: an
                // empty id gives the unchecked gray background and selection "", while an id of
                // "42" gives the checked background and selection "42".
                if (authorLogin.getPublicUserEntityId().length() <= 0) {
                    btnCheck2.setBackgroundResource(R.drawable.check_default_gray);
                    selectedUserEntityId = "";//默认Userentityid 为""
                } else {
                    btnCheck2.setBackgroundResource(R.drawable.check_select_gray);
                    selectedUserEntityId = authorLogin.getPublicUserEntityId();
                }
            } else {
                tvThirdParty4.setText("高级信息: 个人身份信息或企业信息");
            }

        } else if (authorLogin.getGetInfoType().equals("1")) {
            tvThirdParty3.setText("• 头像、昵称、手机号、个人身份信息或企业信息");
            authorLl.setVisibility(View.GONE);
            btnCheck1.setVisibility(View.GONE);

        } else if (authorLogin.getGetInfoType().equals("2")) {
            tvThirdParty3.setText("• 头像、昵称、手机号、企业信息");
            authorLl.setVisibility(View.GONE);
            btnCheck1.setVisibility(View.GONE);

        } else if (authorLogin.getGetInfoType().equals("3")) {
            tvThirdParty3.setText("• 头像、昵称、手机号、个人身份信息");
            authorLl.setVisibility(View.GONE);
            btnCheck1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        tvTitle.setText(R.string.thirdparty_title);
        progress.setVisibility(View.GONE);
        btnLogin.setEnabled(false);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_login);
        // Rounds only the top two corners of the logo background, by 20 each, leaving the bottom
        // square.
        RoundRectDrawable rectDrawable = new RoundRectDrawable(bitmap);
        rectDrawable.setTopLeftRadius(20);
        rectDrawable.setTopRightRadius(20);
        rectDrawable.setBottomLeftRadius(0);
        rectDrawable.setBottomRightRadius(0);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_logo_layout);
        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(rectDrawable);
        } else {
            layout.setBackgroundDrawable(rectDrawable);
        }

        // Checking the box selects the public entity id when it is non-empty, otherwise the
        // default entity id; unchecking clears the selection to "". Toggles before authorLogin
        // arrives are ignored.
        btnCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (authorLogin == null) {
                    return;
                }
                if (!TextUtils.isEmpty(authorLogin.getPublicUserEntityId())) {
                    if (isChecked) {
                        //选中
                        selectedUserEntityId = authorLogin.getPublicUserEntityId();
                    } else {
                        //取消
                        selectedUserEntityId = "";
                    }
                } else {
                    if (isChecked) {
                        //选中
                        selectedUserEntityId = authorLogin.getDefaultUserEntityId();
                    } else {
                        //取消
                        selectedUserEntityId = "";
                    }
                }
            }
        });
    }

    /**
     * The back and cancel buttons both cancel and only login authorizes;
     * AuthorLoginActivity_ViewBinding calls this through its debouncing listeners.
     */
    @OnClick({R.id.btn_back, R.id.btn_login, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                cancelAuthorization();
                break;
            case R.id.btn_login:
                authorize();
                break;
            case R.id.btn_cancel:
                cancelAuthorization();
                break;
        }
    }


    /**
     * Shows a non-cancelable dialog, signs RandomCode, Address, UserEntityId and Appkey, and POSTs
     * them to the UserAuthorization endpoint. The callbacks dismiss the dialog and then post
     * messages to handler instead of changing views themselves.
     */
    private void authorize() {


        showProgress("授权登陆中...");
        String address = LocalUserInfo.getInstance(this).getUserInfo("address");
        Log.e("判断Address",address);

        HttpUtils httpUtils = new HttpUtils();

        // The key order is fixed by the TreeMap, so the same four values and the same Sign go into
        // the body below.
        Map<String, String> dataMap = new TreeMap();
        dataMap.put("RandomCode", authorLogin.getRandomCode());
        dataMap.put("Address", address);
        dataMap.put("UserEntityId", selectedUserEntityId);
        dataMap.put("Appkey", "YOUR_APP_KEY");//Appkey
        //生成签名
        String signature = MyUtils.mSignatureAlgorithm(dataMap);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("RandomCode", authorLogin.getRandomCode());
        requestParams.addBodyParameter("Address", address);
        requestParams.addBodyParameter("UserEntityId", selectedUserEntityId);
        requestParams.addBodyParameter("Appkey", "YOUR_APP_KEY");
        requestParams.addBodyParameter("Sign", signature);

        String httpUrl = Constants.URL + "/Api/UserAuthorization";

        AppLog.logInfo("Http：" + httpUrl);


        httpUtils.send(HttpRequest.HttpMethod.POST, httpUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgress();
                AppLog.logError("Code ：%s", String.valueOf(e.getExceptionCode()));
                Message msg = new Message();
                msg.what = MSG_NETWORK_ERROR;
                msg.obj = s;
                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                handler.sendMessage(msg);
                AppLog.logError("网络获取失败：%s", (String) msg.obj);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseBody) {
                dismissProgress();

                String result = responseBody.result;


                AppLog.logInfo("Result....:%s", result);


                handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                Log.e("onSuccess", "onSuccess");
                Log.e("result ", result);

                // getString turns a JSON boolean into its text, so only the value false counts as
                // a refusal and any other value counts as success. A missing "success" or "error"
                // key throws and ends in the parse-failure branch.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("success");
                    Log.e("status", status);
                    if (status.equals("false")) {
                        Message msg = new Message();
                        msg.what = MSG_SHOW_ERROR;
                        msg.obj = jsonObject.getString("error");
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendMessage(msg);
                        AppLog.logError("第三方登录 失败 :%s", (String) msg.obj);


                    } else {
                        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                        handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                        AppLog.logError("第三方登录: %s", "成功");
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_ERROR;
                    msg.obj = AuthorLoginActivity.this.getResources().getString(R.string.fail_parsererror);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    handler.sendMessage(msg);
                    AppLog.logError("解析失败 :%s", (String) msg.obj);


                }

            }
        });

    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread and may touch views; messages are handled in the order they were posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_HIDE_PROGRESS:
                    // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used in
                    // initView.
                    progress.setVisibility(View.INVISIBLE);
                    break;
                case MSG_NETWORK_ERROR:
                case MSG_SHOW_ERROR:
                    String error = (String) msg.obj;
                    Toast toast = Toast.makeText(AuthorLoginActivity.this, error, Toast.LENGTH_LONG);
                    toast.show();
                    break;
                case MSG_LOGIN_SUCCESS:
                    returnToCaller();  //登陆成功跳转
                    break;
                case MSG_SHOW_PROGRESS:
                    progress.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Relaunches the caller's explicit activity with its own state as the code, then ends the app.
     * The caller can tell success from cancellation because cancellation sends resultCode "0"
     * instead.
     */
    private void returnToCaller() {
        ComponentName comp = new ComponentName(packageName, className);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("code", state);
        intent.putExtras(bundle);
        intent.setComponent(comp);
        startActivity(intent);
        SharePassportApp.getInstance().exitApp();
    }

    /**
     * Same explicit relaunch as returnToCaller, but with resultCode in place of state.
     */
    private void cancelAuthorization() {
        ComponentName comp = new ComponentName(packageName, className);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("code", resultCode);
        intent.putExtras(bundle);
        intent.setComponent(comp);
        startActivity(intent);
        SharePassportApp.getInstance().exitApp();
    }

    @Override
    public void onBackPressedSupport() {
        cancelAuthorization();
    }

    /**
     * Creates one non-cancelable dialog on first use and reuses it afterwards; runOnUiThread lets
     * this be called from any thread.
     */
    private void showProgress(final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AuthorLoginActivity.this);
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    /**
     * Does nothing when no dialog was ever shown, so a callback can call it unconditionally.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

}
