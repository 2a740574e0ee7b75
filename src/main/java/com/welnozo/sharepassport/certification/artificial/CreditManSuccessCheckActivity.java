/*
 * Shown after the upload succeeds. The nav bar's back control is hidden and disabled, so the only
 * on-screen way out is the bottom button, which finishes the activity.
 */
package com.welnozo.sharepassport.certification.artificial;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;

public class CreditManSuccessCheckActivity extends BaseAppActivity {
    private View navBar;
    private RelativeLayout backLayout;
    private Button backButton;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_credit_man_success_check;
    }

    @Override
    protected void initView() {
        navBar = findViewById(R.id.navBar_Layout);
        ((TextView) navBar.findViewById(R.id.tv_title)).setText("实名认证");
        backLayout = (RelativeLayout) navBar.findViewById(R.id.btn_back);
        backLayout.setVisibility(View.GONE);
        backLayout.setEnabled(false);
        backButton = (Button) findViewById(R.id.btn_back_credit);
        // A plain finish here; the photo form already finished itself before opening this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
