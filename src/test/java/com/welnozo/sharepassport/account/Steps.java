package com.welnozo.sharepassport.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** A user's steps shared by the account tests: waiting for the stand-in, logging in. */
final class Steps {
    private Steps() {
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

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity the given one started next, built and shown; it must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Follows the activity the given one started for a result (and the ones that one starts in
     * turn), then hands its result back, as the system does when it finishes.
     */
    static void returnResult(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity child = Robolectric.buildActivity(type, started).setup().get();
        if (shadowOf(child).peekNextStartedActivity() != null) {
            returnResult(child);
        }
        shadowOf(getMainLooper()).idle();
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in from the login screen (phone, password, the SMS code); returns the code screen. */
    static VerifyLoginActivity login(BackendServer server, String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        server.smsCodes.remove(phone);
        VerifyLoginActivity verify = next(login, VerifyLoginActivity.class);
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        type(verify, R.id.et_msg_code, server.smsCodes.get(phone));
        verify.findViewById(R.id.tv_login).performClick();
        return verify;
    }
}
