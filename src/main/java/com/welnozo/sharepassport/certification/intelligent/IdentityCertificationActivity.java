/*
 * Screen with a recheck button that sends the user back to the ID card scan. The back button,
 * system back and recheck all reopen IdCardScanCreditActivity, while the right nav-bar button
 * leaves the flow. The first-registration flag is passed to the scan screen so that screen keeps
 * the same exit behaviour. The circular progress view is hidden at start and nothing here shows it
 * again.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.ui.CircularProgress;

public class IdentityCertificationActivity extends BaseAppActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView rightText;
    private TextView titleText;
    private TextView recheckButton;
    private CircularProgress progressView;
    private LinearLayout checkLayout;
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
        return R.layout.activity_identity_certification;
    }

    @Override
    protected void initView() {
        // Swipe-back is off during first registration, so leaving goes through the explicit
        // handlers below.
        setSwipeBackEnable(!isFirstRegisterEnter());
        checkLayout = (LinearLayout) findViewById(R.id.activity_yun_Identity_check);
        progressView = (CircularProgress) checkLayout.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);

        navBarLayout = findViewById(R.id.navBar_Layout);
        titleText = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.personal_title));
        rightText = (TextView) navBarLayout.findViewById(R.id.tv_right);
        rightText.setText(R.string.cancel_certification);

        RelativeLayout rightBtnLayout = (RelativeLayout) findViewById(R.id.btn_right);
        rightBtnLayout.setVisibility(View.VISIBLE);
        // This right button is always visible here, unlike on the scan screen. It opens
        // MainActivity first only in the first-registration flow, then finishes.
        rightBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstRegisterEnter()) {
                    Intent intent = new Intent(IdentityCertificationActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        backButton = (RelativeLayout) navBarLayout.findViewById(com.welnozo.sharepassport.R.id.btn_back);
        // Back does not just close this screen; it returns to the scan step.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToIdCardScan();
            }
        });

        creditImage = (ImageView) findViewById(R.id.yun_creadit_image);
        recheckButton = (TextView) findViewById(R.id.btn_recheck_step_identity);
        recheckButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the recheck button is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_recheck_step_identity:
                goToIdCardScan();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes after starting the scan screen, so this screen is not left underneath it.
     */
    private void goToIdCardScan() {
        Intent intent = new Intent(this, IdCardScanCreditActivity.class);
        intent.putExtra("FIRST_REGISTER_ENTER", isFirstRegisterEnter());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        goToIdCardScan();
    }
}
