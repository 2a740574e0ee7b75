package com.welnozo.sharepassport.wallet;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.wallet.ManagerAcountFragment;

public class ManagerAcountActivity extends BaseAppActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initRootFragment(Bundle savedInstanceState) {
        super.initRootFragment(savedInstanceState);

        // Unlike WalletActivity, this loads the root fragment on every call, including recreation
        // from saved state, after the base setup runs.
        loadRootFragment(R.id.fl_container_main,
                ManagerAcountFragment.newInstance(getIntent().getExtras()));
    }


}
