package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the Umeng share SDK's Weibo callback activity (com.umeng.socialize): Weibo
 * never calls back here, so it closes at once.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
