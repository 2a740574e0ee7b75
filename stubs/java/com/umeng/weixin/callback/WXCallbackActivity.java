package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the Umeng share SDK's WeChat callback activity (com.umeng.weixin): WeChat
 * never calls back here, so it closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
