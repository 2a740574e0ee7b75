package com.welnozo.sharepassport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * A test class that runs against the backend stand-in: started before its tests, stopped after.
 * It also holds the steps every such test takes: waiting for an answer, the next screen, login.
 */
public abstract class StandInTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start("stubs/server/settings.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits for the stand-in's answer; the app's clock runs along by the step each turn. */
    public static void await(String what, Duration step, BooleanSupplier done) throws InterruptedException {
        // The 20-second limit is wall-clock time and does not depend on step; with the 20 ms
        // default, each turn costs at least 20 ms of sleep, so there are at most about 1000 turns.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Failing inside the loop with the label ends a stuck wait as a readable test failure
            // instead of a hang.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Moving the looper's clock forward runs posted and delayed tasks that are due, such
            // as callbacks handed back to the main thread; the real sleep below gives background
            // threads time to finish their requests.
            shadowOf(getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        await(what, Duration.ofMillis(20), done);
    }

    /** The activity the given one started next, built and shown; it must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Runs pending main-thread tasks first, so that a start posted by a click handler is
        // recorded before polling begins.
        shadowOf(getMainLooper()).idle();
        await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, unlike peek, so a later next on
        // the same activity sees the start that follows.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in from a new login screen (phone, password, the SMS code); returns the code screen. */
    public static VerifyLoginActivity login(String phone, String password) throws InterruptedException {
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
    }

    public static VerifyLoginActivity login(LoginActivity login, String phone, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Dropping any code already stored for this phone makes the wait below succeed only on a
        // code sent for this login, not on one left from an earlier test.
        server.smsCodes.remove(phone);
        login.findViewById(R.id.tv_login).performClick();
        VerifyLoginActivity verify = next(login, VerifyLoginActivity.class);
        // The wait comes after the code screen is built, because that screen is where the code
        // gets requested.
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(server.smsCodes.get(phone));
        verify.findViewById(R.id.tv_login).performClick();
        return verify;
    }
}
