/*
 * Every call is synchronized on the core and works on one Data object, which is written back whole
 * to core.json after each change. init must run first: until then file is null and save writes
 * nothing. setCurrentUserId scopes every lookup, since find, query and the unread counts only see
 * entries whose owner is the current user, and it resets the pull flag. Callers get copies of
 * stored objects, and notifications carry copies too.
 */
package com.welnozo.tyimlib.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.common.UserInfoConverter;
import com.welnozo.tyimlib.internal.compare.EntityComparer;
import com.welnozo.tyimlib.server.entity.user.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The IM core, in Java (TYIMCoreWrapper's native library is not in the tree). It keeps, in one
 * JSON file under the database path, each local user's messages with their read flags, the users
 * they follow, and the user infos it was given. Messages come in as JSON arrays in the wire format
 * (chat items, revokes without content, or {"userInfo":…} entries), and changes are reported
 * through TYIMCoreWrapper.OnNotification with the codes below.
 */
class TYIMCore {

    /** A pull is due: a TYIMMessage whose session tells the type (1 chats, 3 a share user) and updateTime the time since. */
    static final int NOTIFY_PULL = 1;
    /** A new message, whose session's user info is wanted. */
    static final int NOTIFY_NEW = 2;
    /**
     * A message was removed from the store (a copy of it).
     */
    static final int NOTIFY_DELETED = 3;
    /**
     * Sent right after NOTIFY_NEW for each newly stored message.
     */
    static final int NOTIFY_SAVED = 4;
    /**
     * A stored message changed: revoked, or its send status moved.
     */
    static final int NOTIFY_UPDATED = 5;
    /** A user info was stored (TYIMUserInfo). */
    static final int NOTIFY_USER = 10;
    /** Outgoing messages to publish (the JSON array, String). */
    static final int NOTIFY_PUBLISH = 11;

    /**
     * Received from the server, or an own message confirmed as sent; only these count for pull
     * times.
     */
    static final int STATUS_SENT = 1;
    /**
     * An outgoing message given to writeMessages and not yet confirmed.
     */
    static final int STATUS_SENDING = 2;
    /**
     * Set by failMessages on a message that was still sending.
     */
    static final int STATUS_FAILED = 3;

    /**
     * A stored message with its read flag; the flag lives beside the message, not inside it.
     */
    private static class Entry {
        TYIMMessage message;
        boolean read;
    }

    /**
     * Everything persisted, serialized as one JSON document by Gson.
     */
    private static class Data {
        String currentUserId;
        /**
         * The last local message number given out; each new message gets the next, so numbers rise
         * in arrival order.
         */
        long lastNumber;
        List<Entry> messages = new ArrayList<>();
        Map<String, TYIMUserInfo> users = new HashMap<>();
        /**
         * Followed user ids per local user; the sets keep insertion order and drop duplicates.
         */
        Map<String, LinkedHashSet<String>> following = new HashMap<>();
    }

    /**
     * Sorts by updateTime descending, and by local number descending on ties: (200, #5), (200,
     * #7), (150, #9) sorts as #7, #5, #9.
     */
    private static final Comparator<TYIMMessage> NEWEST_FIRST = new Comparator<TYIMMessage>() {
        @Override
        public int compare(TYIMMessage a, TYIMMessage b) {
            int byTime = Long.compare(b.updateTime, a.updateTime);
            return byTime != 0 ? byTime : Long.compare(b.localProperty.localMessageNumber, a.localProperty.localMessageNumber);
        }
    };

    private final TYIMCoreWrapper wrapper;
    private final Gson gson = new Gson();
    private File file;
    private Data data = new Data();
    /** Whether the pulls after a login were asked for. */
    private boolean pulled;

    /**
     * The wrapper receives every notification.
     */
    TYIMCore(TYIMCoreWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * A missing, empty or unreadable file starts an empty store instead of failing.
     */
    synchronized void init(String dbPath) {
        file = new File(dbPath, "core.json");
        data = new Data();
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                // Gson returns null for an empty file, hence the check below.
                data = gson.fromJson(reader, Data.class);
                if (data == null) {
                    data = new Data();
                }
            } catch (Exception e) {
                data = new Data();
            }
        }
        pulled = false;
    }

    /**
     * A failed write throws IllegalStateException out of the calling method, after memory was
     * already changed.
     */
    private void save() {
        if (file == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(data, writer);
        } catch (Exception e) {
            throw new IllegalStateException("cannot write the IM store " + file, e);
        }
    }

    synchronized void setCurrentUserId(String userId) {
        data.currentUserId = userId;
        // Resetting pulled makes the next writePulledMessages ask for what this user missed.
        pulled = false;
        save();
    }

    synchronized String getCurrentUserId() {
        return data.currentUserId;
    }

    synchronized void logout() {
        // Messages and follows stay stored; with no current user nothing is visible until a user
        // is set again.
        setCurrentUserId(null);
    }

    synchronized void clearDb() {
        // Only the current user id survives; messages, users, follows and lastNumber are dropped
        // for everyone, so numbering restarts at 1.
        String userId = data.currentUserId;
        data = new Data();
        data.currentUserId = userId;
        save();
    }

    synchronized TYIMUserInfo getUserInfo(String userId) {
        // A copy, or null for an unknown id.
        return copy(data.users.get(userId), TYIMUserInfo.class);
    }

    synchronized String[] getCachedUserIdList() {
        return data.users.keySet().toArray(new String[0]);
    }

    /** The current user's followed users (none kept while nobody is logged in). */
    private LinkedHashSet<String> following() {
        // While nobody is logged in, a throw-away set is returned, so adds and removes then are
        // not kept.
        LinkedHashSet<String> ids = data.following.get(data.currentUserId);
        if (ids == null && data.currentUserId == null) {
            return new LinkedHashSet<>();
        } else if (ids == null) {
            ids = new LinkedHashSet<>();
            data.following.put(data.currentUserId, ids);
        }
        return ids;
    }

    synchronized String[] getMyFollowingUserList() {
        return following().toArray(new String[0]);
    }

    /** Adds the given followed users; an empty list means the user follows nobody. */
    synchronized void syncMyFollowingUserList(String[] userIds) {
        if (userIds.length == 0) {
            following().clear();
        }
        // Non-empty lists are merged: stored {a, b} with [c] becomes {a, b, c}; [] empties the
        // set.
        Collections.addAll(following(), userIds);
        save();
    }

    synchronized void followUser(String userId) {
        following().add(userId);
        save();
        // Following someone asks at once for that user's share messages since the latest stored
        // one.
        pull(3, userId);
    }

    synchronized void unfollowUser(String userId) {
        following().remove(userId);
        save();
    }

    /** Ingests the data[] of a pulled ApiBody; the first pull after a login asks for what was missed. */
    synchronized void writePulledMessages(String apiBody) {
        // apiBody is a JSON object whose data member, when it is an array, is ingested as incoming
        // messages.
        JsonElement items = new JsonParser().parse(apiBody).getAsJsonObject().get("data");
        if (items != null && items.isJsonArray()) {
            ingest(items.getAsJsonArray(), false);
        }
        // The catch-up pulls go out after ingesting, so their since times include this batch.
        if (!pulled && data.currentUserId != null) {
            pulled = true;
            pull(1, data.currentUserId);
            for (String userId : following()) {
                // One pull per followed user, in the order they were followed.
                pull(3, userId);
            }
        }
    }

    synchronized void writeMessages(String messages, boolean isOutMsg) {
        // messages must be a JSON array in the wire format.
        ingest(new JsonParser().parse(messages).getAsJsonArray(), isOutMsg);
        if (isOutMsg) {
            // Outgoing text is published as given, after it was stored as sending.
            wrapper.OnNotification(NOTIFY_PUBLISH, messages);
        }
    }

    /**
     * Walks the array in order and saves once at the end; each item is a user info, a revoke, a
     * known message or a new one.
     */
    private void ingest(JsonArray items, boolean isOutMsg) {
        String me = data.currentUserId;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("userInfo")) {
                TYIMUserInfo info = UserInfoConverter.toTYIMUserInfo(gson.fromJson(item.get("userInfo"), UserInfo.class));
                // put returns the previous info (null when new), so NOTIFY_USER only fires when
                // the info changed.
                if (!EntityComparer.isSameUserInfo(info, data.users.put(info.userId, info))) {
                    wrapper.OnNotification(NOTIFY_USER, copy(info, TYIMUserInfo.class));
                }
                continue;
            }
            TYIMMessage message = gson.fromJson(item, TYIMMessage.class);
            // A message is mine when its sender is the current user.
            boolean mine = message.fromUserId != null && message.fromUserId.equals(me);
            // Items without sessionType count as chats (type 1).
            int sessionType = item.has("sessionType") ? item.get("sessionType").getAsInt() : 1;
            // The session is the other party: the item's sessionId for my messages, the sender for
            // others'.
            message.session = new TYIMSession(sessionType, mine ? item.get("sessionId").getAsString() : message.fromUserId);
            // Content types above 500 carry a structured content, parsed into circleContent.
            if (message.contentType > 500) {
                message.circleContent = gson.fromJson(item.get("content"), TYIMMessage.CircleContent.class);
            }
            // The messageId is the key used by find, delete and the read updates.
            message.localProperty.uniqueMessageId = message.messageId;
            message.localProperty.ownerUserId = me;
            Entry old = find(message.messageId);
            // An item without contentType is a revoke; its parsed contentType is 0, which marks
            // revoked messages.
            if (!item.has("contentType")) {
                // A revoke: the message stays without its content.
                if (old != null && old.message.contentType != 0) {
                    old.message.contentType = 0;
                    old.message.content = null;
                    old.message.circleContent = null;
                    wrapper.OnNotification(NOTIFY_UPDATED, copy(old.message, TYIMMessage.class));
                }
            } else if (old != null) {
                // My own message sent again (a resend) is sending; coming back from the server, it was sent.
                int status = isOutMsg ? STATUS_SENDING : STATUS_SENT;
                // Only my own messages change status; a repeat with the same status sends nothing.
                if (mine && old.message.localProperty.status != status) {
                    old.message.localProperty.status = status;
                    wrapper.OnNotification(NOTIFY_UPDATED, copy(old.message, TYIMMessage.class));
                }
            } else {
                Entry entry = new Entry();
                message.localProperty.localMessageNumber = ++data.lastNumber;
                // New outgoing messages start as sending, incoming ones as sent.
                message.localProperty.status = isOutMsg ? STATUS_SENDING : STATUS_SENT;
                entry.message = message;
                // My own messages start read, so they never count as unread.
                entry.read = mine;
                data.messages.add(entry);
                wrapper.OnNotification(NOTIFY_NEW, copy(message, TYIMMessage.class));
                wrapper.OnNotification(NOTIFY_SAVED, copy(message, TYIMMessage.class));
            }
        }
        save();
    }

    /** The outgoing messages (as given to writeMessages) could not be published: those still sending failed. */
    synchronized void failMessages(String messages) {
        for (JsonElement element : new JsonParser().parse(messages).getAsJsonArray()) {
            // Each item is looked up by messageId among the current user's messages.
            Entry entry = find(element.getAsJsonObject().get("messageId").getAsString());
            // Messages already confirmed as sent are left as they are.
            if (entry != null && entry.message.localProperty.status == STATUS_SENDING) {
                entry.message.localProperty.status = STATUS_FAILED;
                wrapper.OnNotification(NOTIFY_UPDATED, copy(entry.message, TYIMMessage.class));
            }
        }
        save();
    }

    /**
     * A linear scan; a null id finds nothing.
     */
    private Entry find(String messageId) {
        for (Entry entry : data.messages) {
            if (mine(entry) && messageId != null && messageId.equals(entry.message.messageId)) {
                return entry;
            }
        }
        return null;
    }

    /** Whether the entry is kept for the current user. */
    private boolean mine(Entry entry) {
        // Entries with no owner are never the current user's, even while nobody is logged in.
        return entry.message.localProperty.ownerUserId != null
                && entry.message.localProperty.ownerUserId.equals(data.currentUserId);
    }

    /**
     * Sends a pull request naming the session and the time to pull from.
     */
    private void pull(int sessionType, String sessionId) {
        TYIMMessage since = new TYIMMessage();
        since.session = new TYIMSession(sessionType, sessionId);
        for (Entry entry : data.messages) {
            TYIMMessage message = entry.message;
            // Only sent messages count, so sending or failed ones do not move the since time; type
            // 1 takes every chat session, type 3 only the given user.
            if (mine(entry) && message.localProperty.status == STATUS_SENT && message.session.sessionType == sessionType
                    && (sessionType == 1 || message.session.sessionId.equals(sessionId))) {
                // Sent messages at 100 and 250, plus one sending at 300, give updateTime 250.
                since.updateTime = Math.max(since.updateTime, message.updateTime);
            }
        }
        wrapper.OnNotification(NOTIFY_PULL, since);
    }

    /**
     * A bound that is null or all zero lets everything through; otherwise the message must come
     * strictly before it in (updateTime, number) order.
     */
    private static boolean before(TYIMMessage message, TYIMMessageSearchOption option) {
        // For a bound (200, #7): a message at 150 passes, one at 200 with #5 passes, and one at
        // 200 with #7 does not.
        return option == null || (option.localMessageNumber == 0 && option.updateTime == 0)
                || message.updateTime < option.updateTime
                || (message.updateTime == option.updateTime && message.localProperty.localMessageNumber < option.localMessageNumber);
    }

    /** The current user's messages of the session (all sessions of the type when session is null; type 0 is any), newest first. */
    private List<TYIMMessage> query(TYIMSession session, int sessionType, TYIMMessageSearchOption first, TYIMMessageSearchOption second) {
        List<TYIMMessage> found = new ArrayList<>();
        for (Entry entry : data.messages) {
            TYIMMessage message = entry.message;
            // With a session given only that session matches; otherwise the type filters, and 0
            // takes every type.
            if (mine(entry) && (session != null ? session.equals(message.session) : sessionType == 0 || sessionType == message.session.sessionType)
                    && before(message, first) && before(message, second)) {
                found.add(message);
            }
        }
        Collections.sort(found, NEWEST_FIRST);
        return found;
    }

    synchronized TYIMMessage[] getLatestMessagesBySession(TYIMSession session, int recordNum, TYIMMessageSearchOption first, TYIMMessageSearchOption second) {
        List<TYIMMessage> found = query(session, 0, first, second);
        // The newest recordNum messages; a recordNum above the count returns them all.
        return copies(found.subList(0, Math.min(recordNum, found.size())));
    }

    /** The latest message of each session of the type (0 is any), newest first. */
    synchronized TYIMMessage[] getLatestMessages(int sessionType, TYIMMessageSearchOption first, TYIMMessageSearchOption second) {
        List<TYIMMessage> latest = new ArrayList<>();
        List<TYIMSession> seen = new ArrayList<>();
        // Walking newest first, the first message seen for a session is its latest.
        for (TYIMMessage message : query(null, sessionType, first, second)) {
            // contains compares sessions with equals, as query does.
            if (!seen.contains(message.session)) {
                seen.add(message.session);
                latest.add(message);
            }
        }
        return copies(latest);
    }

    synchronized void deleteMessage(TYIMMessage message) {
        // uniqueMessageId was set to the messageId when the message was stored.
        Entry entry = find(message.localProperty.uniqueMessageId);
        if (entry != null) {
            data.messages.remove(entry);
            save();
            // The notification goes out after the file was written.
            wrapper.OnNotification(NOTIFY_DELETED, copy(entry.message, TYIMMessage.class));
        }
    }

    synchronized void deleteMessagesBySession(TYIMSession session) {
        // query returns a separate list, so removing entries from data.messages while looping does
        // not disturb it; each removal saves and notifies.
        for (TYIMMessage message : query(session, 0, null, null)) {
            deleteMessage(message);
        }
    }

    synchronized void updateStatusByMessage(TYIMMessage message, boolean read) {
        Entry entry = find(message.localProperty.uniqueMessageId);
        // An unknown message is ignored without saving.
        if (entry != null) {
            entry.read = read;
            save();
        }
    }

    synchronized void updateStatusBySession(TYIMSession session, boolean read) {
        for (Entry entry : data.messages) {
            if (mine(entry) && session.equals(entry.message.session)) {
                // Sets the flag on every stored message of the session, read or not.
                entry.read = read;
            }
        }
        save();
    }

    synchronized int getUnreadCountBySession(TYIMSession session) {
        int count = 0;
        for (Entry entry : data.messages) {
            // A null session counts unread messages across all of the current user's sessions.
            if (mine(entry) && !entry.read && (session == null || session.equals(entry.message.session))) {
                count++;
            }
        }
        return count;
    }

    synchronized int getTotalUnreadCount() {
        return getUnreadCountBySession(null);
    }

    private TYIMMessage[] copies(List<TYIMMessage> messages) {
        TYIMMessage[] copies = new TYIMMessage[messages.size()];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = copy(messages.get(i), TYIMMessage.class);
        }
        return copies;
    }

    /** A copy handed out, so that callers on other threads never share the stored object. */
    private <T> T copy(T value, Class<T> type) {
        // A JSON round trip through Gson gives a deep copy that shares no objects with the store.
        return value == null ? null : gson.fromJson(gson.toJson(value), type);
    }
}
