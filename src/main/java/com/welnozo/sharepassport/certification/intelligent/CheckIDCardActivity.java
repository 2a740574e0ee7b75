/*
 * Shows the ID-card check screen: a navigation bar with a title from a string resource and a
 * visible skip label, plus a recheck button that opens IdCardScanCreditActivity and a back button
 * that closes the screen. initView looks up the views into fields. onCreate then attaches the
 * click listeners to them, so those lookups must already have run when setClickListeners is
 * called.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.ui.CircularProgress;

public class CheckIDCardActivity extends BaseAppActivity implements View.OnClickListener
{
    private LinearLayout successLayout = null;
    private CircularProgress progress = null;
    private View navBarLayout = null;
    private TextView titleText = null;

    private TextView rightText = null;
    private Button recheckButton;
    private ImageView creditImage;
    private RelativeLayout backButton;
    private CheckIDCardActivity instance;

    @Override
    protected boolean isStatActivity()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setClickListeners dereferences backButton and recheckButton, which stay null until
        // initView assigns them, so this call must stay after the point where initView has run.
        setClickListeners();
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_check_idcard;
    }

    private void setClickListeners()
    {
        backButton.setOnClickListener(this);
        recheckButton.setOnClickListener(this);
    }

    @Override
    protected void initView()
    {
        successLayout = (LinearLayout) findViewById(R.id.activity_yun_success);
        // The progress indicator is found inside the success layout rather than the whole window,
        // and is hidden at once because this screen starts no loading work.
        progress = (CircularProgress) successLayout.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        navBarLayout = findViewById(R.id.navBar_Layout);
        titleText = (TextView) navBarLayout.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.personal_title));
        rightText = (TextView) navBarLayout.findViewById(R.id.tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.personal_skip);
        backButton = (RelativeLayout) navBarLayout.findViewById(R.id.btn_back);
        creditImage = (ImageView) findViewById(R.id.yun_creadit_image);

        recheckButton = (Button) findViewById(R.id.btn_recheck_step);

    }

    @Override
    public void onClick(View v)
    {
        // Both buttons share this listener and are told apart by view id; any other id falls
        // through and does nothing.
        switch (v.getId())
        {
            case R.id.btn_recheck_step:
                openIdCardScan();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void openIdCardScan()
    {
        // The scan screen opens on top without finishing this one, so returning from it lands back
        // here.
        Intent intent = new Intent(this, IdCardScanCreditActivity.class);
        startActivity(intent);
    }
}
