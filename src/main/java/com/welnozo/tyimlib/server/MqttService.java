/*
 * Keeps one MQTT connection for the IM core. setup copies broker settings into shared connect
 * options. start builds a fresh client, connects, and subscribes the current users' downlink
 * topics plus the share topics of followed users. sendMessage publishes chat payloads upward, and
 * incoming payloads are decoded as UTF-8 and passed to the core on the MQTT handler thread. A lost
 * connection reschedules start with a growing delay until it succeeds or stop clears the handler.
 * As a user listener, it keeps share subscriptions in step with follow events and tracks
 * subscribed users in a set that each fresh start empties.
 */
package com.welnozo.tyimlib.server;

import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.CoreStateStore;
import com.welnozo.tyimlib.internal.IMCoreManager;
import com.welnozo.tyimlib.internal.ListenerHub;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.entity.user.MqttConfig;
import com.welnozo.tyimlib.thread.ThreadManager;
import com.welnozo.tyimlib.util.IMLogger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.renlerix.doraemon.CommonUtils;

public class MqttService extends UserService.ListenerWrapper implements MqttCallback {

    interface Urls {
        String TCP_URL = "tcp://%s:%d";
    }

    /**
     * Each %s takes a user id; downlink filters end in the MQTT multi-level wildcard # so every
     * subtopic under that prefix is received.
     */
    interface Topics {
        // 上行
        String UPLINK_MESSAGE = "uplink/message/%s";
        String UPLINK_SYSTEM = "uplink/system/%s";
        // 下行
        String DOWNLINK_MESSAGE = "downlink/message/%s/#";
        String DOWNLINK_SYSTEM = "downlink/system/%s/#";
        String DOWNLINK_PUBLIC_SYSTEM = "downlink/public/system/#";
        String DOWNLINK_SHARE_MESSAGE = "downlink/public/share_message/%s/#";
    }

    /**
     * Base unit of the reconnect backoff. It is also the quiesce time when start tears down a
     * stale client, and the disconnect timeout of the forced fallback.
     */
    private static final long RETRY_DELAY_MS = 5 * 1000;
    // 只保持一个实例
    private static final AtomicReference<MqttService> INSTANCE = new AtomicReference<>();

    /**
     * Replaced by a new MqttClient on every connect and set to null by disconnect; null counts as
     * not connected.
     */
    private MqttClient client;
    private final Charset charset = Charset.forName("UTF-8");

    /**
     * Reconnect attempts since the last successful connect; scheduleReconnect multiplies the delay
     * by it and connect resets it to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger();
    /**
     * In-memory persistence handed to every client this instance creates.
     */
    private final MemoryPersistence persistence = new MemoryPersistence();
    /**
     * Filled by applyConfig and read by connect, which checks the server URIs to decide whether
     * setup has happened.
     */
    private final MqttConnectOptions connectOptions = new MqttConnectOptions();

    /**
     * Users whose share-message topic is subscribed on the current client. An id is added only
     * after a subscribe call returns and removed after an unsubscribe; start empties the set
     * before each fresh connect.
     */
    private final HashSet<String> subscribedUserIds = new HashSet<>();

    /**
     * Registers with ListenerHub so follow-list events reach the overrides at the end of this
     * class.
     */
    private MqttService() {
        ListenerHub.addUserListener(this, true);
    }

    /**
     * Creates the singleton lazily without a lock: if two threads race, compareAndSet publishes
     * only one instance, and the loser loops, re-reads and returns the winner.
     */
    private static MqttService getInstance() {
        while (true) {
            MqttService service = INSTANCE.get();
            if (service != null) {
                return service;
            }
            service = new MqttService();
            if (INSTANCE.compareAndSet(null, service)) {
                return service;
            }
        }
    }

    public static void setup(MqttConfig config) {
        getInstance().applyConfig(config);
    }

