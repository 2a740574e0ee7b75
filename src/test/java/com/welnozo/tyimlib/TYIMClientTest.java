package com.welnozo.tyimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.internal.IMCoreManager;
import com.welnozo.tyimlib.sdk.RequestCallbackWrapper;
import com.welnozo.tyimlib.sdk.SDKOptions;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.sdk.msg.MessageService;
import com.welnozo.tyimlib.sdk.session.SessionService;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;
import com.welnozo.tyimlib.sdk.user.UserService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The IM library as the app uses it, against the backend stand-in on its port: user 10001 logs in
 * and chats with 10002, whom the test plays with a plain MQTT client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TYIMClientTest.App.class)
public class TYIMClientTest extends StandInTest {

    /**
     * The Application the tests run under instead of the app's own, so only the base framework
     * starts up; the base URL comes from the app's API host resource.
     */
    public static class App extends BaseApp {
        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getRootTag() {
            return "test";
        }

        @Override
        public String getBaseUrl() {
            return getString(R.string.taiipst_api_host);
        }
    }

    /** The account login the app makes before the IM login (it leaves the session cookie). */
    interface AccountApi {
        @FormUrlEncoded
        @POST("Api/SendSMSCode")
        Call<JsonObject> sendCode(@Field("Mobile") String mobile, @Field("Type") String type);

        /**
         * Logging in with the stored code leaves the session cookie that the IM login needs.
         */
        @FormUrlEncoded
        @POST("api/user/login")
        Call<JsonObject> login(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);
    }

