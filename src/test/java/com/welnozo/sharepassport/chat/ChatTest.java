package com.welnozo.sharepassport.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.tyimlib.internal.CoreStateStore;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.moquette.broker.ClientDescriptor;

/**
 * Chat and follows as a user meets them, against the backend stand-in and its broker: user 10001
 * (13800000001) logs in through the login screens; the peer 10002 is a plain MQTT client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start("stubs/server/settings.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screens a test opened; they are closed after it, so that no listener of theirs stays registered. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void logout() {
        SharePassportApp.getInstance2().logout2();
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Waits, letting the main looper and the clock run on (the IM library retries after delays). */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    /** Logs in with phone, password and SMS code and opens the main screen once the IM library is connected. */
    static MainActivity login(String phone) throws Exception {
        Activity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        server.smsCodes.remove(phone);
        Activity verify = open(VerifyLoginActivity.class, shadowOf(login).getNextStartedActivity());
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        ((EditText) verify.findViewById(R.id.et_msg_code)).setText(server.smsCodes.get(phone));
        verify.findViewById(R.id.tv_login).performClick();
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, shadowOf(verify).getNextStartedActivity());
        await("the IM connection", ChatTest::appConnected);
        return main;
    }

    static boolean appConnected() {
        for (ClientDescriptor client : server.broker.mqtt.listConnectedClients()) {
            if (client.getClientID().equals(CoreStateStore.getClientId())) {
                return true;
            }
        }
        return false;
    }

    static MqttClient peer(String userId, List<String> received) throws Exception {
        MqttClient peer = new MqttClient("tcp://127.0.0.1:" + server.settings.mqttPort, "peer-" + userId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(userId);
        options.setPassword(server.shareUsers.get(userId).mqttPassword.toCharArray());
        peer.connect(options);
        peer.subscribe("downlink/message/" + userId + "/#", (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));
        return peer;
    }

    static Fragment tab(FragmentActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getChildFragmentManager().getFragments().get(index);
    }

    @Test
    public void aMessageThatFailedIsResentByTappingItsIcon() throws Exception {
        List<String> atPeer = new CopyOnWriteArrayList<>();
        MqttClient peer = peer("10002", atPeer);
        long now = System.currentTimeMillis();
        peer.publish("uplink/message/10002", ("[{\"version\":1,\"fromUserId\":\"10002\",\"fromClientId\":\"peer-10002\",\"publishTime\":" + now
                + ",\"updateTime\":" + now + ",\"sessionType\":1,\"sessionId\":\"10001\",\"messageType\":2,\"messageId\":\"m" + now
                + "\",\"contentType\":201,\"content\":{\"text\":\"在吗\"}}]").getBytes("UTF-8"), 1, false);

        // The peer's message is in the Messages tab; its row opens the chat.
        MainActivity main = login("13800000001");
        RecyclerView sessions = tab(main, 0).getView().findViewById(R.id.recycler_view);
        await("the session row", () -> sessions.getChildCount() == 1);
        sessions.getChildAt(0).performClick();
        Activity chat = open(SessionActivity.class, shadowOf(main).getNextStartedActivity());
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
        peer = peer("10002", atPeer);
        messages.getChildAt(1).findViewById(R.id.iv_msg_status).performClick();
        await("the message at the peer", () -> atPeer.stream().anyMatch(payload -> payload.contains("你好")));
        await("the sent state", () -> messages.getChildAt(1).findViewById(R.id.iv_msg_status).getVisibility() == View.GONE
                && messages.getChildAt(1).findViewById(R.id.pb_msg_status).getVisibility() == View.GONE);
        peer.disconnect();
    }

    @Test
    public void aReTapOfTheFollowTabScrollsToTheFirstRow() throws Exception {
        BackendServer.ShareUser me = server.shareUsers.get("10004");
        for (int i = 10; i < 40; i++) {
            me.following.add(server.newShareUser(server.newAccount("139000000" + i, "abc12345"), "200" + i, "用户" + i).userId);
        }
        MainActivity main = login("13800000004");
        ViewGroup bottomBar = main.findViewById(R.id.bottom_bar);
        bottomBar.getChildAt(MainFragment.CONCERN_TAB_INDEX).performClick();
        RecyclerView follows = tab(main, MainFragment.CONCERN_TAB_INDEX).getView().findViewById(R.id.recycler_view);
        await("the followed users", () -> follows.getChildCount() > 0);
        String first = ((TextView) follows.getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString();

        follows.scrollToPosition(29);
        await("the list scrolled down", () -> follows.getChildAdapterPosition(follows.getChildAt(0)) > 0);
        bottomBar.getChildAt(MainFragment.CONCERN_TAB_INDEX).performClick();
        await("the first row", () -> follows.getChildAdapterPosition(follows.getChildAt(0)) == 0);
        assertEquals(first, ((TextView) follows.getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString());
    }
}
