/*
 * Result screen where the back button, system back and the recheck button all run back(). back()
 * opens MainActivity in the first-registration flow and then finishes. The progress view is hidden
 * at start, and the nav-bar right text is set to the skip string.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.ui.CircularProgress;

public class IdentitySuccessActivity extends BaseAppActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private Button actionButton;
    private TextView rightText;
    private TextView titleText;
    private TextView recheckButton;
    private CircularProgress progressView;
    private LinearLayout successLayout;
    private ImageView creditImage;
    private CheckIDCardActivity checkActivity;
    private static String cachedTag;
    private View navBarLayout;

    @Override
    protected boolean isStatActivity() {
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_identity_success;
    }

    @Override
    protected void initView() {
        // Swipe-back is off during first registration, so leaving goes through back() and reaches
        // MainActivity.
        setSwipeBackEnable(!isFirstRegisterEnter());
        successLayout = (LinearLayout) findViewById(R.id.activit_yunsign_seccess_identity);
        progressView = (CircularProgress) successLayout.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);

        navBarLayout = findViewById(R.id.navBar_Layout);
        titleText = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.personal_title));
        rightText = (TextView) navBarLayout.findViewById(R.id.tv_right);
        rightText.setText(R.string.personal_skip);

        backButton = (RelativeLayout) navBarLayout.findViewById(com.welnozo.sharepassport.R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        creditImage = (ImageView) findViewById(R.id.yun_creadit_image);
        recheckButton = (TextView) findViewById(R.id.btn_yun_recheck_identity);
        recheckButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressedSupport() {
        back();
    }

    /**
     * Starting MainActivity before finish() makes the first-registration flow end on the main
     * screen instead of on an earlier screen.
     */
    private void back() {
        if (isFirstRegisterEnter()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // The recheck button takes the same exit as back, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_yun_recheck_identity:
                back();
                break;
            default:
                break;
        }
    }
}
