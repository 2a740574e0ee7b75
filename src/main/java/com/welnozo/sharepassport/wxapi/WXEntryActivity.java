/*
 * Receives WeChat callbacks, with all handling inherited from the Umeng callback activity.
 */
package com.welnozo.sharepassport.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
