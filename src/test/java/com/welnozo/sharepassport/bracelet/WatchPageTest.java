/*
 * Drives the app from an SMS-code login into the Mine tab while a watch connection, built in the
 * test, is already registered with WatchManager. It then switches Bluetooth off and checks that
 * the clock page gives way to the search page. The `main` controller and the WatchManager
 * singleton carry state between the helper, the test and the @After method, which clears both.
 * Each UI step is followed by idling the main looper, because Robolectric runs posted work and
 * fragment transactions only then.
 */
package com.welnozo.sharepassport.bracelet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.sdk.WatchPacketTest;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.bracelet.fragment.SearchWatchFragment;
import com.welnozo.sharepassport.bracelet.fragment.SyncWatchFragment;
import com.welnozo.sharepassport.entity.bracelet.SmartWatch;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.manager.WatchManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.doraemon.PermissionsChecker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch's clock page opened from the Mine tab while a watch (played by the test) is
 * connected, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPageTest extends StandInTest {
    /**
     * Phone number of an account the backend server already knows. openMine waits for the server
     * to store an SMS code under this key.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set by openMine and torn down in closeMain. It stays null if a test fails before the main
     * screen is built, which is why closeMain checks it.
     */
    private ActivityController<MainActivity> main;

    /** Closes the main screen and forgets the watch, so neither reaches the next test. */
    @After
    public void closeMain() {
        // WatchManager is a process-wide singleton, so a watch set here would otherwise reach
        // later tests run in the same JVM.
        WatchManager.getInstance().setWatch(null);
        if (main != null) {
            // Driving the lifecycle through destroy gives the activity and its fragments the
            // callbacks in which they release what they took on start and resume.
            main.pause().stop().destroy();
        }
    }

    /** Logs in with the SMS code and opens the Mine tab; returns the main screen's page stack. */
    private FragmentManager openMine() throws Exception {
        // setup() runs create, start, resume and visible, so the views exist and the clicks below
        // reach their handlers.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        // Any code already stored for PHONE is dropped after the login click, so the await below
        // passes only once a new code has been stored.
        server.smsCodes.remove(PHONE);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Building VerifyLoginActivity from the intent the login screen started passes along
        // whatever extras that screen put on it.
        Activity verify = Robolectric.buildActivity(VerifyLoginActivity.class, next).setup().get();
        await("the SMS code", () -> server.smsCodes.containsKey(PHONE));
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(server.smsCodes.get(PHONE));
        verify.findViewById(R.id.tv_login).performClick();
        // Verification finishes asynchronously, so the test polls until the verify screen has
        // started its next activity instead of reading it at once.
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(verify).getNextStartedActivity()).setup();
        // Idling runs the fragment transactions MainActivity posted during setup, so MainFragment
        // can then be found by its class-name tag.
        shadowOf(getMainLooper()).idle();
        FragmentManager pages = main.get().getSupportFragmentManager();
        Fragment mainFragment = pages.findFragmentByTag(MainFragment.class.getName());
        ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildAt(MainFragment.MINE_TAB_INDEX).performClick();
        shadowOf(getMainLooper()).idle();
        return pages;
    }

    @Test
    public void bluetoothOffOnTheClockPageOpenedFromMineLeadsToTheSearchPage() throws Exception {
        // The watch as the search and connect pages leave it: linked, time synced, the manager
        // listening for Bluetooth events.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionsChecker.PERMISSIONS_BLUETOOTH);
        BluetoothGatt gatt = WatchPacketTest.connect(app, "C0:11:22:33:44:66");
        SmartWatch watch = new SmartWatch(gatt.getDevice(), -60);
        watch.setSyncTimed(true);
        WatchManager.getInstance().setWatch(watch);
        WatchManager.getInstance().register();

        FragmentManager pages = openMine();
        // The Mine page is the child fragment at MINE_TAB_INDEX, which relies on the tab pages
        // being added to MainFragment's child manager in bottom-bar order.
        Fragment mine = pages.findFragmentByTag(MainFragment.class.getName()).getChildFragmentManager()
                .getFragments().get(MainFragment.MINE_TAB_INDEX);
        mine.getView().findViewById(R.id.iv_equipment_item_logo).performClick();
        shadowOf(getMainLooper()).idle();
        // The clock page must be present and visible before Bluetooth goes off, so that the later
        // removal is known to come from the Bluetooth event.
        assertTrue(((SyncWatchFragment) pages.findFragmentByTag(SyncWatchFragment.class.getName())).isSupportVisible());

        // The shadow adapter reports Bluetooth as disabled to anything that queries it, and the
        // broadcast sent by hand is what delivers the state change to registered receivers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is compared verbatim, so changing the message text breaks this
        // assertion.
        assertEquals("蓝牙被关闭，是否去重新开启?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.rl_positive).performClick();
        shadowOf(getMainLooper()).idle();

        // The clock page must be removed from the stack, not merely hidden, while the search page
        // ends up visible.
        assertTrue(pages.findFragmentByTag(SyncWatchFragment.class.getName()) == null);
        assertTrue(((SearchWatchFragment) pages.findFragmentByTag(SearchWatchFragment.class.getName())).isSupportVisible());
    }
}