    /**
     * A null config is logged and leaves earlier options in place. New settings take effect at the
     * next connect, because no client is rebuilt here.
     */
    private void applyConfig(MqttConfig config) {
        if (config == null) {
            IMLogger.logError("no MQTT config.");
            return;
        }
        String url = String.format(Locale.ENGLISH, Urls.TCP_URL, config.getHost(), config.getPort());
        connectOptions.setUserName(config.getUsername());
        connectOptions.setPassword(config.getPassword() == null ? null : config.getPassword().toCharArray());
        connectOptions.setServerURIs(new String[]{url});
        // Only a clean value of exactly 1 asks for a clean session.
        connectOptions.setCleanSession(config.getClean() == 1);
        connectOptions.setKeepAliveInterval(config.getKeepAlive());
    }

    /**
     * Returns true at once when already connected; otherwise it returns whether connect succeeded.
     */
    public static boolean start() {
        MqttService service = getInstance();
        if (service.isConnected()) {
            IMLogger.logInfo("MQTT service is started.");
        } else {
            IMLogger.logInfo("start MQTT service.");
            // 先强制关闭，防止意外
            service.disconnect(RETRY_DELAY_MS);
            // Emptying the set makes connect subscribe every followed user again, because
            // subscribeShareTopics skips ids already in it.
            service.clearSubscribedUsers();
            return service.connect();
        }
        return true;
    }

