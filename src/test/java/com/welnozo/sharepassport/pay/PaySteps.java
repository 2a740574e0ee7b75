package com.welnozo.sharepassport.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.main.fragment.tab.MineTabFragment;
import com.welnozo.sharepassport.userdata.UserDataManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** A user's steps shared by the pay tests: logging in, the Mine tab, the pay keypad, waiting. */
final class PaySteps {
    private PaySteps() {
    }

    /** Waits for the stand-in's answer; the app's clock runs along with the real one. */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The activity the given one started next, built and shown; it must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in from the login screen (phone, password, the SMS code) and opens the main screen. */
    static MainActivity login(BackendServer server, String phone) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        server.smsCodes.remove(phone);
        VerifyLoginActivity verify = next(login, VerifyLoginActivity.class);
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(server.smsCodes.get(phone));
        verify.findViewById(R.id.tv_login).performClick();
        return next(verify, MainActivity.class);
    }

    /** Opens the Mine tab and waits until it knows the account's certification. */
    static MineTabFragment mineTab(FragmentActivity main) throws InterruptedException {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        await("the certification", () -> UserDataManager.getInstance().getCertificationInfo() != null);
        return (MineTabFragment) mainFragment.getChildFragmentManager().getFragments().get(3);
    }

    /** Types digits on the pay keypad (rows of 1-2-3, 4-5-6, 7-8-9, blank-0-delete). */
    static void typeKeys(View keyboard, String digits) {
        for (char digit : digits.toCharArray()) {
            int index = digit == '0' ? 10 : digit - '1';
            ((ViewGroup) ((ViewGroup) keyboard).getChildAt(index / 3)).getChildAt(index % 3).performClick();
        }
    }

    /**
     * Follows the activity the given one started for a result (and the ones that one starts in
     * turn), then hands its result back, as the system does when it finishes.
     */
    static void returnResult(Activity from) throws Exception {
        await("the started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity child = Robolectric.buildActivity(type, started).setup().get();
        if (shadowOf(child).peekNextStartedActivity() != null) {
            returnResult(child);
        }
        shadowOf(getMainLooper()).idle();
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The view of the page of that class in the activity. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        await(type.getSimpleName(), () -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null
                && activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
