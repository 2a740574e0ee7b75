/*
 * Exercises chat and following end to end against the backend server and its MQTT broker. Each
 * test logs a user in through the real login screens, waits until the IM library's client appears
 * among the broker's connected clients, and talks to user 10002, played by a plain Paho client.
 * Messages are JSON arrays published on uplink/message/<sender>, and the peer reads its own on
 * downlink/message/<id>/#. Every activity goes through open, which records it in the static opened
 * list. The @After method logs out and destroys all of them, so no listener outlives its test.
 */
package com.welnozo.sharepassport.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.tyimlib.internal.CoreStateStore;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.moquette.broker.ClientDescriptor;

/**
 * Chat and follows as a user meets them, against the backend stand-in and its broker: each test's
 * user logs in through the login screens; the peer 10002 (小红) is a plain MQTT client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends StandInTest {
    /** The screens a test opened; they are closed after it, so that no listener of theirs stays registered. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Logout runs before the screens are destroyed. The list is then cleared because it is static
     * and shared by every test in the class.
     */
    @After
    public void logout() {
        SharePassportApp.getInstance().logout();
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** Waits, letting the main looper and the clock run on (the IM library retries after delays). */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Passes a 500 ms step to the base class's three-argument await, so the clock moves far
        // enough for the IM library's delayed retries to fire.
        await(what, Duration.ofMillis(500), done);
    }

    /** Logs in with phone, password and SMS code and opens the main screen once the IM library is connected. */
    static ActivityController<MainActivity> login(String phone) throws Exception {
        VerifyLoginActivity verify = StandInTest.login(phone, "abc12345");
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = open(MainActivity.class, shadowOf(verify).getNextStartedActivity());
        // The main screen is returned only once the broker lists the app's client, so a test can
        // send and receive right away.
        await("the IM connection", ChatTest::appConnected);
        return main;
    }

    /**
     * Compares the broker's connected client ids with the id the IM library stored. It returns
     * false while the library is disconnected, as after the broker restart in the resend test.
     */
    static boolean appConnected() {
        for (ClientDescriptor client : server.broker.mqtt.listConnectedClients()) {
            if (client.getClientID().equals(CoreStateStore.getClientId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connects as the given user with the MQTT password the backend server holds for that user,
     * and keeps session state in memory only. Every payload delivered on the user's downlink
     * topics is decoded as UTF-8 and appended to received on the Paho callback thread, which is
     * why the tests pass a CopyOnWriteArrayList.
     */
    static MqttClient peer(String userId, List<String> received) throws Exception {
        // The client id peer-<userId> matches the fromClientId that say() writes into each
        // message.
        MqttClient peer = new MqttClient("tcp://127.0.0.1:" + server.settings.mqttPort, "peer-" + userId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(userId);
        options.setPassword(server.shareUsers.get(userId).mqttPassword.toCharArray());
        peer.connect(options);
        peer.subscribe("downlink/message/" + userId + "/#", (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));
        return peer;
    }

    /** A message of the peer (a client of peer()) to the user, through the broker. */
    static void say(MqttClient peer, String from, String to, String text) throws Exception {
        // The same millisecond value fills publishTime, updateTime and the message id: for
        // example, now = 1000 gives messageId m1000.
        long now = System.currentTimeMillis();
        // The text is put into the JSON as it stands, so callers pass text without quotes or
        // backslashes. The message is published at QoS 1 and not retained.
        peer.publish("uplink/message/" + from, ("[{\"version\":1,\"fromUserId\":\"" + from + "\",\"fromClientId\":\"peer-" + from
                + "\",\"publishTime\":" + now + ",\"updateTime\":" + now + ",\"sessionType\":1,\"sessionId\":\"" + to
                + "\",\"messageType\":2,\"messageId\":\"m" + now + "\",\"contentType\":201,\"content\":{\"text\":\"" + text + "\"}}]")
                .getBytes("UTF-8"), 1, false);
    }

    static Fragment tab(FragmentActivity main, int index) {
        // Tab pages are MainFragment's child fragments in bottom-bar order, so one index serves
        // both tab and tapTab.
        return main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getChildFragmentManager().getFragments().get(index);
    }

    static void tapTab(FragmentActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the row of the list's only user, in the Messages or the follow tab: the chat with that user opens over the main screen. */
    static ActivityController<SessionActivity> openChat(ActivityController<MainActivity> main, int tabIndex) throws Exception {
        RecyclerView rows = tab(main.get(), tabIndex).getView().findViewById(R.id.recycler_view);
        // The list must hold exactly one row. Its click starts SessionActivity from the main
        // screen.
        await("the row", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The main screen is paused as it would be under the chat. back() resumes it later.
        main.pause();
        return open(SessionActivity.class, shadowOf(main.get()).getNextStartedActivity());
    }

    /** The chat's toolbar menu opens the peer's page; its header's follow button, once the page has loaded. */
    static TextView followButtonOfThePage(SessionActivity chat) throws Exception {
        // The toolbar menu view exists only once the chat has set up its toolbar, so it is awaited
        // before the click.
        await("the chat", () -> chat.findViewById(R.id.fl_toolbar_right_menu) != null);
        chat.findViewById(R.id.fl_toolbar_right_menu).performClick();
        await("the page", () -> chat.getSupportFragmentManager().findFragmentByTag(SharederMainFragment.class.getName()) != null);
        Fragment page = chat.getSupportFragmentManager().findFragmentByTag(SharederMainFragment.class.getName());
        // The peer's name appearing in the page title shows that the page's data has loaded.
        await("its header", () -> "小红".equals(((TextView) page.getView().findViewById(R.id.tv_toolbar_title)).getText().toString()));
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        // Measuring and laying out the list in a fixed 1080 by 4000 box makes it bind its header
        // row, so tv_follow can be found in it.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewById(R.id.tv_follow);
    }

    /** Back from the page and the chat to the main screen. */
    static void back(ActivityController<SessionActivity> chat, ActivityController<MainActivity> main) {
        // Back is pressed until the chat finishes, because the first press may only pop the peer
        // page off the chat's own stack.
        while (!chat.get().isFinishing()) {
            chat.get().onBackPressed();
            shadowOf(getMainLooper()).idle();
        }
        // Resuming the main screen pairs with the pause in openChat.
        main.resume();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Stopping the broker makes the send fail and show the status icon. After the restart the peer
     * reconnects with the same client id, and a tap on the icon resends the message. The resend is
     * shown by the payload at the peer and by both status views turning gone.
     */
    @Test
    public void aMessageThatFailedIsResentByTappingItsIcon() throws Exception {
        List<String> atPeer = new CopyOnWriteArrayList<>();
        MqttClient peer = peer("10002", atPeer);
        // Sent before login, so the Messages tab has the single row that openChat needs.
        say(peer, "10002", "10001", "在吗");

        // The peer's message is in the Messages tab; its row opens the chat.
        Activity chat = openChat(login("13800000001"), 0).get();
        RecyclerView messages = chat.findViewById(R.id.swipe_target);
        await("the peer's message", () -> messages.getChildCount() == 1);

        // With the broker down the message fails and shows its icon.
        server.broker.stop();
        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        await("the failed icon", () -> messages.getChildCount() == 2
                && messages.getChildAt(1).findViewById(R.id.iv_msg_status).getVisibility() == View.VISIBLE);
        assertEquals("你好", ((TextView) messages.getChildAt(1).findViewById(R.id.tv_msg_content)).getText().toString());

        // With the broker back, a tap on the icon delivers it, and it turns sent on the echo.
        server.broker.start();
        await("the IM connection again", ChatTest::appConnected);
        // The peer's old connection ended with the broker, so a new client connects and subscribes
        // again. atPeer keeps its earlier entries.
        peer = peer("10002", atPeer);
        messages.getChildAt(1).findViewById(R.id.iv_msg_status).performClick();
        await("the message at the peer", () -> atPeer.stream().anyMatch(payload -> payload.contains("你好")));
        await("the sent state", () -> messages.getChildAt(1).findViewById(R.id.iv_msg_status).getVisibility() == View.GONE
                && messages.getChildAt(1).findViewById(R.id.pb_msg_status).getVisibility() == View.GONE);
        peer.disconnect();
    }

    /**
     * Thirty followed users, with phones 13900000010 to 13900000039 and ids 20010 to 20039, make
     * the list long enough to scroll. A second tap on the current follow tab must bring it back to
     * the first row.
     */
    @Test
    public void aReTapOfTheFollowTabScrollsToTheFirstRow() throws Exception {
        BackendServer.ShareUser me = server.shareUsers.get("10004");
        for (int i = 10; i < 40; i++) {
            me.following.add(server.newShareUser(server.newAccount("139000000" + i, "abc12345"), "200" + i, "用户" + i).userId);
        }
        MainActivity main = login("13800000004").get();
        tapTab(main, MainFragment.CONCERN_TAB_INDEX);
        RecyclerView follows = tab(main, MainFragment.CONCERN_TAB_INDEX).getView().findViewById(R.id.recycler_view);
        await("the followed users", () -> follows.getChildCount() > 0);
        String first = ((TextView) follows.getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString();

        // Position 29 is the last of the 30 rows. The wait confirms the first visible row has left
        // position 0 before the tab is tapped again.
        follows.scrollToPosition(29);
        await("the list scrolled down", () -> follows.getChildAdapterPosition(follows.getChildAt(0)) > 0);
        tapTab(main, MainFragment.CONCERN_TAB_INDEX);
        await("the first row", () -> follows.getChildAdapterPosition(follows.getChildAt(0)) == 0);
        assertEquals(first, ((TextView) follows.getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString());
    }

    /**
     * The peer's message gives user 10005 a chat row while the follow tab starts empty. Following
     * from the peer's page must add the peer's row to the follow tab, and unfollowing after the
     * confirmation dialog must empty it again.
     */
    @Test
    public void followAndUnfollowOnTheUsersPageChangeTheFollowTab() throws Exception {
        MqttClient peer = peer("10002", new CopyOnWriteArrayList<>());
        say(peer, "10002", "10005", "你好");
        // The peer disconnects at once, because this test needs only the one message.
        peer.disconnect();
        ActivityController<MainActivity> main = login("13800000005");
        tapTab(main.get(), MainFragment.CONCERN_TAB_INDEX);
        // none is looked up once here and checked again at the end, after the list has reloaded.
        View none = tab(main.get(), MainFragment.CONCERN_TAB_INDEX).getView().findViewById(R.id.tv_concern_none);
        assertEquals(View.VISIBLE, none.getVisibility());

        // From the chat (Messages tab) to 小红's page: following her puts her in the follow tab.
        tapTab(main.get(), 0);
        ActivityController<SessionActivity> chat = openChat(main, 0);
        followButtonOfThePage(chat.get()).performClick();
        await("the follow", () -> server.shareUsers.get("10005").following.contains("10002"));
        back(chat, main);
        tapTab(main.get(), MainFragment.CONCERN_TAB_INDEX);
        RecyclerView follows = tab(main.get(), MainFragment.CONCERN_TAB_INDEX).getView().findViewById(R.id.recycler_view);
        await("her row", () -> follows.getChildCount() == 1);
        assertEquals("小红", ((TextView) follows.getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString());

        // Her row, the chat, her page again: unfollowing takes her off the follow tab.
        chat = openChat(main, MainFragment.CONCERN_TAB_INDEX);
        TextView follow = followButtonOfThePage(chat.get());
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        // Unfollowing asks for confirmation in a dialog, and its positive button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        await("the unfollow", () -> !server.shareUsers.get("10005").following.contains("10002"));
        back(chat, main);
        await("the follow tab emptied", () -> none.getVisibility() == View.VISIBLE);
    }
}
