/*
 * Hosts BindAcountWebViewFragment in the navigation container and hands it the launching intent's
 * extras; it is added only on first creation, since a recreated activity gets its fragments back
 * from saved state.
 */
package com.welnozo.sharepassport.pay;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.pay.BindAcountWebViewFragment;

public class BindAcountWebViewActivity extends BaseAppActivity {
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    public void initRootFragment(Bundle savedInstanceState) {
        if (savedInstanceState==null) {
            loadRootFragment(R.id.fl_container_main, BindAcountWebViewFragment.newInstance(getIntent().getExtras()));
        }
    }
}
