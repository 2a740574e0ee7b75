/*
 * Holds the user steps shared by the account tests. newProcess resets static state that would
 * otherwise leak between Robolectric tests in one class. show and type build screens and fill
 * fields. returnResult plays a started-for-result chain to its end and hands the result back the
 * way the system would. No instance is ever made; every method is static.
 */
package com.welnozo.sharepassport.account;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welnozo.sharepassport.UpdateChecker;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** A user's steps shared by the account tests: a new process, typing, the results of started screens. */
public final class Steps {
    private Steps() {
    }

    /**
     * What a new process of the app starts with: a fresh event bus (the screens of earlier tests
     * stay registered on the old one) and no update guide.
     */
    public static void newProcess() throws Exception {
        // EventBus.getDefault creates its instance lazily when this static field is null, so
        // setting the field to null through reflection makes the next getDefault build a fresh bus
        // with no earlier subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Clears the update guide left by an earlier test, so checks such as UpdateCheckTest's
        // wait on isGuideShowing begin from no guide.
        UpdateChecker.dismissGuideDialog();
    }

    static <T extends Activity> T show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Follows the activity the given one started for a result (and the ones that one starts in
     * turn), then hands its result back, as the system does when it finishes.
     */
    static void returnResult(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        // The class comes from the started intent's component name; asSubclass fails fast if that
        // component is not an Activity.
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity child = show(type, started);
        // A child that started a screen of its own gets that screen's result first, depth-first,
        // before the child's own result is read.
        if (shadowOf(child).peekNextStartedActivity() != null) {
            returnResult(child);
        }
        // Lets the child finish what it posts on receiving its result, so the result code and data
        // read below are final.
        shadowOf(getMainLooper()).idle();
        // receiveResult delivers the child's result code and intent to the parent's
        // onActivityResult.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
