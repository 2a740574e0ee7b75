package com.welnozo.sharepassport.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.authorization.manage.AccountUnbundlingActivity;
import com.welnozo.sharepassport.authorization.manage.AuthorizationManageActivity;
import com.welnozo.sharepassport.authorization.third.AuthorLoginActivity;
import com.welnozo.sharepassport.authorization.third.AuthorizedThirdPartyActivity;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.userdata.UserDataManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.AuthRoutes;

/** Log in to an outside app with this one, authorize an app service's page, and manage the grants. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAuthTest extends StandInTest {
    private static final String PHONE = "13800000001";

    @Before
    public void newProcess() throws Exception {
        Steps.newProcess();
        server.grants.clear();
    }

    private static String page(String url) throws Exception {
        // Reads the whole body, since the \A delimiter matches only at the start of input.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void anOutsideAppGetsItsStateBackAfterTheLoginAndTheGrant() throws Exception {
        // The code extra holds four semicolon-separated fields; the test later finds the first
        // (st123) as the code extra sent back, the second (mall2018) as the grant's appKey and the
        // fourth as the class started on return.
        Intent outside = new Intent().putExtra("code", "st123;mall2018;com.example.mall;com.example.mall.LoginActivity");
        AuthorLoginActivity author = Steps.show(AuthorLoginActivity.class, outside);
        // With nobody logged in, the authorization screen sends the user to the login screen
        // first.
        LoginActivity login = next(author, LoginActivity.class);
        // Once the code is submitted, the flow returns to a new AuthorLoginActivity, which is
        // built here and replaces the first.
        author = next(login(login, PHONE, "abc12345"), AuthorLoginActivity.class);
        // The lambdas need an effectively final reference, and author was reassigned above.
        AuthorLoginActivity screen = author;
        await("the app's details", () -> screen.findViewById(R.id.btn_login).isEnabled());
        author.findViewById(R.id.btn_login).performClick();
        await("the return to the app", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(author).getNextStartedActivity();
        assertEquals("com.example.mall.LoginActivity", back.getComponent().getClassName());
        assertEquals("st123", back.getStringExtra("code"));
        assertEquals("mall2018", server.grants.get(0).appKey);
    }

    @Test
    public void anUnknownAppsDetailsFailWithAMessageAndTheCheckboxStillTaps() throws Exception {
        Intent outside = new Intent().putExtra("code", "st123;nosuchapp;com.example.mall;com.example.mall.LoginActivity");
        LoginActivity login = next(Steps.show(AuthorLoginActivity.class, outside), LoginActivity.class);
        AuthorLoginActivity author = next(login(login, PHONE, "abc12345"), AuthorLoginActivity.class);
        await("the message", () -> "网络获取失败".equals(ShadowToast.getTextOfLatestToast()));
        // The checkbox still takes taps after the failure, but the login button stays disabled,
        // because enabling it also needs the details.
        author.findViewById(R.id.btn_check_2).performClick();
        assertFalse(author.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void anAppServicePageGetsItsCodeAfterTheAuthorization() throws Exception {
        MainActivity main = next(login(PHONE, "abc12345"), MainActivity.class);
        // The certification info is loaded after login; the test waits for it before opening the
        // services.
        await("the certification", () -> UserDataManager.getInstance().getCertificationInfo() != null);
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        ViewGroup services = (ViewGroup) main.findViewById(R.id.rv_mine_service);
        // Polls until both services are laid out, because getChildAt(0) below needs the child
        // views.
        await("the app services", () -> services.getChildCount() == 2);
        services.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        WebView web = (WebView) main.findViewById(R.id.web_view);
        String service = shadowOf(web).getLastLoadedUrl();
        Matcher link = Pattern.compile("href=\"(sharepassport://[^\"]+)\"").matcher(page(service));
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));

        AuthorizedThirdPartyActivity authorize = next(main, AuthorizedThirdPartyActivity.class);
        authorize.findViewById(R.id.btn_login).performClick();
        await("the authorization", authorize::isFinishing);
        shadowOf(main).receiveResult(authorize.getIntent(), shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
        // On that result the web view loads a page again, and the page now shows the granted
        // phone.
        assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("已授权登录：" + PHONE));
    }

    @Test
    public void theSettingsListTheGrantsAndUnbindOne() throws Exception {
        for (String app : new String[]{"mall2018", "news2018"}) {
            AuthRoutes.Grant grant = new AuthRoutes.Grant();
            grant.phone = PHONE;
            grant.appKey = app;
            grant.userEntityId = server.accounts.get(PHONE).entityId;
            grant.token = app + "token";
            server.grants.add(grant);
        }
        MainActivity main = next(login(PHONE, "abc12345"), MainActivity.class);
        SettingsFragment settings = SettingsFragment.newInstance();
        EventBus.getDefault().post(new FragmentTarget(settings));
        shadowOf(getMainLooper()).idle();
        settings.getView().findViewById(R.id.rl_manage_auth).performClick();
        Activity manage = next(main, AuthorizationManageActivity.class);
        // The manage screen lists both seeded grants; getCount counts adapter items, so no layout
        // is needed.
        await("the platforms", () -> ((ListView) manage.findViewById(R.id.listview)).getCount() == 2);

        settings.getView().findViewById(R.id.rl_unbind_account).performClick();
        Activity unbind = next(main, AccountUnbundlingActivity.class);
        ListView list = (ListView) unbind.findViewById(R.id.listview);
        // The child count is awaited too, since list.getChildAt(0) needs laid-out rows and not
        // only adapter items.
        await("the platforms", () -> list.getCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.rl_account_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await("the list again", () -> list.getCount() == 1);
        assertEquals("news2018", server.grants.get(0).appKey);
    }
}
