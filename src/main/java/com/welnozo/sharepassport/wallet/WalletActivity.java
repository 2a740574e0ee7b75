/*
 * Hosts the wallet screen. The activity uses the shared navigation layout and puts the wallet
 * fragment, built from the launching intent's extras, into its main container, with horizontal
 * transitions between fragments.
 */
package com.welnozo.sharepassport.wallet;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.wallet.MineWalletFragment;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 功能描述:钱包主界面Act
 */

public class WalletActivity extends BaseAppActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_navigation;
    }


    @Override
    public void initRootFragment(Bundle savedInstanceState) {
        // Loading only on first creation keeps the fragment restored after recreation instead of
        // adding a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container_main,
                    MineWalletFragment.newInstance(getIntent().getExtras()));
        }
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

}
