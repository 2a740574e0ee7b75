/*
 * Drives the app through Robolectric the way a user would, for the pay tests. login hands off to
 * StandInTest.login and next; wallet builds on login and mineTab; the tests call the keypad,
 * started-activity and page helpers directly. Each helper moves the main looper forward itself,
 * with shadowOf(getMainLooper()).idle() or await, before it reads views, so callers need not idle
 * first.
 */
package com.welnozo.sharepassport.pay;

import static android.os.Looper.getMainLooper;
import static com.welnozo.sharepassport.StandInTest.await;
import static com.welnozo.sharepassport.StandInTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.main.fragment.tab.MineTabFragment;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.wallet.WalletActivity;

import org.robolectric.Robolectric;

/** A user's steps shared by the pay tests: logging in, the Mine tab and wallet, the pay keypad. */
final class PaySteps {
    private PaySteps() {
    }

    /** Logs in from the login screen (phone, password, the SMS code) and opens the main screen. */
    static MainActivity login(String phone) throws InterruptedException {
        // Every pay test that logs in goes through here, so the password is the same for each
        // phone passed in.
        return next(StandInTest.login(phone, "abc12345"), MainActivity.class);
    }

    /** Logs in and opens the wallet from the Mine tab. */
    static WalletActivity wallet(String phone) throws InterruptedException {
        MainActivity main = login(phone);
        // The wallet entry sits in the Mine tab's own view, so the tab must be opened and loaded
        // before it can be clicked.
        mineTab(main).getView().findViewById(R.id.tv_open_mine_wallet).performClick();
        return next(main, WalletActivity.class);
    }

    /** Opens the Mine tab and waits until it knows the account's certification. */
    static MineTabFragment mineTab(FragmentActivity main) throws InterruptedException {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        // Runs the fragment work the tab click queued on the main looper, so the tab exists before
        // the certification wait below.
        shadowOf(getMainLooper()).idle();
        // The certification arrives asynchronously; returning earlier would hand back a tab whose
        // account state is not yet set.
        await("the certification", () -> UserDataManager.getInstance().getCertificationInfo() != null);
        // The child fragments are in bottom-bar order, so index 3 matches the fourth button
        // clicked above.
        return (MineTabFragment) mainFragment.getChildFragmentManager().getFragments().get(3);
    }

    /** Types digits on the pay keypad (rows of 1-2-3, 4-5-6, 7-8-9, blank-0-delete). */
    static void typeKeys(View keyboard, String digits) {
        for (char digit : digits.toCharArray()) {
            // Maps a digit to its cell counted row by row: '1' is 0, '9' is 8 and '0' is 10,
            // skipping the blank cell at 9. The row is index / 3 and the column index % 3, so '5'
            // gives 4, which is row 1 column 1, and '0' gives row 3 column 1. Any other character
            // gives a wrong or out-of-range cell.
            int index = digit == '0' ? 10 : digit - '1';
            ((ViewGroup) ((ViewGroup) keyboard).getChildAt(index / 3)).getChildAt(index % 3).performClick();
        }
    }

    /**
     * Follows the activity the given one started for a result (and the ones that one starts in
     * turn), then hands its result back, as the system does when it finishes.
     */
    static void returnResult(Activity from) throws Exception {
        // The child may be started only after a callback, so this waits rather than reading it at
        // once.
        await("the started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity child = Robolectric.buildActivity(type, started).setup().get();
        // Results of nested activities reach the child first, so the child's own result is settled
        // before it is read below.
        if (shadowOf(child).peekNextStartedActivity() != null) {
            returnResult(child);
        }
        // Lets the child's posted work, including any that sets its result, run before the result
        // code and intent are read.
        shadowOf(getMainLooper()).idle();
        // Delivers the child's result to from's onActivityResult, with the started intent as the
        // request, as the system would.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The view of the page of that class in the activity. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        // Both the tag lookup and its view must be non-null, because a fragment can be found by
        // its class-name tag before its view is created.
        await(type.getSimpleName(), () -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null
                && activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
