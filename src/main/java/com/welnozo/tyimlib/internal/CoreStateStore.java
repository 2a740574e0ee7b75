/*
 * Everything here is static, and initCore must run first, because every preference read or write
 * goes through the preferences field it sets. Two monitors guard the caches: the users map locks
 * on itself, and the session list relies on the class lock taken by the synchronized static
 * methods, with newSession taking the users lock inside the class lock. The session list is built
 * lazily from the core's latest message per session and then kept current by saveMessage,
 * updateCachedMessage and deleteCachedMessage. Followed users and the unread total are not cached
 * here; IMCoreManager is asked each time. Blocked user ids live only in preferences, one set per
 * current user.
 */
package com.welnozo.tyimlib.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.common.UserInfoConverter;
import com.welnozo.tyimlib.sdk.SDKOptions;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;
import com.welnozo.tyimlib.server.entity.user.StatInfo;
import com.welnozo.tyimlib.server.entity.user.UserBean;
import com.welnozo.tyimlib.service.ServiceProvider;
import com.welnozo.tyimlib.util.IMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The library's state over the IM core: the current user (kept in SharedPreferences), the user
 * and recent-session caches, and the one ServiceProvider. The core's notifications reach it
 * through IMCoreManager on the core thread, and it raises the ListenerHub events for them.
 */
public class CoreStateStore {

    private static final String KEY_USER_ID = "currentUserId";
    private static final String KEY_ACCOUNT = "currentUserAccount";
    private static final String KEY_USER_INFO = "currentUserInfo";
    private static final String KEY_STAT_INFO = "currentStatInfo";
    private static final String KEY_CLIENT_ID = "clientId";
    /**
     * A prefix: the current user id is appended to it, which gives one stored blocked set per
     * user.
     */
    private static final String KEY_BLOCKED = "blockedUserIds_";

    /**
     * Serves createService; getService below does not use it and goes through TYIMClient instead.
     */
    private static final ServiceProvider serviceProvider = new ServiceProvider();
    private static final Gson gson = new Gson();
    /**
     * A cache of user infos keyed by userId, always accessed under its own monitor. getUserInfo
     * fills it from the core on a miss, and every save method writes to it.
     */
    private static final Map<String, TYIMUserInfo> users = new HashMap<>();
    /**
     * Null until initCore runs, so any preference accessor called before then throws a
     * NullPointerException.
     */
    private static SharedPreferences preferences;
    /** The recent sessions, read from the core when first needed. */
    private static List<RecentSession> sessions;

    public static void initCore(Context context, SDKOptions options) {
        preferences = context.getSharedPreferences("tyim_state", Context.MODE_PRIVATE);
        // Fills in a default storage root only when the caller left it empty, changing the passed
        // options object before the core sees it.
        if (TextUtils.isEmpty(options.storageRootPath)) {
            options.storageRootPath = IMUtils.getImDirectory(context);
        }
        IMCoreManager.init(options);
    }

    public static <T> T createService(Class<T> serviceClass) {
        return serviceProvider.getService(serviceClass);
    }

    public static <T> T getService(Class<T> serviceClass) {
        return TYIMClient.getService(serviceClass);
    }

    // ---- current user

    public static String getCurrentUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public static void setCurrentUserId(String userId) {
        String oldUserId = getCurrentUserId();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getCurrentUserId already sees the new id.
        preferences.edit().putString(KEY_USER_ID, userId).apply();
        // Listeners hear only about a real change; TextUtils.equals treats null to null as no
        // change.
        if (!TextUtils.equals(oldUserId, userId)) {
            ListenerHub.notifyCurrentUserIdChanged(userId);
        }
    }

    public static void setCurrentUserAccount(String account) {
        preferences.edit().putString(KEY_ACCOUNT, account).apply();
    }

    /** The user whose MQTT topics are subscribed. */
    public static String getPrimaryUserId() {
        return getCurrentUserId();
    }

    /** The account whose MQTT topics are subscribed too. */
    public static String getSecondaryUserId() {
        return preferences.getString(KEY_ACCOUNT, null);
    }

    public static TYIMUserInfo getCurrentUserInfo() {
        // Returns null when nothing has been saved, because Gson yields null for a null JSON
        // string.
        return gson.fromJson(preferences.getString(KEY_USER_INFO, null), TYIMUserInfo.class);
    }

