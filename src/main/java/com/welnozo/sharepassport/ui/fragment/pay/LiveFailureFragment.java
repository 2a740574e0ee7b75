/*
 * Shows an error message passed in through the arguments, with a retry button and a back arrow.
 * Retry starts PayActivity and then finishes the current activity. The back arrow and the system
 * back key both just finish the activity.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.pay.PayActivity;

public class LiveFailureFragment extends BaseAppFragment {

    @BindView(R.id.text_face_faliure)
    TextView textFaceFaliure;
    @BindView(R.id.btn_recheck_live)
    TextView btnRecheckLive;

    /**
     * The key under which newInstance stores the error text and onLazyInitView reads it back.
     */
    public static final String ARG_ERROR_MSG = "live_PARAM_ERROR_MSG";

    public static LiveFailureFragment newInstance(String errorMsg) {
       Bundle bundle=new Bundle();
        bundle.putString(ARG_ERROR_MSG, errorMsg);
        LiveFailureFragment fragment = new LiveFailureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_live_failure;
    }

    @Override public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Bundle bundle=getArguments();
        // Swipe-back is turned off, so the only exits are retry, the back arrow and the back key.
        setSwipeBackEnable(false);
        String errorMsg=bundle.getString(ARG_ERROR_MSG);
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();
        // The toolbar title comes from the setting_pay_password string resource.
        showToolbarTitle(getString(R.string.setting_pay_password));

        textFaceFaliure.setText(errorMsg);
    }

    @OnClick({R.id.btn_recheck_live, R.id.fl_toolbar_left_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recheck_live:
                startActivity(PayActivity.class);
                // Finishing after the start keeps this failure page from remaining under the new
                // PayActivity.
                finishCurrentActivity();

                break;
            case R.id.fl_toolbar_left_menu:
                finishCurrentActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        finishCurrentActivity();
        // Returning true consumes the back press, so the default pop does not run after the
        // activity is finished.
        return true;
    }
}
