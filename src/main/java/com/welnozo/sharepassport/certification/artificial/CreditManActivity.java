/*
 * Collects a name and an ID number on the manual certification screen and passes them on to
 * CreditManPhotoAcitvity. The entity status and the failure message come in with the launching
 * intent. For status 3 the feedback area shows that message, and loadCreditInfo fetches the stored
 * record by the saved account address. The HTTP callback hands its result to handler, which fills
 * the two input fields and entityId. submitCredit checks the inputs, forwards them with the
 * status, the message and entityId, and then closes this screen.
 */
package com.welnozo.sharepassport.certification.artificial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.CreditRatil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.MyUtils;
import com.utils.Constants;
import com.utils.LocalUserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：实名认证之人工认证信息
 */

public class CreditManActivity extends BaseAppActivity implements View.OnClickListener {

    private View navBarLayout;          //标题栏
    private Button submitButton;        //提交按钮
    private String creditName;          //真实姓名
    private String creditNumber;        //证件号码
    private Context context = this;
    private EditText nameInput;         //姓名的输入框
    private EditText numberInput;       //身份证号码的输入框
    /**
     * Comes from the intent extra. A value of 3 triggers loading the saved record, and 0 makes
     * submit send an empty entityId.
     */
    private int entityStatus;           //实体的状态
    /**
     * Set only in the MSG_SUCCESS branch of handler, so it stays null until a status-3 load
     * succeeds.
     */
    private String entityId;            //实体的ID
    /**
     * Written by the HTTP success callback before it posts MSG_SUCCESS. handler reads this field,
     * not msg.obj.
     */
    private CreditRatil.DataBean creditData;
    /**
     * Account address from LocalUserInfo. It is used both in the signed parameter map and in the
     * request URL.
     */
    private String address;
    private LinearLayout feedbackLayout;   //实体认证有问题的布局
    private TextView feedbackText;      //实体认证有问题的信息
    private RelativeLayout backButton;  //返回键的布局
    private String failMessage;         //实体失败的原因


    /**
     * Values for msg.what. A failure message carries the server's error string in msg.obj.
     */
    private static final int MSG_FAILURE = 1;  // 获取角色详情失败
    private static final int MSG_SUCCESS = 2;  // 获取角色详情成功

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    /**
     * This handler is created along with the activity on the main thread, so its messages are
     * handled there, where the views may be changed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAILURE:
                    cancelProgressDialog();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;

                case MSG_SUCCESS:
                    cancelProgressDialog();
                    entityId = creditData.getEntityId();
                    nameInput.setText(creditData.getName());
                    numberInput.setText(creditData.getIDCard());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = LocalUserInfo.getInstance(this).getUserInfo("address");
        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the extra is absent, and submitCredit treats that as status
        // 0. getExtras must return a bundle, otherwise this line throws.
        entityStatus = intent.getExtras().getInt("entityStatus");
        failMessage = intent.getStringExtra("failMessage");
        AppLog.logInfo("entity status: " + entityStatus);
        AppLog.logInfo("fail message: " + failMessage);
        // Uses feedbackLayout and feedbackText, which are assigned only in initView, so initView
        // must have run before this point.
        if (entityStatus == 3) {   //entityStatus=3表示实体认证失败
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackText.setText(failMessage);
            loadCreditInfo();
        }
        submitButton.setOnClickListener(this);

        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after focus is cleared.
        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                numberInput.clearFocus();
                MyUtils.colseKeyboard(context, numberInput);
                return false;
            }
        });

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_credit_man;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        navBarLayout = findViewById(R.id.navBar_Layout);
        TextView tv_title = (TextView) navBarLayout
                .findViewById(R.id.tv_title);
        tv_title.setText("人工认证");
        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreditManActivity.this.finish();
            }
        });
        nameInput = (EditText) findViewById(R.id.ed_credit_name);
        numberInput = (EditText) findViewById(R.id.ed_credit_number);
        submitButton = (Button) findViewById(R.id.btn_submit_credit);
        feedbackLayout = (LinearLayout) findViewById(R.id.credit_fankui_information);
        // Hidden by default. onCreate shows it only for status 3.
        feedbackLayout.setVisibility(View.GONE);
        feedbackText = (TextView) findViewById(R.id.text_fankui_information);
    }


    //校验认证信息后跳转到证件照片页面
    private void submitCredit() {
        creditName = nameInput.getText().toString().trim();
        creditNumber = numberInput.getText().toString().trim();
        // The checks run in order and stop at the first failure: empty name, then empty number,
        // then length. A 17-character number is rejected, while 18 or more characters pass.
        if (TextUtils.isEmpty(creditName)) {
            Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(creditNumber)) {
            Toast.makeText(context, "证件号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (creditNumber.length() < 18) {
            Toast.makeText(context, "证件号码应为18位",
                    Toast.LENGTH_SHORT).show();
        } else if (entityStatus == 0) {
            Intent intent = new Intent(context, CreditManPhotoAcitvity.class);
            intent.putExtra("creditName", creditName);
            intent.putExtra("creditNumber", creditNumber);
            intent.putExtra("entityStatus", entityStatus);
            intent.putExtra("failMessage", failMessage);
            intent.putExtra("entityId", "");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context,
                    CreditManPhotoAcitvity.class);
            intent.putExtra("creditName", creditName);
            intent.putExtra("creditNumber", creditNumber);
            intent.putExtra("entityStatus", entityStatus);
            intent.putExtra("failMessage", failMessage);
            intent.putExtra("entityId", entityId);
            intent.putExtra("entityStatus", entityStatus);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 按照账户地址通过服务器获取实体的信息(entityId)
     */
    private void loadCreditInfo() {
        HttpUtils httpUtils = new HttpUtils();
        showProgressDialog("正在获取认证信息......");
        // TreeMap keeps the keys sorted, so Address comes before Appkey when the map is handed to
        // the signing helper.
        Map<String, String> signMap = new TreeMap<String, String>();
        signMap.put("Appkey", "YOUR_APP_KEY");
        signMap.put("Address", address);
        String sign = MyUtils.mSignatureAlgorithm(signMap); //签名
        // The same key and address go into the query string together with the computed Sign.
        String role_path = Constants.URL + "/Api/CustomerDetailPerson?Appkey="
                + "YOUR_APP_KEY" + "&Address=" + address + "&Sign="
                + sign;
        AppLog.logInfo("role_path：" + role_path);
        httpUtils.send(HttpRequest.HttpMethod.GET, role_path,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        AppLog.logInfo("角色详情返回的信息：" + result);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            // A success value of "false" leads to the failure branch. Any other
                            // value counts as success and requires a data object.
                            if (jsonObject.getString("success").equals("false")) {
                                Message msg = new Message();
                                String error = jsonObject.getString("error");
                                msg.obj = error;
                                msg.what = MSG_FAILURE;
                                handler.sendMessage(msg);
                                AppLog.logError("角色错误的信息：" + error);
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            } else {
                                JSONObject jsonDetails = jsonObject
                                        .getJSONObject("data");
                                Gson gson = new Gson(); // 解析获取的角色详情
                                // Gson maps the data object onto CreditRatil.DataBean. handler
                                // later reads the entity id, name and ID card from it.
                                creditData = gson.fromJson(jsonDetails.toString(),
                                        CreditRatil.DataBean.class);
                                Message msg = new Message();
                                msg.obj = creditData;
                                msg.what = MSG_SUCCESS;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showShortToast("网络异常");
                        cancelProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the submit button routes here, because the back button has its own listener.
        switch (view.getId()) {
            case R.id.btn_submit_credit:
                submitCredit();
                break;
            default:
                break;
        }
    }
}
