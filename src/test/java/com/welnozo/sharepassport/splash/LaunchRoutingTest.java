/*
 * Starts the app from the manifest's launcher intent three times in one test and checks where the
 * splash screen routes each time. It goes to the guide first, then to login, and then, after the
 * login calls are made directly, to the main screen. launch builds SplashActivity, lets its delay
 * run and returns the intent it started. Each later launch depends on state that the earlier
 * launches and the login calls leave behind.
 */
package com.welnozo.sharepassport.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.guide.GuideActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.main.fragment.tab.ConcernTabFragment;
import com.welnozo.sharepassport.main.fragment.tab.DiscoverTabFragment;
import com.welnozo.sharepassport.main.fragment.tab.HomeTabFragment;
import com.welnozo.sharepassport.main.fragment.tab.MineTabFragment;
import com.welnozo.tyimlib.sdk.RequestCallbackWrapper;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.sdk.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.framework.net.RxService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start as the manifest joins it: SharePassportApp, then the launcher SplashActivity routing
 * to the guide, the login screen or the main screen with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest extends StandInTest {
    /** Launches the manifest's launcher and returns the screen it routes to. */
    private static Intent launch() {
        // Asks the package manager for the launcher intent, so the test goes through the
        // manifest's launcher entry instead of naming the activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // One second of looper time lets the splash's delayed routing run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash must finish once it routes, instead of staying under the next screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void guideOnTheFirstRunThenLoginThenMainOnceLoggedIn() throws Exception {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        // The first launch leaves state behind, so the same call now skips the guide.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        // What the login screens do: the account login (session cookie), the IM login, and on its
        // 200 the app's login flag.
        UserAccountApi api = RxService.createApi(UserAccountApi.class);
        api.sendSmsCode("13800000001", "0", "", "").toBlocking().first();
        api.login("13800000001", "abc12345", "", "", "", server.smsCodes.get("13800000001")).toBlocking().first();
        AtomicInteger code = new AtomicInteger();
        TYIMClient.getService(AuthService.class).login().setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int result, Void v, Throwable exception) {
                code.set(result);
            }
        });
        // The IM login answers asynchronously, and 0 means no answer yet. Idling the main looper
        // on each pass lets callbacks posted there run. The 20-second deadline ends the loop so
        // that the assert below fails instead of hanging.
        long deadline = System.currentTimeMillis() + 20000;
        while (code.get() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(200, code.get());
        assertEquals("10001", TYIMClient.getService(UserService.class).getCurrentUserId());
        // Sets the flag that marks the app as logged in once the IM login has answered 200, as the
        // test's comment above describes.
        SharePassportApp.getInstance().setLoggedIn(true);

        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        // The bottom bar has one button per tab.
        assertEquals(4, ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildCount());
        List<Fragment> tabs = mainFragment.getChildFragmentManager().getFragments();
        assertEquals(4, tabs.size());
        // The tab fragments are in the bottom bar's order: home, concern, discover, mine.
        assertTrue(tabs.get(0) instanceof HomeTabFragment && tabs.get(1) instanceof ConcernTabFragment
                && tabs.get(2) instanceof DiscoverTabFragment && tabs.get(3) instanceof MineTabFragment);
        // Only the home tab shows after start; the other three are added but hidden.
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden() && tabs.get(2).isHidden() && tabs.get(3).isHidden());
    }
}
