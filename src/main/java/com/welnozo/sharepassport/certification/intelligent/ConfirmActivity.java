/*
 * Shows the face image captured by liveness detection, lets the user confirm it, and submits it
 * with the user's name, ID number and stored address for identity verification. onCreate takes the
 * base64 image, name and number from the launching intent, and initView decodes the image for
 * display and wires the buttons. Confirming posts a signed form to the identity-card endpoint. A
 * success reply opens IdentitySuccessActivity and clears saved certification data; an error reply
 * goes through messageHandler to a toast and IdentityCertificationActivity. Cancel, the nav back
 * arrow and system back all return to FaceDetectActivity with the same name and number.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.entity.Creadit;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.BitmapCompressor;
import com.utils.Constants;
import com.utils.LocalUserInfo;
import com.utils.locus.ImageUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * 确认身份信息
 */
public class ConfirmActivity extends BaseAppActivity implements View.OnClickListener {
    private final static int MSG_SHOW_ERROR = 2;
    private final static int MSG_RETRY = 3;
    private final static int MSG_FAILURE = 4;

    private ImageView photoView;
    private Button confirmButton;

    private String base64Picture;
    private float zoomScale = 1;
    private Bitmap bitmap = null;
    private LinearLayout confirmLayout = null;
    private CircularProgress progress = null;
    private View navBarLayout = null;
    private TextView titleText = null;
    private TextView rightText = null;
    private TextView cancelButton, sureButton;
    private RelativeLayout backButton;
    private String userName;
    private String identityNumber;
    private String errorMessage;
    private static String cachedText;
    private ProgressDialog progressDialog;
    private Creadit.DataBean creditData;
    private ImageView creditImage;
    private ConfirmActivity instance;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because initView decodes base64Picture and the
        // navigation helpers forward userName and identityNumber, so these fields need to be
        // filled before initView can run.
        Intent intent = getIntent();
        base64Picture = intent.getStringExtra("strpic_result");
        userName = intent.getStringExtra("name");
        identityNumber = intent.getStringExtra("number");

