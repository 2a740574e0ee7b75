package com.welnozo.sharepassport.account;

import static com.welnozo.sharepassport.account.Steps.type;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.register.app.MobileCodeRegisterActivity;
import com.welnozo.sharepassport.account.register.app.RegisterActivity;
import com.welnozo.sharepassport.account.register.app.ServiceWebViewActivity;
import com.welnozo.sharepassport.account.register.share.SharePublicActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.view.CaptchaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import android.webkit.WebView;

import backend.BackendServer;

/** Register a new phone through the onboarding to the main screen, and read the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends StandInTest {
    private static final String PHONE = "13900000001";

    @Before
    public void newProcess() throws Exception {
        Steps.newProcess();
    }

    private static RegisterActivity registerScreen() throws InterruptedException {
        // Steps.show builds a new login screen with no intent, so each test starts from a fresh
        // screen.
        LoginActivity login = Steps.show(LoginActivity.class, null);
        login.findViewById(R.id.tv_register).performClick();
        return next(login, RegisterActivity.class);
    }

    @Test
    public void aNewPhoneRegistersAndReachesTheMainScreen() throws Exception {
        RegisterActivity register = registerScreen();
        type(register, R.id.ed_mMobile, PHONE);
        // CaptchaManager's current code is the right answer; the wrong one is any other value:
        // abce when the code happens to be abcd, and abcd otherwise.
        String captcha = CaptchaManager.getInstance().getCode();
        type(register, R.id.ed_mVerifyCode, captcha.equals("abcd") ? "abce" : "abcd");
        register.findViewById(R.id.btn_submit_reg).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // assertNull both proves nothing started and leaves the queue empty, so the next call
        // below sees only the start after the right captcha.
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.ed_mVerifyCode, captcha);
        register.findViewById(R.id.btn_submit_reg).performClick();
        MobileCodeRegisterActivity code = next(register, MobileCodeRegisterActivity.class);
        code.findViewById(R.id.btn_code).performClick();
        await("the SMS code", () -> server.smsCodes.containsKey(PHONE));
        type(code, R.id.ed_mCode, server.smsCodes.get(PHONE));
        type(code, R.id.ed_mNewPassword, "abc12345");
        type(code, R.id.ed_mConfirmPassword, "abc12345");
        code.findViewById(R.id.btn_submit).performClick();

        // A new account has no share user yet: the onboarding asks for its name.
        SharePublicActivity onboarding = next(code, SharePublicActivity.class);
        // Runs what the onboarding screen posts as it opens before anything is typed into it.
        shadowOf(getMainLooper()).idle();
        type(onboarding, R.id.ed_share_create_number, "小新");
        onboarding.findViewById(R.id.btn_create_share_next).performClick();
        // The skip button exists only once the name step has been accepted and the avatar step has
        // been put on the same screen, so its presence is what the test waits for.
        await("the avatar step", () -> onboarding.findViewById(R.id.btn_create_share_skip) != null);
        onboarding.findViewById(R.id.btn_create_share_skip).performClick();
        next(onboarding, MainActivity.class);
        assertTrue(SharePassportApp.getInstance().getLoggedIn());
        BackendServer.Account account = server.accounts.get(PHONE);
        assertEquals("小新", server.shareUsers.get(account.shareUserId).userName);
    }

    @Test
    public void theServiceAgreementIsAPageOfTheServer() throws Exception {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.tv_privacy).performClick();
        ServiceWebViewActivity agreement = next(register, ServiceWebViewActivity.class);
        // Robolectric's WebView shadow only records the URL it is asked to load, so the test
        // fetches that URL itself to see the page.
        String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", page.getContentType());
        // The \A delimiter matches only at the start of input, so next returns the whole body as
        // one token.
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains(server.settings.serviceAgreement.split("\n")[0]));
    }
}
