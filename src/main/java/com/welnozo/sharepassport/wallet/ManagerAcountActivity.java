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

        // This loads the root fragment only on first creation, after the base setup runs;
        // on recreation from saved state the restored fragment is kept.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container_main,
                    ManagerAcountFragment.newInstance(getIntent().getExtras()));
        }
    }


}
