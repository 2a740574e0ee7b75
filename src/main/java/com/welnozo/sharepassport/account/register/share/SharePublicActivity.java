/*
 * Hosts the share-mark creation screen: it uses the shared navigation layout, turns off swipe-back
 * and places a ShareCreateMarkFragment in the main container.
 */
package com.welnozo.sharepassport.account.register.share;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.ui.fragment.share.ShareCreateMarkFragment;

public class SharePublicActivity extends BaseLoginBeforeActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
    }

    @Override
    public void initRootFragment(Bundle savedInstanceState) {
        // Only on a fresh start; after recreation the fragment state is restored, so a second root
        // fragment is not added.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container_main, new ShareCreateMarkFragment());
        }
    }

}
