/*
 * Part of the backend stand-in (see BackendServer): the IM library's MQTT broker, an embedded
 * moquette. Clients log in with their share user id and the password that getCurrentUser gave
 * them. Each chat message published on uplink/message/<sender> goes to
 * downlink/message/<receiver>/<sender>, is echoed to downlink/message/<sender>/<receiver> (the
 * sender's "sent"), and is kept for the pull requests; a revoke removes the kept message.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ImBroker extends AbstractInterceptHandler {

    static final String UPLINK_MESSAGE = "uplink/message/";

    private final BackendServer server;
    public final Server mqtt = new Server();
    /** Chat messages (sessionType 1) as they were published, oldest first. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Share users' broadcasts (sessionType 3), oldest first. */
    public final List<JsonObject> broadcasts = new ArrayList<>();

    ImBroker(BackendServer server) {
        this.server = server;
    }

    public void start() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("host", server.settings.host);
        properties.setProperty("port", String.valueOf(server.settings.mqttPort));
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("persistence_enabled", "false");
        mqtt.startServer(new MemoryConfig(properties), Collections.singletonList(this), null,
                (clientId, username, password) -> {
                    synchronized (server) {
                        BackendServer.ShareUser user = username == null ? null : server.shareUsers.get(username);
                        return user != null && password != null
                                && user.mqttPassword.equals(new String(password, StandardCharsets.UTF_8));
                    }
                }, null);
    }

    public void stop() {
        mqtt.stopServer();
    }

    @Override
    public String getID() {
        return "backend-router";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onPublish(InterceptPublishMessage message) {
        String topic = message.getTopicName();
        if (!topic.startsWith(UPLINK_MESSAGE)) {
            return;
        }
        String sender = topic.substring(UPLINK_MESSAGE.length());
        JsonElement payload = new JsonParser().parse(new String(ByteBufUtil.getBytes(message.getPayload()), StandardCharsets.UTF_8));
        for (JsonElement element : payload.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("sessionType") || item.get("sessionType").getAsInt() != 1) {
                continue;
            }
            String receiver = item.get("sessionId").getAsString();
            synchronized (server) {
                if (item.has("contentType")) {
                    messages.add(item);
                } else {
                    remove(item.get("messageId").getAsString());
                }
            }
            JsonArray single = new JsonArray();
            single.add(item);
            publish("downlink/message/" + receiver + "/" + sender, single.toString());
            publish("downlink/message/" + sender + "/" + receiver, single.toString());
        }
    }

    private void remove(String messageId) {
        for (Iterator<JsonObject> it = messages.iterator(); it.hasNext(); ) {
            if (messageId.equals(it.next().get("messageId").getAsString())) {
                it.remove();
            }
        }
    }

    public void publish(String topic, String payload) {
        mqtt.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), getID());
    }
}