    /**
     * Runs on the MQTT handler. Each failed start queues the next attempt, so retries repeat until
     * one succeeds or stop removes the pending task.
     */
    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (!start()) {
                scheduleReconnect();
            }
        }
    };

    /**
     * Needs setup to have filled the server URIs, uses only the first one and builds a new client
     * each time. The callback is set before connecting so connectionLost and messageArrived reach
     * this instance. Any Throwable makes it return false and leaves retryCount unchanged.
     * Subscribe errors are logged inside the helpers and do not count as failure.
     */
    private boolean connect() {
        boolean success = false;
        try {
            if (CommonUtils.isEmpty(connectOptions.getServerURIs())) {
                IMLogger.logInfo("MQTT connect options no setup.");
            } else {
                String clientId = CoreStateStore.getClientId();
                client = new MqttClient(
                        connectOptions.getServerURIs()[0],  // 地址和端口；格式：protocol://host:port
                        clientId,                   // 客户端id，服务器用于标识客户端身份
                        persistence);
                IMLogger.logInfo("MQTT[%s] has been created.", client.hashCode());
                client.setCallback(this);
                IMLogger.logInfo("connect MQTT with client id %s.", clientId);
                client.connect(connectOptions);
                // Either user id may be empty, in which case that call does nothing.
                subscribeUserTopics(CoreStateStore.getPrimaryUserId());
                subscribeUserTopics(CoreStateStore.getSecondaryUserId());
                subscribeShareTopics(CoreStateStore.getFollowUserIds());
                // Resetting here makes the next loss start the backoff from a zero delay again.
                retryCount.set(0);
                success = true;
            }
        } catch (Throwable cause) {
            IMLogger.logError("connect MQTT failure, " + cause.toString());
        }
        return success;
    }

    /**
     * Both branches clear the whole MQTT handler, which drops any pending reconnect and any queued
     * incoming-message dispatch. Only the connected branch also empties the subscribed set.
     */
    public static void stop() {
        MqttService service = getInstance();
        if (!service.isConnected()) {
            IMLogger.logInfo("MQTT service is stopped.");
            // disconnect still closes and drops a client that exists but is no longer connected.
            service.disconnect(1000L);
            // 移除重连分发
            ThreadManager.getMqttHandler().removeCallbacksAndMessages(null);
        } else {
            IMLogger.logInfo("stop MQTT service.");
            service.disconnect(1000L);
            service.clearSubscribedUsers();
            // 移除重连分发
            ThreadManager.getMqttHandler().removeCallbacksAndMessages(null);
        }

    }

    private boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Subscribes the shared public system topic together with this user's message and system
     * filters. For user u1 the filters are downlink/message/u1/# and downlink/system/u1/#.
     * Failures are only logged.
     */
    private void subscribeUserTopics(String userId) {
        if (!CommonUtils.isEmpty(userId) && isConnected()) {
            String[] topics = new String[]{
                    Topics.DOWNLINK_PUBLIC_SYSTEM,
                    formatTopic(Topics.DOWNLINK_MESSAGE, userId),
                    formatTopic(Topics.DOWNLINK_SYSTEM, userId)};
            try {
                IMLogger.logInfo("subscribe chat, push, system message: " + Arrays.toString(topics));
                client.subscribe(topics);
            } catch (MqttException e) {
                IMLogger.logError("subscribe chat, push, system message failure, " + e.toString());
            }
        }
    }

    /**
     * Removes duplicate ids and ids already subscribed. Example: input [a, b, b] with {a}
     * subscribed sends one filter, for b, and then adds b to the set. The set changes only when
     * the subscribe call returns without an exception.
     */
    private void subscribeShareTopics(List<String> userIds) {
        if (!CommonUtils.isEmpty(userIds) && isConnected()) {
            HashSet<String> temps = new HashSet<>(userIds);
            temps.removeAll(subscribedUserIds);
            if (!temps.isEmpty()) {
                String[] topics = new String[temps.size()];
                int index = 0;
                for (String userId : temps) {
                    topics[index++] = formatTopic(Topics.DOWNLINK_SHARE_MESSAGE, userId);
                }
                try {
                    IMLogger.logInfo("subscribe share message: " + Arrays.toString(topics));
                    client.subscribe(topics);
                    subscribedUserIds.addAll(temps);
                } catch (MqttException e) {
                    IMLogger.logError("subscribe share message failure, " + e.toString());
                }
            }
        }
    }

    /**
     * Keeps only the input ids that are in the subscribed set. Example: input [a, c] with {a, b}
     * subscribed gives notSubscribed {c} and toUnsubscribe {a}, so only a's share topic is dropped
     * and b stays.
     */
    private void unsubscribeShareTopics(List<String> userIds) {
        if (!CommonUtils.isEmpty(userIds) && isConnected()) {
            HashSet<String> notSubscribed = new HashSet<>(userIds);
            HashSet<String> toUnsubscribe = new HashSet<>(userIds);
            notSubscribed.removeAll(subscribedUserIds);
            toUnsubscribe.removeAll(notSubscribed);
            if (!toUnsubscribe.isEmpty()) {
                String[] topics = new String[toUnsubscribe.size()];
                int index = 0;
                for (String userId : toUnsubscribe) {
                    topics[index++] = formatTopic(Topics.DOWNLINK_SHARE_MESSAGE, userId);
                }
                try {
                    IMLogger.logInfo("unsubscribe share message: " + Arrays.toString(topics));
                    client.unsubscribe(topics);
                    subscribedUserIds.removeAll(toUnsubscribe);
                } catch (MqttException e) {
                    IMLogger.logError("unsubscribe share message failure, " + e.toString());
                }
            }
        }
    }

    /**
     * Returns false when the user id is empty, the client is not connected, or publishing throws;
     * true means only that the publish call returned.
     */
    public static boolean sendMessage(String userId, String entity) {
        return getInstance().publishMessage(userId, entity);
    }

    private boolean publishMessage(String userId, String entity) {
        boolean dispatched = false;
        if (!CommonUtils.isEmpty(userId)) {
            if (!isConnected()) {
                IMLogger.logDebug("MQTT has yet to start, temporarily cannot send messages.");
            } else {
                try {
                    String topic = formatTopic(Topics.UPLINK_MESSAGE, userId);
                    // A null entity throws here and is caught below, so the caller gets false
                    // instead of an exception.
                    byte[] payload = entity.getBytes(charset);
                    IMLogger.logInfo("publish chat message from topic [%s], size is %d bytes", topic, payload.length);
                    MqttMessage message = new MqttMessage(payload);
                    client.publish(
                            topic,  // 消息主题
                            message);               // 消息
                    dispatched = true;
                } catch (Throwable cause) {
                    IMLogger.logError("publish chat message failure, " + cause.toString());
                }
            }
        }
        return dispatched;
    }

    /**
     * Tries a graceful disconnect that allows up to quiesceTimeout for work in progress. If that
     * fails, it forces a disconnect with no quiesce. The client is closed and nulled either way,
     * so the next connect starts from a new client.
     */
    private void disconnect(long quiesceTimeout) {
        if (client != null) {
            if (client.isConnected()) {
                try {
                    client.disconnect(quiesceTimeout);
                } catch (MqttException e) {
                    try {
                        IMLogger.logError("MQTT disconnect first attempt failure, " + e.toString());
                        client.disconnectForcibly(0, RETRY_DELAY_MS);
                    } catch (MqttException cause) {
                        IMLogger.logError("MQTT disconnect second attempt (forcibly) failure, " + cause.toString());
                    }
                }
            }
            try {
                client.close();
            } catch (MqttException e) {
                // ignore
            }
            IMLogger.logInfo("mqtt[%s] has been closed.", client.hashCode());
            client = null;
        }
    }

    private void clearSubscribedUsers() {
        subscribedUserIds.clear();
    }

    /**
     * Only %s is replaced, so the default locale does not change the result.
     */
    private String formatTopic(String format, String userId) {
        return String.format(format, userId);
    }

    /**
     * Called from the client's thread when the link drops; the reconnect itself runs later on the
     * MQTT handler.
     */
    @Override
    public void connectionLost(Throwable cause) {
        IMLogger.logError("MQTT connection lost, " + cause.toString());
        scheduleReconnect();
    }

    /**
     * The delay is retryCount times 5 s, and the count rises after each use. Counts 0 to 7 wait 0,
     * 5, 10 up to 35 s. Once the count reaches 8 the delay stays at 40 s and the count stops
     * growing.
     */
    private void scheduleReconnect() {
        long delay = RETRY_DELAY_MS;
        if (retryCount.get() >= 8) {
            delay = 8 * RETRY_DELAY_MS;
        } else {
            delay *= retryCount.getAndIncrement();
        }
        ThreadManager.getMqttHandler().postDelayed(reconnectTask, delay);
    }

    @Override
    public void messageArrived(String topic, final MqttMessage message) throws Exception {
        IMLogger.logDebug("receive MQTT message from topic [%s], qos is %d, size is %d bytes", topic, message.getQos(), message.getPayload().length);
        // The callback thread only logs. Decoding and writing into the core run on the MQTT
        // handler, one at a time in arrival order.
        ThreadManager.getMqttHandler().post(new Runnable() {
            @Override
            public void run() {
                IMCoreManager.writeMessages(new String(message.getPayload(), charset), false);
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * Replaces all share subscriptions. It first drops every subscribed user, copied into a list
     * as the helper expects, then subscribes the new list. While disconnected both steps do
     * nothing, and the next connect subscribes from the CoreStateStore follow ids instead. Ids
     * whose unsubscribe failed stay in the set and are skipped on resubscribe.
     */
    @Override
    public void onFollowUserListChanged(List<TYIMUserInfo> userInfoList) {
        // 取关已关注用户
        unsubscribeShareTopics(new ArrayList<>(subscribedUserIds));
        // 关注新用户
        List<String> userIds = new ArrayList<>();
        for (TYIMUserInfo userInfo : userInfoList) {
            userIds.add(userInfo.userId);
        }
        subscribeShareTopics(userIds);
    }

    @Override
    public void onUserFollowed(TYIMUserInfo userInfo) {
        List<String> userIds = new ArrayList<>();
        userIds.add(userInfo.userId);
        subscribeShareTopics(userIds);
    }

    @Override
    public void onUserUnfollowed(TYIMUserInfo unfollowUserInfo) {
        List<String> userIds = new ArrayList<>();
        userIds.add(unfollowUserInfo.userId);
        unsubscribeShareTopics(userIds);
    }
}
