package com.welnozo.sharepassport.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's routing, and login (phone and password, then the SMS code) to the main screen
 * and logout from the settings, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest extends StandInTest {
    private static final String PHONE = "13800000001";

    /**
     * Unlike StandInTest.login, this reads the started intent right after the click with no wait,
     * so the login screen must start the code screen within the click itself. The old code is
     * cleared after that start but before the code screen is built, since building the screen is
     * what requests a new code.
     */
    private static Activity verifyStep(String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyLoginActivity.class.getName(), next.getComponent().getClassName());
        server.smsCodes.remove(PHONE);
        return Robolectric.buildActivity(VerifyLoginActivity.class, next).setup().get();
    }

    @Test
    public void loginWithTheSmsCodeOpensMainAndLogoutReturnsToLogin() throws Exception {
        final Activity verify = verifyStep("abc12345");
        // The code is sent when the screen opens.
        await("the SMS code", () -> server.smsCodes.containsKey(PHONE));
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(server.smsCodes.get(PHONE));
        verify.findViewById(R.id.tv_login).performClick();
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent main = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SharePassportApp.getInstance().getLoggedIn());
        // The session cookie reaches the web pages too.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(server.baseUrl)).contains("SESSION="));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        FragmentActivity mainActivity = controller.get();
        SettingsFragment settings = SettingsFragment.newInstance();
        // Posting a FragmentTarget on the default EventBus makes the main screen show that
        // fragment; the idle that follows lets the fragment be created, so getView is not null.
        EventBus.getDefault().post(new FragmentTarget(settings));
        shadowOf(getMainLooper()).idle();
        settings.getView().findViewById(R.id.tv_logout).performClick();
        // Logout asks for confirmation first; the dialog that just opened is the latest one, and
        // its OK button carries out the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(SharePassportApp.getInstance().getLoggedIn());
        // The login screen is started through the application context and not the main activity,
        // so the start is read from the application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(mainActivity.isFinishing());
        // Destroyed, so its pages leave the EventBus before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aWrongSmsCodeKeepsTheUserOnTheCodeScreen() throws Exception {
        final Activity verify = verifyStep("abc12345");
        await("the SMS code", () -> server.smsCodes.containsKey(PHONE));
        String wrong = server.smsCodes.get(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(wrong);
        verify.findViewById(R.id.tv_login).performClick();
        // The clear-code icon becomes visible once the refusal has been handled, so only after
        // this wait do the two checks below show that nothing started and nobody got logged in.
        await("the clear-code icon", () -> verify.findViewById(R.id.iv_check_code).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        assertFalse(SharePassportApp.getInstance().getLoggedIn());
    }
}
