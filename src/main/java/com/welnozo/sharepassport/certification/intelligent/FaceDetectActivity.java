/*
 * Runs the liveness library's LivenessActivity with no layout of its own. onCreate reads the flags
 * and the user's name and number and launches detection for a result at once. A successful capture
 * is base64-encoded and, depending on EXTRA_NEED_BACK, either returned to the caller or passed to
 * ConfirmActivity. Errors open FaceDetectFailActivity for a result: its retry answer restarts
 * detection and any other answer closes this screen. A user cancel closes it, opening MainActivity
 * first in the first-registration flow.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.entity.Creadit;
import com.sensetime.stlivenesslibrary.ui.LivenessActivity;
import com.sensetime.stlivenesslibrary.util.DataController;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.util.AppLog;

import java.io.File;

import org.kobjects.base64.Base64;

/**
 * 活体检测功能
 */
public class FaceDetectActivity extends BaseAppActivity {

    /** 是否需要返回 (false: 直接跳转到确认界面, true: 将结果返回给调用界面) */
    public static final String EXTRA_NEED_BACK = "PARAM_NEED_BACK";
    /** 返回的图片(base64) */
    public static final String EXTRA_BACK_IMAGE = "PARAM_BACK_IMAGE";

    /** 活体检测请求码 */
    public static final int REQUEST_LIVENESS = 1;
    /** 错误返回请求码 */
    public static final int REQUEST_FAIL = 2;
    /** 是否需要返回结果 */
    private boolean needBack;
    private String sign;
    private Creadit.DataBean creditData;
    private String userName;
    private String identityNumber;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // needBack defaults to false, so callers that omit EXTRA_NEED_BACK get the
        // forward-to-ConfirmActivity path.
        needBack = intent.getBooleanExtra(EXTRA_NEED_BACK, false);
        userName = intent.getStringExtra("name");//姓名
        identityNumber = intent.getStringExtra("number");//身份证号码

        // Detection starts straight from onCreate; this activity shows nothing itself and exists
        // to route the result.
        startLiveness();
    }

    /** 启动活体检测 */
    private void startLiveness() {
        try {
            clearDirectory(DataController.SDCARD_STORAGE_PATH);  // 清空存储目录下的文件

            Bundle bundleLiveness = new Bundle();
            // The sequence builds to BLINK MOUTH NOD YAW with a space after each motion, trailing
            // one included, and goes to the library under its motionSequence key.
            StringBuilder motionSequence = new StringBuilder();
            motionSequence.append("BLINK ");
            motionSequence.append("MOUTH ");
            motionSequence.append("NOD ");
            motionSequence.append("YAW ");//摇头

            // These options are fixed here, not taken from the caller: single-image output, spoken
            // prompts on, normal complexity.
            bundleLiveness.putString("outType", "singleImg");
            bundleLiveness.putString("com.sensetime.liveness.motionSequence", motionSequence.toString());
            bundleLiveness.putBoolean("soundNotice", true);//为false的话无声音提示
            bundleLiveness.putString("complexity", "normal");

            Intent intent = new Intent();
            intent.setClass(this, LivenessActivity.class);
            intent.putExtras(bundleLiveness);
            startActivityForResult(intent, REQUEST_LIVENESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResID() {
        return 0;  // 没有界面
    }

    @Override
    protected void initView() {
        // Swipe-back is disabled during the first-registration flow, as on the other screens of
        // this flow.
        setSwipeBackEnable(!isFirstRegisterEnter());
    }

    // 删除目录下的文件
    public static void clearDirectory(String sdPath) {
        File dir = new File(sdPath);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            if (dir.listFiles() != null) {
                for (File f : dir.listFiles()) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers from the failure screen come first: RESULT_OK means its retry button was
        // pressed, and anything else, including the RESULT_CANCELED a plain finish leaves, closes
        // this screen too.
        if (requestCode == REQUEST_FAIL) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLiveness();  // 重试
                    break;

                default:
                    finish();
                    break;
            }
        } else {
            // Every other request code reaches this branch, but the success case acts only for
            // REQUEST_LIVENESS with non-null data; a RESULT_OK without data leaves the screen as
            // it is.
            switch (resultCode) {
                case Activity.RESULT_OK:  /* 返回一个成功结果 */
                    if (REQUEST_LIVENESS == requestCode && null != data) {
                        AppLog.logDebug("活体检测成功");

                        // The captured frame arrives as raw bytes under image0 and is
                        // base64-encoded so it can travel as a string extra and later as a form
                        // field.
                        byte[] img = data.getByteArrayExtra("image0");
                        if (null != img) {
                            String base64Image = Base64.encode(img);
                            // With needBack the caller gets the image under EXTRA_BACK_IMAGE with
                            // RESULT_OK; otherwise ConfirmActivity starts with the image plus
                            // name, number and the first-registration flag.
                            if (needBack){
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_BACK_IMAGE, base64Image);
                                setResult(Activity.RESULT_OK, intent);
                            } else {
                                // 跳转到确认图像界面
                                Intent intent = new Intent(this, ConfirmActivity.class);
                                intent.putExtra("strpic_result", base64Image);
                                intent.putExtra("mYunSign", creditData);
                                intent.putExtra("name", userName);
                                intent.putExtra("number", identityNumber);
                                intent.putExtra("FIRST_REGISTER_ENTER", isFirstRegisterEnter());
                                startActivity(intent);
                            }
                            // finish runs on both paths, so setResult reaches the caller and this
                            // screen is not left beneath ConfirmActivity.
                            finish();
                        } else {
                            AppLog.logDebug("图像采集出现异常: null == image ");
                            // A success without an image is treated as a failure, with the request
                            // code in the text shown on the failure screen.
                            showFailure("null == image," + requestCode);
                        }
                    }
                    break;

                case Activity.RESULT_CANCELED: // 返回一个取消的结果
                    AppLog.logDebug("用户取消了活体检测");
                    if (isFirstRegisterEnter()) {
                        //首次注册
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                    break;

                default:  // 活体检测异常
                    AppLog.logDebug("活体检测异常： " + resultCode);
                    // Any other result code is reported as unknown, with the code appended to the
                    // failure text.
                    showFailure("未知 " + resultCode);
                    break;
            }
        }

    }

    /** 跳转到错误界面 */
    private void showFailure(String errorMsg) {
        // The activity's own launch intent is retargeted rather than copied, so the failure screen
        // inherits its extras such as FIRST_REGISTER_ENTER, and the error text is added to that
        // same intent object.
        Intent intent = getIntent();
        intent.setClass(this, FaceDetectFailActivity.class);
        intent.putExtra(FaceDetectFailActivity.EXTRA_ERROR_MSG, errorMsg);
        startActivityForResult(intent, REQUEST_FAIL);
    }

    @Override
    protected void onDestroy() {
        sign = null;
        super.onDestroy();
    }
}
