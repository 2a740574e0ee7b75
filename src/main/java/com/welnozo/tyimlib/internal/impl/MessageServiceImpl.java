/*
 * Builds outgoing text messages, turns send and revoke requests into JSON arrays of one element
 * and hands them to IMCoreManager.writeMessages. Deletion, session history queries and listener
 * registration are passed straight on to IMCoreManager or ListenerHub. buildMessage fills in the
 * sender, id and timestamp from CoreStateStore and the clock, and the payload builders copy those
 * fields, so they must be set before a message is sent or revoked.
 */
package com.welnozo.tyimlib.internal.impl;

import com.google.gson.Gson;
import com.welnozo.tyimlib.core.model.TYIMContent;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.internal.CoreStateStore;
import com.welnozo.tyimlib.internal.IMCoreManager;
import com.welnozo.tyimlib.internal.ListenerHub;
import com.welnozo.tyimlib.sdk.msg.MessageService;
import com.welnozo.tyimlib.util.IMLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MessageServiceImpl implements MessageService {
    @Override
    public TYIMMessage buildMessage(String text) {
        TYIMMessage message = new TYIMMessage();
        // Type 2 and content type 201 are fixed for every message built here.
        message.messageType = 2;
        message.fromUserId = CoreStateStore.getCurrentUserId();
        message.fromClientId = CoreStateStore.getClientId();
        message.messageId = generateMessageId();
        // updateTime also serves as publishTime in both payloads.
        message.updateTime = System.currentTimeMillis();
        TYIMContent content = new TYIMContent();
        content.text = text;
        message.content = content;
        message.contentType = 201;

        return message;
    }

    @Override
    public void sendMessage(TYIMMessage message, TYIMSession session) {
        // message.content must be set, or this line throws before anything is written.
        IMLogger.logDebug("MessageServiceImpl.sendMessage ===> content: " + message.content.text);
        String content = buildSendPayload(message, session);
        IMCoreManager.writeMessages(content, true);
    }

    @Override
    public void revokeMessage(TYIMMessage message) {
        String content = buildRevokePayload(message);
        IMCoreManager.writeMessages(content, true);
    }

    @Override
    public void deleteMessage(TYIMMessage message) {
        IMCoreManager.deleteMessage(message);
    }

    @Override
    public List<TYIMMessage> getLatestMessagesBySession(TYIMSession session, int size, TYIMMessageSearchOption firstOption,
            TYIMMessageSearchOption secondOption) {
        return IMCoreManager.getLatestMessagesBySession(session, size, firstOption, secondOption);
    }

    @Override
    public void registerListener(MessageService.Listener listener) {
        ListenerHub.addMessageListener(listener);
    }

    @Override
    public void unregisterListener(MessageService.Listener listener) {
        ListenerHub.removeMessageListener(listener);
    }

    private String generateMessageId() {
        // 32 hex characters from a random UUID with the dashes removed, then an underscore and the
        // millisecond clock, so two ids match only if both the UUID and the time match.
        return UUID.randomUUID().toString().replace("-", "") + "_" + System.currentTimeMillis();
    }

    private String buildSendPayload(TYIMMessage message, TYIMSession session) {
        Message payload = new Message();
        payload.fromUserId = message.fromUserId;
        payload.fromClientId = message.fromClientId;
        payload.publishTime = message.updateTime;
        payload.updateTime = message.updateTime;
        // Session type and id come from the session argument, whereas the revoke payload reads
        // them from message.session.
        payload.sessionType = session.sessionType;
        payload.sessionId = session.sessionId;
        payload.messageType = message.messageType;
        payload.messageId = message.messageId;
        payload.contentType = message.contentType;
        payload.content = message.content;

        List<Message> payloads = new ArrayList<>();
        payloads.add(payload);

        // Wrapped in a list so the core always receives a JSON array, the same shape as the revoke
        // payload.
        return new Gson().toJson(payloads);
    }

    /**
     * message.session must be set, because the session fields are read from it; the payload
     * carries no contentType or content.
     */
    private String buildRevokePayload(TYIMMessage message) {
        RevokeMessage revokeMessage = new RevokeMessage();
        revokeMessage.fromUserId = message.fromUserId;
        revokeMessage.fromClientId = message.fromClientId;
        revokeMessage.publishTime = message.updateTime;
        revokeMessage.updateTime = message.updateTime;
        revokeMessage.sessionType = message.session.sessionType;
        revokeMessage.sessionId = message.session.sessionId;
        revokeMessage.messageType = message.messageType;
        revokeMessage.messageId = message.messageId;

        List<RevokeMessage> payloads = new ArrayList<>();
        payloads.add(revokeMessage);

        return new Gson().toJson(payloads);
    }

    /**
     * Wire shape of a sent message. Gson serialises these public fields by name, so renaming a
     * field changes its JSON key.
     */
    class Message {
        /**
         * Fixed at 1 in both payload classes and serialised with every message.
         */
        public int version = 1;
        public String fromUserId;
        public String fromClientId;
        public long publishTime;
        public long updateTime;
        public int sessionType;
        public String sessionId;
        public int messageType;
        public String messageId;
        public int contentType;
        public TYIMContent content;
    }

    /**
     * Same fields as Message, without contentType and content.
     */
    class RevokeMessage {
        public int version = 1;
        public String fromUserId;
        public String fromClientId;
        public long publishTime;
        public long updateTime;
        public int sessionType;
        public String sessionId;
        public int messageType;
        public String messageId;
    }
}
