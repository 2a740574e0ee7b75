/*
 * Waits one second after the splash layout is shown, then chooses the next screen from a stored
 * first-run flag and the app's login state, and finishes itself. The delayed Runnable is posted in
 * initView and removed in onDestroy.
 */
package com.welnozo.sharepassport.splash;

import android.os.Handler;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.guide.GuideActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.util.CookieSync;

import org.renlerix.doraemon.SPHelper;

/**
 * The launcher: shows the logo for a moment, then opens the guide on the first run, the login
 * screen when logged out, or the main screen.
 */
public class SplashActivity extends BaseLoginBeforeActivity {
    public static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final long DELAY_MILLIS = 1000L;

    private final Handler handler = new Handler();
    /**
     * Runs once on the main thread after the delay.
     */
    private final Runnable route = new Runnable() {
        @Override
        public void run() {
            SPHelper sp = SPHelper.getInstance(SplashActivity.this);
            // The flag reads 0 until it is first written, so the guide opens on the first run
            // only.
            if (sp.getInt(KEY_GUIDE_SHOWN, 0) == 0) {
                // GuideActivity decides between login and main when its last page is tapped.
                sp.putInt(KEY_GUIDE_SHOWN, 1);
                startActivity(GuideActivity.class);
            } else if (!SharePassportApp.getInstance().getLoggedIn()) {
                // Logged out: cookies are dropped before the login screen opens.
                CookieSync.clearCookies(SplashActivity.this);
                startActivity(LoginActivity.class);
            } else {
                // Logged in: the stored cookies are copied to the WebView before the main screen
                // opens.
                CookieSync.syncCookiesToWebView(SplashActivity.this);
                startActivity(MainActivity.class);
            }
            // Finishing means Back from the next screen does not return to the splash.
            finish();
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // Swipe-back is turned off so the splash cannot be dismissed by a swipe while the delay
        // runs.
        handler.postDelayed(route, DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable keeps a splash destroyed during the delay (for example by
        // Back) from still opening a screen.
        handler.removeCallbacks(route);
        super.onDestroy();
    }
}