    /**
     * Returns the first message whose content text equals text, or null when none does; messages
     * with no content are skipped.
     */
    static TYIMMessage find(List<TYIMMessage> messages, String text) {
        for (TYIMMessage message : messages) {
            if (message.content != null && text.equals(message.content.text)) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void loginSendAndReceive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountApi accountApi = RxService.createApi(AccountApi.class);
        accountApi.sendCode("13800000001", "0").execute();
        accountApi.login("13800000001", "abc12345", server.smsCodes.get("13800000001")).execute();

        // Counts down once the broker sees a subscription to 10001's downlink topic.
        CountDownLatch subscribed = new CountDownLatch(1);
        server.broker.mqtt.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                // Only this filter counts; any other subscription leaves the latch alone.
                if (message.getTopicFilter().equals("downlink/message/10001/#")) {
                    subscribed.countDown();
                }
            }
        });

        // Initialised after the account login, so the IM login below runs with the session cookie
        // already in place.
        TYIMClient.init(context, new SDKOptions());
        // Listener callbacks may come on other threads while the test thread polls, hence
        // copy-on-write lists.
        List<TYIMMessage> received = new CopyOnWriteArrayList<>();
        List<TYIMMessage> updated = new CopyOnWriteArrayList<>();
        TYIMClient.getService(MessageService.class).registerListener(new MessageService.Listener() {
            @Override
            public void onMessageReceived(List<TYIMMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onMessageUpdated(TYIMMessage message) {
                updated.add(message);
            }

            @Override
            public void onMessageDeleted(TYIMMessage message) {
            }

            @Override
            public void onMessageRevoked(TYIMMessage message) {
            }
        });
        AtomicInteger loginCode = new AtomicInteger();
        TYIMClient.getService(AuthService.class).login().setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                loginCode.set(code);
            }
        });
        // Waits for both the callback and the subscription. A non-retained MQTT message published
        // before the subscription exists is not delivered, so the peer's later message could
        // otherwise be missed.
        await("the IM login", () -> loginCode.get() != 0 && subscribed.getCount() == 0);
        assertEquals(200, loginCode.get());
        assertEquals("10001", TYIMClient.getService(UserService.class).getCurrentUserId());

        // The second user, on a plain MQTT client.
        List<String> atPeer = new CopyOnWriteArrayList<>();
        // The peer uses its own client id, so the broker keeps it apart from the library's
        // connection.
        MqttClient peer = new MqttClient("tcp://127.0.0.1:" + server.settings.mqttPort, "test-peer", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("10002");
        options.setPassword(server.shareUsers.get("10002").mqttPassword.toCharArray());
        peer.connect(options);
        peer.subscribe("downlink/message/10002/#", (topic, message) -> atPeer.add(topic + " " + new String(message.getPayload(), "UTF-8")));

        // Sending: the message shows as sending, reaches the peer, and turns sent on the echo.
        MessageService messageService = TYIMClient.getService(MessageService.class);
        // Session type 1 with id 10002 is the one-to-one chat with the peer, as seen from 10001.
        TYIMSession session = new TYIMSession(1, "10002");
        messageService.sendMessage(messageService.buildMessage("你好"), session);
        await("the sent message", () -> find(received, "你好") != null && find(updated, "你好") != null);
        // The received callback carries status 2, which the test treats as sending; the update
        // after the echo carries 1, which it treats as sent.
        assertEquals(2, find(received, "你好").localProperty.status);
        assertEquals(1, find(updated, "你好").localProperty.status);
        await("the message at the peer", () -> atPeer.size() == 1);
        // The downlink topic ends with the sender's id; the entry is also the failure message.
        assertTrue(atPeer.get(0), atPeer.get(0).startsWith("downlink/message/10002/10001 ") && atPeer.get(0).contains("你好"));

        // Receiving: the peer's message arrives, and its session has it with one unread.
        long now = System.currentTimeMillis();
        // The peer publishes a JSON array of one message on its uplink topic, at QoS 1 and not
        // retained. sessionId is 10001 because that is the session as seen from the peer's side.
        peer.publish("uplink/message/10002", ("[{\"version\":1,\"fromUserId\":\"10002\",\"fromClientId\":\"test-peer\","
                + "\"publishTime\":" + now + ",\"updateTime\":" + now + ",\"sessionType\":1,\"sessionId\":\"10001\","
                + "\"messageType\":2,\"messageId\":\"0123456789abcdef0123456789abcdef_" + now + "\",\"contentType\":201,"
                + "\"content\":{\"text\":\"收到\"}}]").getBytes("UTF-8"), 1, false);
        await("the peer's message", () -> find(received, "收到") != null);
        // The library maps the incoming message onto the local session with 10002, equal to
        // session.
        assertEquals(session, find(received, "收到").session);
        // After the one exchange, this is the only recent session.
        RecentSession recent = TYIMClient.getService(SessionService.class).getRecentSessionList().get(0);
        assertEquals(session, recent.session);
        assertEquals("收到", recent.latestMessage.content.text);
        assertEquals(1, recent.unreadCount);
        assertNotNull(recent.userInfo);
        assertEquals("小红", recent.userInfo.userName);
        assertEquals(1, TYIMClient.getService(SessionService.class).getTotalUnreadCount());

        peer.disconnect();
        // Logging out resets the static client for the next test.
        TYIMClient.getService(AuthService.class).logout();
    }

    /** What the chat screen and the sessions list rest on: pages of older messages, duplicates, read state, deletion. */
    @Test
    public void pagesReadStateAndDeletion() throws Exception {
        // No login here: setting the current user directly is enough for the writes below.
        TYIMClient.init(RuntimeEnvironment.getApplication(), new SDKOptions());
        IMCoreManager.setCurrentUserId("10001");
        // A user-info entry for 10002, written before any message so that the session has a user.
        IMCoreManager.writeMessages("[{\"userInfo\":{\"userId\":\"10002\",\"userName\":\"小红\"}}]", false);
        StringBuilder items = new StringBuilder();
        // Twenty messages from 10002, each with updateTime and text equal to its number 1 to 20
        // and with id m1 to m20.
        for (int time = 1; time <= 20; time++) {
            items.append(time == 1 ? "[" : ",").append("{\"fromUserId\":\"10002\",\"updateTime\":").append(time)
                    .append(",\"sessionType\":1,\"sessionId\":\"10001\",\"messageType\":2,\"messageId\":\"m").append(time)
                    .append("\",\"contentType\":201,\"content\":{\"text\":\"").append(time).append("\"}}");
        }
        IMCoreManager.writeMessages(items + "]", false);
        // The same twenty again with unchanged ids; the unread count of 20 below, rather than 40,
        // shows they were not stored twice.
        IMCoreManager.writeMessages(items + "]", false);

        MessageService messageService = TYIMClient.getService(MessageService.class);
        SessionService sessionService = TYIMClient.getService(SessionService.class);
        TYIMSession session = new TYIMSession(1, "10002");
        // Newest first, so 15 of the 20 gives the texts 20 down to 6.
        List<TYIMMessage> page = messageService.getLatestMessagesBySession(session, 15, new TYIMMessageSearchOption(), new TYIMMessageSearchOption());
        assertEquals(15, page.size());
        assertEquals("20", page.get(0).content.text);
        TYIMMessage oldest = page.get(14);
        assertEquals("6", oldest.content.text);
        // Anchored at the oldest shown message's local number and update time, the next page holds
        // only older messages: 5 down to 1, which is five.
        List<TYIMMessage> earlier = messageService.getLatestMessagesBySession(session, 15,
                new TYIMMessageSearchOption(oldest.localProperty.localMessageNumber, oldest.updateTime), new TYIMMessageSearchOption());
        assertEquals(5, earlier.size());
        assertEquals("5", earlier.get(0).content.text);
        assertEquals(20, sessionService.getTotalUnreadCount());

        sessionService.markMessageRead(session);
        // Marking read finishes asynchronously, so the total is polled.
        await("the session read", () -> sessionService.getTotalUnreadCount() == 0);
        assertEquals(0, sessionService.getRecentSessionList().get(0).unreadCount);

        sessionService.deleteRecentSession(sessionService.getRecentSessionList().get(0));
        // Deletion is asynchronous too.
        await("the session deleted", () -> sessionService.getRecentSessionList().isEmpty());
        // Deleting the recent session also drops its messages: the same query now returns null,
        // not an empty list.
        assertNull(messageService.getLatestMessagesBySession(session, 15, new TYIMMessageSearchOption(), new TYIMMessageSearchOption()));
        TYIMClient.getService(AuthService.class).logout();
    }
}
