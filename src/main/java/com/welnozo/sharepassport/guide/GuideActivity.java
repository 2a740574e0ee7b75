/*
 * Shows a paged guide. A tap on its last page sends the user to the login screen or the main
 * screen, depending on the app's logged-in flag, and then closes the guide. The back key works as
 * a press-twice-to-exit gesture.
 */
package com.welnozo.sharepassport.guide;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.adapter.guide.GuidePagerAdapter;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.CookieSync;

public class GuideActivity extends BaseLoginBeforeActivity {

	@BindView(R.id.vp_guide)
	ViewPager vpGuide;

	/** 上次按返回键的系统时间 */
	private long lastBackPressTime;

	@Override
	protected boolean isStatActivity() {
		return true;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initView() {
		setSwipeBackEnable(false);

		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		vpGuide.setAdapter(adapter);
		// The adapter exposes its last page view, and only that page gets the listener that leaves
		// the guide.
		adapter.getLastPage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				enterApp();
			}
		});
	}

	/**
	 * 进入应用
	 */
	private void enterApp() {
		// Logged-out users have their cookies cleared before the login screen opens, while
		// logged-in users have their cookies copied into the WebView first.
		if (!SharePassportApp.getInstance().getLoggedIn()) {
			AppLog.logInfo("current user does not login, need to login.");
			CookieSync.clearCookies(this);
			startActivity(LoginActivity.class);
		} else {
			CookieSync.syncCookiesToWebView(this);
			startActivity(MainActivity.class);
		}
		// Both branches finish the guide, so pressing back on the next screen does not return
		// here.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackPressTime starts at 0, so the first press always shows the toast. For
			// example, presses at 10,000 and 11,500 ms are 1,500 apart, which is under 2,000, so
			// the second press exits. Both branches return true, so the default back handling
			// never runs for an ACTION_DOWN back press.
			if ((System.currentTimeMillis() - lastBackPressTime) >= 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				SharePassportApp.getInstance().exitApp();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
