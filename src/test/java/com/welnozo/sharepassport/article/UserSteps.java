package com.welnozo.sharepassport.article;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.view.BottomBar;

import me.yokeyword.fragmentation.SupportFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The login steps and waiting shared by the article tests. */
final class UserSteps {
    private UserSteps() {
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Logs in on the login screens with the phone's password and SMS code; returns the main screen. */
    static FragmentActivity login(BackendServer server, String phone) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        server.smsCodes.remove(phone);
        login.findViewById(R.id.tv_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        final Activity verify = Robolectric.buildActivity(VerifyLoginActivity.class, next).setup().get();
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(server.smsCodes.get(phone));
        verify.findViewById(R.id.tv_login).performClick();
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent main = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return (FragmentActivity) Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Taps the main screen's bottom-bar tab (0 messages, 1 follows, 2 discover, 3 mine). */
    static void tab(FragmentActivity main, int index) {
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(index).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The page on top of the activity's stack. */
    static SupportFragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }
}
