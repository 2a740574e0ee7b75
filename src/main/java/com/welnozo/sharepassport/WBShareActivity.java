/*
 * Uses the Umeng Weibo share callback activity without adding any behavior.
 */
package com.welnozo.sharepassport;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
