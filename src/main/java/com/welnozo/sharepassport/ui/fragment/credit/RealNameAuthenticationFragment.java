/*
 * Shows a real-name verification prompt with a button to start ID-card scanning and a button to
 * skip straight to the main screen. Toolbar and text setup happens in onLazyInitView, and the
 * click handler is wired up through the generated binding class. Each path out of this screen,
 * through either button or the back key, starts a new activity and then finishes the hosting
 * activity, so the user cannot return here.
 */
package com.welnozo.sharepassport.ui.fragment.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.certification.intelligent.IdCardScanCreditActivity;
import com.welnozo.sharepassport.main.MainActivity;

/**
 * 实名认证
 *
 */
public class RealNameAuthenticationFragment extends BaseAppFragment {

    @BindView(R.id.image_background)
    ImageView imageBackground;
    @BindView(R.id.tv_share_create_head)
    TextView tvShareCreateHead;
    @BindView(R.id.btn_create_share_skip)
    TextView btnCreateShareSkip;

    public static RealNameAuthenticationFragment newInstance() {

        Bundle args = new Bundle();

        RealNameAuthenticationFragment fragment = new RealNameAuthenticationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        hideToolbarLeftMenu();
        hideToolbarRightMenu();
        // Swipe-back is disabled so the only ways out are the two buttons and the back key, each
        // of which also finishes the activity.
        setSwipeBackEnable(false);
        showToolbarTitle(getString(R.string.certificate));
        tvShareCreateHead.setText(getString(R.string.start_creditActivity));
        btnCreateShareSkip.setText(getString(R.string.realname_skip));
    }

    @OnClick({R.id.tv_share_create_head, R.id.btn_create_share_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_create_head:
                Intent intent = new Intent(_mActivity, IdCardScanCreditActivity.class);
                // The flag tells the scanning activity that it was entered straight after first
                // registration.
                intent.putExtra("FIRST_REGISTER_ENTER", true);
                startActivity(intent);
                break;
            case R.id.btn_create_share_skip:
                startActivity(MainActivity.class);
                break;
        }
        // Runs for both buttons, so the hosting activity closes once the next screen has been
        // started.
        finishCurrentActivity();
    }

    @Override
    public boolean onBackPressedSupport() {
        startActivity(MainActivity.class);
        finishCurrentActivity();
        return true;
    }
}
