/*
 * Starts the pay-password change at OriginalPayPasswordFragment on first creation, makes back
 * finish the whole activity, and blanks the stored former-password entry when the activity finally
 * closes.
 */
package com.welnozo.sharepassport.pay;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.pay.OriginalPayPasswordFragment;
import com.utils.LocalUserInfo;

public class PayUpdateActivity extends BaseAppActivity {
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    public void initRootFragment(Bundle savedInstanceState) {
        if (savedInstanceState==null) {
            loadRootFragment(R.id.fl_container_main, new OriginalPayPasswordFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The old pay password that OriginalPayPasswordFragment keeps for the change leaves the
        // device's storage with this screen.
        if (isFinishing()) {
            // The isFinishing check keeps the entry through destruction for a configuration
            // change, so the recreated fragment can still read it; it is blanked only when the
            // screen really closes.
            LocalUserInfo.getInstance(this).setUserInfo(OriginalPayPasswordFragment.FORMER_PASSWORD_KEY, "");
        }
    }

    @Override
    public void onBackPressedSupport() {
        finish();
        super.onBackPressedSupport();
    }
}
