/*
 * Takes a typed code in place of a scan and returns it to the caller. It reads the optional
 * "titlename" and "chaxun" extras for the title and the tip, then wires back and confirm. Only
 * confirming with non-blank text sets a result.
 */
package com.welnozo.sharepassport.scan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;

/**
 * The scan screen. This host has no camera, so the code's text is typed in; confirming returns it
 * with RESULT_OK under "result", as a scan would.
 */
public class QrCodeScanActivity extends BaseAppActivity {
    public static final String EXTRA_RESULT = "result";

    private EditText codeInput;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qr_code_scan;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("titlename");
        ((TextView) findViewById(R.id.tv_title)).setText(title != null ? title : getString(R.string.scan_title));
        ((TextView) findViewById(R.id.tv_scan_tip)).setText(getIntent().getStringExtra("chaxun"));
        codeInput = (EditText) findViewById(R.id.et_scan_result);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
        findViewById(R.id.btn_scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                // Input is trimmed first, so blank input such as three spaces counts as empty and
                // keeps the screen open.
                if (TextUtils.isEmpty(code)) {
                    showShortToast(getString(R.string.scan_input_empty));
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
