/*
 * Failure screen for liveness detection: it shows the error text passed under EXTRA_ERROR_MSG and
 * finishes on either button, reporting RESULT_OK only for retry so FaceDetectActivity knows
 * whether to start detection again.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;

/** 活体检测失败界面 */
public class FaceDetectFailActivity extends BaseAppActivity {

    public static final String EXTRA_ERROR_MSG = "PARAM_ERROR_MSG";
    @BindView(R.id.btn_face_check)  TextView tvFaceCheck;
    @BindView(R.id.tv_title)  TextView tvTitle;
    @BindView(R.id.tv_tip)  TextView tvTip;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_face_detect_fail;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(!isFirstRegisterEnter());

        tvTitle.setText("图像采集");
        Intent intent = getIntent();
        String errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
        // append keeps the tip text from the layout and adds the error after it.
        tvTip.append(errorMsg);
    }

    @OnClick({R.id.btn_back, R.id.btn_face_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back sets no result, so the caller receives RESULT_CANCELED and closes as well.
                break;
            case R.id.btn_face_check:// 重试
                setResult(RESULT_OK);
                break;
        }
        finish();
    }
}
