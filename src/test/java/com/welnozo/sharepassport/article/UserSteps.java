/*
 * Shared test steps that drive the app by Robolectric taps, dialogs and recorded intents. Every
 * activity opened through open is tracked in OPENED. closeAll destroys them after each test.
 * releaseEarlierScreens unregisters any Fragment or Activity still registered on the default
 * EventBus. login calls releaseEarlierScreens first, so the new main screen is the only
 * subscriber. The editor, photo, tab, hot-article and swipe helpers build on that main screen, and
 * top finds its current page.
 */
package com.welnozo.sharepassport.article;

import static android.os.Looper.getMainLooper;
import static com.welnozo.sharepassport.StandInTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.tab.DiscoverTabFragment;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.fragment.article.ArticleEditFragment;
import com.welnozo.sharepassport.ui.view.BottomBar;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.doraemon.PermissionsChecker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The login, screens and editor steps shared by the article tests. */
final class UserSteps {
    /** The screens a test opened, closed after it so none stays subscribed to EventBus. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private UserSteps() {
    }

    /** Opens the screen an intent names, as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through creation to a resumed, visible state before it is
        // tracked.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            // Each tracked screen is paused, stopped and destroyed in lifecycle order, so its
            // teardown code runs.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        // Idling the main looper runs work posted during teardown before the next test starts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Screens of earlier tests in this JVM that were never destroyed stay subscribed to the
     * default EventBus (a static) and would take this test's events; they are let go here.
     */
    static void releaseEarlierScreens() throws Exception {
        // EventBus keeps its subscribers as the keys of a private map, which reflection reads
        // here.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The keys are copied first, because unregister changes the map while it is being read.
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            // Only Fragments and Activities are dropped, and other subscribers stay registered.
            if (subscriber instanceof Fragment || subscriber instanceof Activity) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** Logs in on the login screens with the phone's password and SMS code; returns the main screen. */
    static FragmentActivity login(String phone) throws Exception {
        releaseEarlierScreens();
        // Every test account logs in with the same password.
        VerifyLoginActivity verify = StandInTest.login(phone, "abc12345");
        // The verify screen starts the main screen asynchronously, so the test polls until an
        // intent is recorded.
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent main = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return (FragmentActivity) open(MainActivity.class, main);
    }

    /** "+" on the messages tab, then 写文章: the editor's page. */
    static View openEditor(FragmentActivity main) throws InterruptedException {
        // Granting camera and storage first keeps permission checks from stopping the editor and
        // the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
        main.findViewById(R.id.fl_toolbar_right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_article).performClick();
        await("the editor", () -> top(main) instanceof ArticleEditFragment);
        return top(main).getView();
    }

    /** 插入图片 → 相册 in the editor, the gallery answering with a small PNG. */
    static void insertPhoto(FragmentActivity main, View editor) throws Exception {
        // A 40×30 PNG is written to the cache directory, replacing the one from any earlier call.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flower.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.rl_chose_image).performClick();
        // The middle option of the image dialog starts the gallery request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_center).performClick();
        // The recorded gallery intent is answered with RESULT_OK and the PNG's file URI, as if the
        // user had picked it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    /** A finger drawn down (to refresh) or up (to load more) across the list's layout. */
    static void pull(View layout, boolean down) {
        long time = android.os.SystemClock.uptimeMillis();
        // The finger starts 20 px from the top edge (down) or the bottom edge (up) and moves an
        // eighth of the height per step. For a height of 800, a pull down goes from 20 to 620 in
        // six steps of 100, and a pull up goes from 780 to 180.
        float x = layout.getWidth() / 2f, from = down ? 20 : layout.getHeight() - 20, step = (down ? 1 : -1) * layout.getHeight() / 8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 6; i++) {
            // Moves are 16 ms apart, and the finger lifts 120 ms after touching down.
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, from + 6 * step, 0));
    }

    /** Taps the main screen's bottom-bar tab (0 messages, 1 follows, 2 discover, 3 mine). */
    static void tab(FragmentActivity main, int index) {
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(index).performClick();
        // Idling runs the tab switch's posted transaction, so its page exists afterwards.
        shadowOf(getMainLooper()).idle();
    }

    /** Discover tab, then a tap on the hot article at this row: its page. */
    static DetailFragment openHotArticle(FragmentActivity main, int row) throws InterruptedException {
        tab(main, 2);
        String discover = DiscoverTabFragment.class.getName();
        await("the discover tab", () -> top(main).getChildFragmentManager().findFragmentByTag(discover) != null);
        RecyclerView list = top(main).getChildFragmentManager().findFragmentByTag(discover).getView().findViewById(R.id.swipe_target);
        // The row's holder exists only once the list has loaded and laid out that position.
        await("the article's row", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        await("the article page", () -> top(main) instanceof DetailFragment);
        return (DetailFragment) top(main);
    }

    /** The page on top of the activity's stack. */
    static SupportFragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The list is scanned from the end, so the SupportFragment added last wins. Other
        // fragments are skipped, and null means there is none.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                return (SupportFragment) fragments.get(i);
            }
        }
        return null;
    }
}
