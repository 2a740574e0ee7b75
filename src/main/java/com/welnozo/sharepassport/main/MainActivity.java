/*
 * Hosts the app's main screen: it inflates a container, turns swipe-back off and places
 * MainFragment in it as the root fragment. It also logs every activity result and hands it on to
 * UMShareAPI.
 */
package com.welnozo.sharepassport.main;

import android.content.Intent;
import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.util.AppLog;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends BaseAppActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
    }

    @Override
    public void initRootFragment(Bundle savedInstanceState) {
        // MainFragment is loaded only on a fresh start. On recreation the fragment manager
        // restores the existing one, and loading again would stack a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container_main, MainFragment.newInstance());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logDebug("requestCode(%s), resultCode(%s), data(%s)", requestCode, resultCode, data == null ? "null" : data.toString());
        // Forwards every result to the share SDK so that flows it started (share or authorize
        // screens) get their callbacks. This runs after the debug log of the request code, result
        // code and intent.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