    public static void saveCurrentUserInfo(TYIMUserInfo userInfo) {
        preferences.edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
        // Also seeds the user cache, so getUserInfo for the current user finds this info without
        // asking the core.
        synchronized (users) {
            users.put(userInfo.userId, userInfo);
        }
    }

    public static StatInfo getCurrentStatInfo() {
        return gson.fromJson(preferences.getString(KEY_STAT_INFO, null), StatInfo.class);
    }

    public static StatInfo getCurrentUserStatInfo() {
        return getCurrentStatInfo();
    }

    public static void saveStatInfo(StatInfo statInfo) {
        preferences.edit().putString(KEY_STAT_INFO, gson.toJson(statInfo)).apply();
    }

    /** Stable for this install: the MQTT client id and the fromClientId of sent messages. */
    public static synchronized String getClientId() {
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        // Generated on the first call and then persisted. The method is synchronized so that two
        // first calls cannot create and store different ids.
        if (clientId == null) {
            // The result is "Android_" plus the 32 hex digits of a random UUID with its four
            // dashes removed, 40 characters in all.
            clientId = "Android_" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    // ---- users

    public static TYIMUserInfo getUserInfo(String userId) {
        // Holds the users lock across the core call, so concurrent lookups wait for one another.
        synchronized (users) {
            TYIMUserInfo userInfo = users.get(userId);
            // On a miss, the core is asked first, and the saved current-user info is used only for
            // the current user's own id. A hit from either source is cached; a miss is not cached,
            // so the next call tries again.
            if (userInfo == null) {
                userInfo = IMCoreManager.getUserInfo2(userId);
                if (userInfo == null && userId != null && userId.equals(getCurrentUserId())) {
                    userInfo = getCurrentUserInfo();
                }
                if (userInfo != null) {
                    users.put(userId, userInfo);
                }
            }
            return userInfo;
        }
    }

    /** A user info the core stored (notification 10). */
    public static void saveUserInfo(TYIMUserInfo userInfo) {
        synchronized (users) {
            users.put(userInfo.userId, userInfo);
        }
        // Called outside the users lock. attachSessionUser takes the class lock, and holding users
        // while taking it would reverse the class-then-users order that newSession uses.
        attachSessionUser(userInfo);
        ListenerHub.notifyUserInfoUpdated(userInfo);
    }

    public static void saveUserInfos(List<UserBean> userBeans) {
        synchronized (users) {
            for (UserBean userBean : userBeans) {
                // Converts each server entry and caches it by its id; unlike saveUserInfo, this
                // raises no event and leaves session rows untouched.
                TYIMUserInfo userInfo = UserInfoConverter.toTYIMUserInfo(userBean.getUserInfo());
                users.put(userInfo.userId, userInfo);
            }
        }
    }

    public static List<TYIMUserInfo> getUserInfoList() {
        synchronized (users) {
            // Returns a copy, so callers can iterate without holding the lock.
            return new ArrayList<>(users.values());
        }
    }

    public static void clearUserCache() {
        synchronized (users) {
            users.clear();
        }
    }

    // ---- followed users (kept by the core)

    public static List<String> getFollowUserIds() {
        List<String> userIds = IMCoreManager.getMyFollowingUserList();
        // Callers always get their own modifiable list, empty when the core returns null.
        return userIds == null ? new ArrayList<String>() : new ArrayList<>(userIds);
    }

    public static void clearFollowUserIds() {
        IMCoreManager.syncMyFollowingUserList(Collections.<String>emptyList());
    }

    public static void clearFollowCache() {
        clearFollowUserIds();
    }

    public static List<TYIMUserInfo> getFollowUserInfoList() {
        List<TYIMUserInfo> userInfos = new ArrayList<>();
        // Each id costs a getUserInfo lookup, which may reach the core. Ids with no known info are
        // left out, so the result can be shorter than getFollowUserIds.
        for (String userId : getFollowUserIds()) {
            TYIMUserInfo userInfo = getUserInfo(userId);
            if (userInfo != null) {
                userInfos.add(userInfo);
            }
        }
        return userInfos;
    }

    public static boolean isFollowedUser(String userId) {
        // Fetches the whole list from the core on every call.
        return getFollowUserIds().contains(userId);
    }

    public static void updateFollowUsers(List<UserBean> userBeans) {
        // Only caches the infos; the list of followed ids is not changed here.
        saveUserInfos(userBeans);
    }

    /** Called once the core has unfollowed the user; returns the user's info for the listeners. */
    public static TYIMUserInfo removeFollowUser(String userId) {
        // Nothing is removed from the user cache, so the info is still found here.
        return getUserInfo(userId);
    }

    // ---- blocked users, kept per user on this device

    public static Set<String> getBlockedUserIds() {
        // Keyed by the current user id, so a change of user switches the set. The set
        // SharedPreferences returns must not be modified, so a copy is returned.
        return new HashSet<>(preferences.getStringSet(KEY_BLOCKED + getCurrentUserId(), Collections.<String>emptySet()));
    }

    public static synchronized void setBlocked(String userId, boolean blocked) {
        // Read, change and write all happen under the class lock, so two concurrent calls cannot
        // overwrite each other's change.
        Set<String> userIds = getBlockedUserIds();
        if (blocked) {
            userIds.add(userId);
        } else {
            userIds.remove(userId);
        }
        preferences.edit().putStringSet(KEY_BLOCKED + getCurrentUserId(), userIds).apply();
    }

    // ---- recent sessions

    private static List<RecentSession> sessions() {
        // Callers must hold the class lock, since the list is a plain ArrayList shared by all
        // threads.
        if (sessions == null) {
            sessions = new ArrayList<>();
            // A null result leaves the list empty. The empty list is still cached, so the core is
            // not asked again until the cache is cleared.
            List<TYIMMessage> latestMessages = IMCoreManager.getLatestMessages(0, null, null);
            for (TYIMMessage message : latestMessages == null ? Collections.<TYIMMessage>emptyList() : latestMessages) {
                sessions.add(newSession(message));
            }
        }
        return sessions;
    }

    private static RecentSession newSession(TYIMMessage message) {
        RecentSession recentSession = new RecentSession();
        recentSession.session = message.session;
        recentSession.latestMessage = message;
        // The unread count comes from the core rather than from counting messages here.
        recentSession.unreadCount = IMCoreManager.getUnreadCountBySession(message.session);
        recentSession.userInfo = getUserInfo(message.session.sessionId);
        // When no info is known yet, a stub carrying only the userId is used, so a row never has a
        // null userInfo; attachSessionUser later swaps in the real info.
        if (recentSession.userInfo == null) {
            recentSession.userInfo = new TYIMUserInfo();
            recentSession.userInfo.userId = message.session.sessionId;
        }
        return recentSession;
    }

    private static RecentSession findSession(TYIMSession session) {
        for (RecentSession recentSession : sessions()) {
            // A linear scan using TYIMSession.equals, so a match needs both the same type and the
            // same id.
            if (recentSession.session.equals(session)) {
                return recentSession;
            }
        }
        return null;
    }

    private static boolean isSameMessage(TYIMMessage a, TYIMMessage b) {
        // Messages are matched by their local uniqueMessageId, not by messageId.
        return a != null && b != null && TextUtils.equals(a.localProperty.uniqueMessageId, b.localProperty.uniqueMessageId);
    }

    public static synchronized List<RecentSession> getRecentSessions() {
        // Returns a copy, so callers can iterate while notifications change the cached list.
        return new ArrayList<>(sessions());
    }

    /** Drops the cached sessions; they are read from the core again when next needed. */
    public static synchronized void clearRecentSessions() {
        sessions = null;
    }

    public static void deleteSession(RecentSession recentSession) {
        // Only the cache update is locked; the core deletion and the event follow outside the
        // lock. If the session has no cached row, remove(null) finds nothing and the list is
        // unchanged.
        synchronized (CoreStateStore.class) {
            sessions().remove(findSession(recentSession.session));
        }
        IMCoreManager.deleteMessagesBySession(recentSession.session);
        ListenerHub.notifySessionDeleted(recentSession);
    }

    public static synchronized void markSessionRead(TYIMSession session) {
        IMCoreManager.updateStatusBySession(session, true);
        // The core is updated even when the session has no cached row. A cached row's count is set
        // to 0 directly rather than re-read.
        RecentSession recentSession = findSession(session);
        if (recentSession != null) {
            recentSession.unreadCount = 0;
            ListenerHub.notifySessionUpdated(recentSession);
        }
    }

    public static int getTotalUnreadCount() {
        return IMCoreManager.getTotalUnreadCount();
    }

    // ---- messages, as the core reports them

    /** A message the core saved (notification 4): incoming, outgoing or pulled. */
    public static synchronized void saveMessage(TYIMMessage message) {
        // The blocked check comes first, so a blocked sender's message never creates or updates a
        // row and raises no event.
        if (getBlockedUserIds().contains(message.fromUserId)) {
            // A blocked user's message is dropped.
            IMCoreManager.deleteMessage(message);
            return;
        }
        RecentSession recentSession = findSession(message.session);
        // The first message of an unknown session creates its row and raises a session-added event
        // instead of an update.
        if (recentSession == null) {
            recentSession = newSession(message);
            sessions().add(recentSession);
            ListenerHub.notifySessionAdded(recentSession);
        } else {
            // The shown message is replaced only by one that is not older. A pulled message with
            // updateTime 100, arriving while the row shows 200, changes the unread count but not
            // the preview. With equal times, the later arrival wins.
            if (recentSession.latestMessage == null || recentSession.latestMessage.updateTime <= message.updateTime) {
                recentSession.latestMessage = message;
            }
            recentSession.unreadCount = IMCoreManager.getUnreadCountBySession(message.session);
            ListenerHub.notifySessionUpdated(recentSession);
        }
        // Raised for every saved message, after the session events.
        ListenerHub.notifyMessageReceived(Collections.singletonList(message));
    }

    /** A message the core changed (notification 5): sent, or revoked (its contentType is then 0). */
    public static synchronized void updateCachedMessage(TYIMMessage message) {
        RecentSession recentSession = findSession(message.session);
        // The row's preview is replaced only when the changed message is the one shown.
        if (recentSession != null && isSameMessage(recentSession.latestMessage, message)) {
            recentSession.latestMessage = message;
            ListenerHub.notifySessionUpdated(recentSession);
        }
        if (message.contentType == 0) {
            ListenerHub.notifyMessageRevoked(message);
        } else {
            ListenerHub.notifyMessageUpdated(message);
        }
    }

    /** A message the core deleted (notification 3). */
    public static synchronized void deleteCachedMessage(TYIMMessage message) {
        RecentSession recentSession = findSession(message.session);
        if (recentSession != null && isSameMessage(recentSession.latestMessage, message)) {
            // Deleting any other message leaves the row as it is. When the shown message is
            // deleted, the core is asked for the session's newest remaining message; a null answer
            // means none is left, so the row is removed and a session-deleted event is raised
            // instead of an update.
            List<TYIMMessage> rest = IMCoreManager.getLatestMessagesBySession(message.session, 1, null, null);
            if (rest == null) {
                sessions().remove(recentSession);
                ListenerHub.notifySessionDeleted(recentSession);
            } else {
                recentSession.latestMessage = rest.get(0);
                recentSession.unreadCount = IMCoreManager.getUnreadCountBySession(message.session);
                ListenerHub.notifySessionUpdated(recentSession);
            }
        }
        // Raised in every case, including when no row was affected.
        ListenerHub.notifyMessageDeleted(message);
    }

    /** The info of a new message's session user, once IMCoreManager has it (notification 2). */
    public static void attachUserInfo(TYIMMessage message, TYIMUserInfo userInfo) {
        // Caches the info as saveUserInfo does but raises no user-info event, only session
        // updates.
        synchronized (users) {
            users.put(userInfo.userId, userInfo);
        }
        attachSessionUser(userInfo);
    }

    private static synchronized void attachSessionUser(TYIMUserInfo userInfo) {
        for (RecentSession recentSession : sessions()) {
            // Matches by sessionId alone, so rows of both session types for the same user get the
            // info, each with its own update event.
            if (recentSession.session.sessionId.equals(userInfo.userId)) {
                recentSession.userInfo = userInfo;
                ListenerHub.notifySessionUpdated(recentSession);
            }
        }
    }

    /** At logout: forgets the current user and the caches; the client id stays. */
    public static synchronized void clearAll() {
        // The per-user blocked sets are not removed, so they come back if the same user logs in
        // again.
        preferences.edit().remove(KEY_USER_ID).remove(KEY_ACCOUNT).remove(KEY_USER_INFO).remove(KEY_STAT_INFO).apply();
        clearUserCache();
        // Dropping the session cache makes the next access rebuild it from the core for whoever is
        // then logged in.
        sessions = null;
    }
}
