/*
 * Declares the user API: the current user's id, profile and stat info, lookups of other users,
 * follow and block actions that return futures, and listeners for user and follow-list changes.
 */
package com.welnozo.tyimlib.sdk.user;

import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.AbortableFuture;
import com.welnozo.tyimlib.sdk.InvocationFuture;
import com.welnozo.tyimlib.server.entity.user.StatInfo;

import java.util.List;

public interface UserService {

    /**
     * Implements every Listener callback as a no-op, so a subclass overrides only the events it
     * needs, as MqttService does for follow changes.
     */
    abstract class ListenerWrapper implements Listener {
        @Override
        public void onCurrentUserIdChanged(String userId) {

        }

        @Override
        public void onUserInfoUpdated(TYIMUserInfo userInfo) {

        }

        @Override
        public void onUserStatInfoUpdated(StatInfo statInfo) {

        }

        @Override
        public void onFollowUserListChanged(List<TYIMUserInfo> userInfoList) {

        }

        @Override
        public void onUserFollowed(TYIMUserInfo userInfo) {

        }

        @Override
        public void onUserUnfollowed(TYIMUserInfo unfollowUserInfo) {

        }
    }

    /**
     * Callbacks for a new current user id, profile and stat updates, and follow-list changes,
     * either the whole list replaced or one user followed or unfollowed.
     */
    interface Listener {

        void onCurrentUserIdChanged(String userId);

        void onUserInfoUpdated(TYIMUserInfo userInfo);

        void onUserStatInfoUpdated(StatInfo statInfo);

        void onFollowUserListChanged(List<TYIMUserInfo> userInfoList);

        void onUserFollowed(TYIMUserInfo userInfo);

        void onUserUnfollowed(TYIMUserInfo unfollowUserInfo);
    }

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    String getCurrentUserId();

    TYIMUserInfo getCurrentUserInfo();

    StatInfo getCurrentUserStatInfo();

    /**
     * Returns a future the caller can abort, while getUserInfo returns a value directly.
     */
    AbortableFuture<TYIMUserInfo> fetchUserInfo(String userId);

    TYIMUserInfo getUserInfo(String userId);

    List<TYIMUserInfo> getFollowUserInfoList();

    boolean isFollowedUser(String userId);

    InvocationFuture<Void> followUser(String userId);

    InvocationFuture<Void> unfollowUser(String userId);

    boolean isBlockedUser(String userId);

    InvocationFuture<Void> blockUser(String userId);

    InvocationFuture<Void> unblockUser(String userId);

    InvocationFuture<List<TYIMUserInfo>> fetchBlockUserInfoList();
}