        super.onCreate(savedInstanceState);

    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_confirm;
    }

    @Override
    protected void initView() {
        // Swipe-back is turned off in the first-registration flow, so there the user leaves only
        // through the buttons or the back handling below.
        setSwipeBackEnable(!isFirstRegisterEnter());

        confirmLayout = (LinearLayout) findViewById(R.id.activity_confirm);
        progress = (CircularProgress) confirmLayout.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        navBarLayout = findViewById(R.id.navBar_Layout);
        titleText = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.personal_title));
        rightText = (TextView) navBarLayout.findViewById(R.id.tv_right);
        rightText.setText(R.string.cancel_certification);
        // btn_right is looked up from the whole window rather than from navBarLayout like the
        // other bar views, and is made visible as the cancel-certification action.
        RelativeLayout btn_right = (RelativeLayout) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the first-registration flow MainActivity is started before closing; outside
                // it the screen just closes and returns to whatever is beneath.
                if (isFirstRegisterEnter()) {
                    startActivity(new Intent(ConfirmActivity.this, MainActivity.class));
                }

                finish();
            }
        });

        creditImage = (ImageView) findViewById(R.id.yun_creadit_image);

        // 将Base64图像字符串解码成byte[]，再转换成bitmap
        Bitmap photo = ImageUtil.getPicFromBytes(Base64.decode(base64Picture), null);

        // zoomScale --缩略图缩放的倍数
        Bitmap thumbnail = BitmapCompressor.zoomBitmap(photo, photo.getWidth() / zoomScale,
                photo.getHeight() / zoomScale);
        // thumbnail is photo with each side divided by zoomScale. With zoomScale 1 a 480x640 photo
        // stays 480x640; 2 would give 240x320.
        creditImage.setImageBitmap(thumbnail);

        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        // The nav back arrow does the same as the cancel button and system back: it goes back to
        // liveness detection rather than to the previous screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFaceDetect();
            }
        });

        cancelButton = (TextView) findViewById(R.id.btn_yun_cancle);
        cancelButton.setOnClickListener(this);

        sureButton = (TextView) findViewById(R.id.btn_yun_sure);
        sureButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yun_sure://确认
                verifyIdentity();//进行身份认证

                break;
            case R.id.btn_yun_cancle:
                goToFaceDetect();

                break;
        }

    }

    private void verifyIdentity() {
        // The dialog is dismissed in both callbacks, so it stays up until the server answers or
        // the request fails.
        showProgressDialog("正在进行身份认证......");
        final String mAddress = LocalUserInfo.getInstance(this).getUserInfo("address");
        HttpUtils httpUtils = new HttpUtils();//创建HttpUtils请求服务器
        // With a 60000 ms socket timeout, a silent server is waited on for up to a minute before
        // onFailure runs.
        httpUtils.configSoTimeout(60000);
        httpUtils.configCurrentHttpCacheExpiry(6000);// 设置当前请求的缓存时间

        // A TreeMap keeps keys in natural string order, so the signing helper sees them as
        // Address, Appkey, IdentityNumber, UserName whatever the insertion order.
        Map<String, String> paramsMap = new TreeMap<String,String>();
        paramsMap.put("Appkey", "YOUR_APP_KEY");
        paramsMap.put("Address", mAddress);
        paramsMap.put("UserName", userName);
        paramsMap.put("IdentityNumber", identityNumber);
        // The signature covers only these four fields; the image is posted beside them but is not
        // in the signed map.
        final String sign = MyUtils.mSignatureAlgorithm(paramsMap);
        String url = Constants.URL + "/Api/IdentityCard";
        RequestParams rp = new RequestParams();
        // The body repeats the same four values that were put in the signed map, so Sign describes
        // exactly what is sent.
        rp.addBodyParameter("Appkey", "YOUR_APP_KEY");
        rp.addBodyParameter("Address", mAddress);
        rp.addBodyParameter("UserName", userName);
        rp.addBodyParameter("IdentityNumber", identityNumber);
        rp.addBodyParameter("ImgData_NoSign", base64Picture);
        rp.addBodyParameter("Sign", sign);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>(

        ) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cancelProgressDialog();
                String jsonString = responseInfo.result;
                AppLog.logInfo("身份认证返回的结果: " + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws JSONException if the reply has no success field; that case,
                    // like unparsable JSON, ends in the catch below with the dialog already closed
                    // and no navigation.
                    String status = jsonObject.getString("success");
                    Log.e("status", status);
                    // Only the exact text false counts as failure; true or any other value takes
                    // the success path.
                    if (!status.equals("false")) {
                        goToIdentitySuccess();
                        // 清理身份认证相关信息
                        UserDataManager.getInstance().saveCertificationInfo(ConfirmActivity.this, (CertificationInfo) null);

                    } else {
                        errorMessage = jsonObject.getString("error");
                        Log.e("认证错误的信息", errorMessage);

                        // The error text travels as msg.obj to messageHandler, which shows it and
                        // then moves on.
                        Message msg1 = new Message();
                        msg1.what = MSG_SHOW_ERROR;
                        msg1.obj = errorMessage;
                        messageHandler.sendMessage(msg1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // On a transport failure the dialog closes and the user stays on this screen,
                // where confirming again repeats the request.
                cancelProgressDialog();
                System.out.println("错误信息" + e);
            }
        });
    }

    /**
     * Built without a Looper argument, this Handler binds to the thread that creates the activity,
     * so its toast and navigation run there; only MSG_SHOW_ERROR has a case.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    String errorString = (String) msg.obj;
                    Toast.makeText(ConfirmActivity.this, errorString, Toast.LENGTH_SHORT).show();
                    // A rejected verification sends the user back to the identity certification
                    // step, not to face detection.
                    goToIdentityCertification();
                    break;
            }
        }
    };

    /**
     * Each goTo helper forwards FIRST_REGISTER_ENTER and finishes this screen, so the next screen
     * keeps the flow mode and this one is not left in the back stack.
     */
    private void goToIdentitySuccess() {
        Intent intent = new Intent(this, IdentitySuccessActivity.class);
        intent.putExtra("FIRST_REGISTER_ENTER", isFirstRegisterEnter());
        startActivity(intent);
        finish();
    }

    private void goToIdentityCertification() {
        Intent intent = new Intent(this, IdentityCertificationActivity.class);
        intent.putExtra("FIRST_REGISTER_ENTER", isFirstRegisterEnter());
        startActivity(intent);
        finish();
    }

    /** 跳转到活体监测界面 */
    private void goToFaceDetect() {
        // Name and number go back in the bundle because FaceDetectActivity forwards them here
        // again after the next capture.
        Intent intent = new Intent(this, FaceDetectActivity.class);
        Bundle b = new Bundle();
        b.putString("name", userName);
        b.putString("number", identityNumber);
        intent.putExtras(b);
        intent.putExtra("FIRST_REGISTER_ENTER", isFirstRegisterEnter());
        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressedSupport() {
        // System back is redirected to liveness detection instead of simply finishing.
        goToFaceDetect();
    }
}
