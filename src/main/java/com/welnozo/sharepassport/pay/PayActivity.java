/*
 * Opens PayPasswordSettingFragment in the activity_pay container on first creation only, since a
 * recreated activity gets its fragments back from saved state.
 */
package com.welnozo.sharepassport.pay;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.pay.PayPasswordSettingFragment;

public class PayActivity extends BaseAppActivity{

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initRootFragment(Bundle savedInstanceState) {
        if (savedInstanceState==null)
        loadRootFragment(R.id.fl_pay_activity,PayPasswordSettingFragment.newInstance());
    }

    @Override
    public void onBackPressedSupport() {
        // finish runs first, so back closes the whole activity instead of only popping a fragment.
        finish();
        super.onBackPressedSupport();
    }
}
