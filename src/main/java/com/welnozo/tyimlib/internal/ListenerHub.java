/*
 * Keeps session, message and user listeners in one lazily created shared hub and routes events to
 * them through static methods. Every notify method runs listeners at once when called on the main
 * thread, and otherwise posts a Runnable to the main handler so the listeners still run there.
 * Follow-related user events also reach the single primary user listener. It is notified directly
 * on the MQTT thread, or posted to the MQTT handler from any other thread. Posted tasks read the
 * lists and the primary slot when they run, not when they are posted.
 */
package com.welnozo.tyimlib.internal;

import com.welnozo.tyimlib.thread.ThreadManager;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.msg.MessageService;
import com.welnozo.tyimlib.sdk.session.SessionService;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.entity.user.StatInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps the registered session, message and user listeners and dispatches
 * events to them on the main thread. A single primary user listener gets
 * follow events on the MQTT thread.
 */
public class ListenerHub {
    /**
     * Holds null until the first getInstance call; after that it holds the one hub all static
     * methods share.
     */
    private static final AtomicReference<ListenerHub> instance = new AtomicReference<ListenerHub>();

    /**
     * Lock-free lazy creation: read the reference, and if it is empty, try to publish a new hub
     * with compareAndSet. If two threads race, both may build a hub, but only one compareAndSet
     * succeeds. The loser loops, reads the winner's hub and returns it, so every caller gets the
     * same instance.
     */
    private static ListenerHub getInstance() {
        ListenerHub listenerHub;
        for (;;) {
            listenerHub = instance.get();
            if (listenerHub != null) {
                return listenerHub;
            }
            // A fresh hub is built on every pass that still sees null; it is kept only if the
            // following compareAndSet stores it.
            listenerHub = new ListenerHub();
            // Failure means another thread published first; the next loop pass reads and returns
            // that hub.
            if (instance.compareAndSet(null, listenerHub)) {
                return listenerHub;
            }
        }
    }

    /**
     * Delivery order follows registration order; the add methods keep each listener in a list at
     * most once, by equals.
     */
    private List<SessionService.Listener> sessionListeners = new ArrayList<SessionService.Listener>();
    private List<MessageService.Listener> messageListeners = new ArrayList<MessageService.Listener>();
    private List<UserService.Listener> userListeners = new ArrayList<UserService.Listener>();
    /**
     * One slot rather than a list; only addUserListener assigns it, so it holds the last listener
     * added with runOnMQTTThread true.
     */
    private UserService.Listener primaryUserListener;

    /**
     * Null is ignored, and a listener already present is not added again, so it receives each
     * event once.
     */
    public static void addSessionListener(SessionService.Listener listener) {
        if (listener == null) {
            return;
        }
        ListenerHub hub = getInstance();
        if (!hub.sessionListeners.contains(listener)) {
            hub.sessionListeners.add(listener);
        }
    }

    /**
     * Null or an unregistered listener leaves the list unchanged.
     */
    public static void removeSessionListener(SessionService.Listener listener) {
        if (listener == null) {
            return;
        }
        ListenerHub hub = getInstance();
        if (hub.sessionListeners.contains(listener)) {
            hub.sessionListeners.remove(listener);
        }
    }

    /**
     * Same rules as addSessionListener, applied to message listeners.
     */
    public static void addMessageListener(MessageService.Listener listener) {
        if (listener == null) {
            return;
        }
        ListenerHub hub = getInstance();
        if (!hub.messageListeners.contains(listener)) {
            hub.messageListeners.add(listener);
        }
    }

    public static void removeMessageListener(MessageService.Listener listener) {
        if (listener == null) {
            return;
        }
        ListenerHub hub = getInstance();
        if (hub.messageListeners.contains(listener)) {
            hub.messageListeners.remove(listener);
        }
    }

    /**
     * With runOnMQTTThread true, the listener replaces whatever is in the primary slot and is not
     * put in the list. It then receives only the follow-list, followed and unfollowed events,
     * because the user id, user info and stat notifiers read only userListeners.
     */
    public static void addUserListener(UserService.Listener listener, boolean runOnMQTTThread) {
        if (listener == null) {
            return;
        }
        ListenerHub hub = getInstance();
        if (runOnMQTTThread) {
            if (listener != hub.primaryUserListener) {
                hub.primaryUserListener = listener;
            }
        } else if (!hub.userListeners.contains(listener)) {
            hub.userListeners.add(listener);
        }
    }

    /**
     * Removes only from userListeners; a listener held in the primary slot is not affected by this
     * call.
     */
    public static void removeUserListener(UserService.Listener listener) {
        if (listener == null) {
            return;
        }
        ListenerHub hub = getInstance();
        if (hub.userListeners.contains(listener)) {
            hub.userListeners.remove(listener);
        }
    }

    /**
     * When the caller is already on the main thread, listeners run synchronously before this
     * returns. Otherwise the loop is queued on the main handler, and this returns before any
     * listener runs.
     */
    public static void notifyCurrentUserIdChanged(final String userId) {
        if (ThreadManager.isMainThread()) {
            for (UserService.Listener listener : getInstance().userListeners) {
                listener.onCurrentUserIdChanged(userId);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the task runs, so a listener added after posting but
                    // before running still receives the event, and one removed by then does not.
                    for (UserService.Listener listener : getInstance().userListeners) {
                        listener.onCurrentUserIdChanged(userId);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing as notifyCurrentUserIdChanged; each listener receives the same
     * userInfo reference.
     */
    public static void notifyUserInfoUpdated(final TYIMUserInfo userInfo) {
        if (ThreadManager.isMainThread()) {
            for (UserService.Listener listener : getInstance().userListeners) {
                listener.onUserInfoUpdated(userInfo);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserService.Listener listener : getInstance().userListeners) {
                        listener.onUserInfoUpdated(userInfo);
                    }
                }
            });
        }
    }

    /**
     * Same routing again, delivering the given statInfo to every list listener.
     */
    public static void notifyUserStatInfoUpdated(final StatInfo statInfo) {
        if (ThreadManager.isMainThread()) {
            for (UserService.Listener listener : getInstance().userListeners) {
                listener.onUserStatInfoUpdated(statInfo);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserService.Listener listener : getInstance().userListeners) {
                        listener.onUserStatInfoUpdated(statInfo);
                    }
                }
            });
        }
    }

    /**
     * Delivers to two audiences on two threads. Called from main: list listeners run now and the
     * primary is posted to the MQTT handler. Called from MQTT: list listeners are posted to main
     * and the primary runs now. Called from any other thread: both are posted.
     */
    public static void notifyFollowUserListChanged(final List<TYIMUserInfo> users) {
        if (ThreadManager.isMainThread()) {
            for (UserService.Listener listener : getInstance().userListeners) {
                listener.onFollowUserListChanged(users);
            }
            // The primary slot is read and null-checked when this task runs on the MQTT thread, so
            // a primary set after posting is the one that gets notified.
            ThreadManager.getMqttHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (getInstance().primaryUserListener != null) {
                        getInstance().primaryUserListener.onFollowUserListChanged(users);
                    }
                }
            });
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserService.Listener listener : getInstance().userListeners) {
                        listener.onFollowUserListChanged(users);
                    }
                }
            });
            // On the MQTT thread the primary is called directly rather than queued behind the
            // current task. It therefore typically sees the change before the main-thread
            // listeners, which are still waiting in the main queue.
            if (ThreadManager.isMqttThread()) {
                // No primary may have been registered, in which case only the list listeners get
                // the event.
                if (getInstance().primaryUserListener != null) {
                    getInstance().primaryUserListener.onFollowUserListChanged(users);
                }
            } else {
                ThreadManager.getMqttHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getInstance().primaryUserListener != null) {
                            getInstance().primaryUserListener.onFollowUserListChanged(users);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same three-way routing as notifyFollowUserListChanged, carrying the followed user.
     */
    public static void notifyUserFollowed(final TYIMUserInfo userInfo) {
        if (ThreadManager.isMainThread()) {
            for (UserService.Listener listener : getInstance().userListeners) {
                listener.onUserFollowed(userInfo);
            }
            ThreadManager.getMqttHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (getInstance().primaryUserListener != null) {
                        getInstance().primaryUserListener.onUserFollowed(userInfo);
                    }
                }
            });
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserService.Listener listener : getInstance().userListeners) {
                        listener.onUserFollowed(userInfo);
                    }
                }
            });
            // Direct call on the MQTT thread; from any other non-main thread the primary call is
            // posted instead.
            if (ThreadManager.isMqttThread()) {
                if (getInstance().primaryUserListener != null) {
                    getInstance().primaryUserListener.onUserFollowed(userInfo);
                }
            } else {
                ThreadManager.getMqttHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getInstance().primaryUserListener != null) {
                            getInstance().primaryUserListener.onUserFollowed(userInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same three-way routing as notifyUserFollowed, carrying the unfollowed user.
     */
    public static void notifyUserUnfollowed(final TYIMUserInfo userInfo) {
        if (ThreadManager.isMainThread()) {
            for (UserService.Listener listener : getInstance().userListeners) {
                listener.onUserUnfollowed(userInfo);
            }
            ThreadManager.getMqttHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (getInstance().primaryUserListener != null) {
                        getInstance().primaryUserListener.onUserUnfollowed(userInfo);
                    }
                }
            });
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (UserService.Listener listener : getInstance().userListeners) {
                        listener.onUserUnfollowed(userInfo);
                    }
                }
            });
            // Mirrors notifyUserFollowed: call directly on the MQTT thread, otherwise post to the
            // MQTT handler.
            if (ThreadManager.isMqttThread()) {
                if (getInstance().primaryUserListener != null) {
                    getInstance().primaryUserListener.onUserUnfollowed(userInfo);
                }
            } else {
                ThreadManager.getMqttHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getInstance().primaryUserListener != null) {
                            getInstance().primaryUserListener.onUserUnfollowed(userInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Session events go only to sessionListeners and only on the main thread. Every listener
     * receives the same list reference, so a change one listener makes to it is seen by the
     * listeners after it.
     */
    public static void notifySessionListChanged(final List<RecentSession> sessions) {
        if (ThreadManager.isMainThread()) {
            for (SessionService.Listener listener : getInstance().sessionListeners) {
                listener.onSessionListChanged(sessions);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (SessionService.Listener listener : getInstance().sessionListeners) {
                        listener.onSessionListChanged(sessions);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing, delivering one added session.
     */
    public static void notifySessionAdded(final RecentSession session) {
        if (ThreadManager.isMainThread()) {
            for (SessionService.Listener listener : getInstance().sessionListeners) {
                listener.onSessionAdded(session);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (SessionService.Listener listener : getInstance().sessionListeners) {
                        listener.onSessionAdded(session);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing, delivering one updated session.
     */
    public static void notifySessionUpdated(final RecentSession session) {
        if (ThreadManager.isMainThread()) {
            for (SessionService.Listener listener : getInstance().sessionListeners) {
                listener.onSessionUpdated(session);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (SessionService.Listener listener : getInstance().sessionListeners) {
                        listener.onSessionUpdated(session);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing, delivering one deleted session.
     */
    public static void notifySessionDeleted(final RecentSession session) {
        if (ThreadManager.isMainThread()) {
            for (SessionService.Listener listener : getInstance().sessionListeners) {
                listener.onSessionDeleted(session);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (SessionService.Listener listener : getInstance().sessionListeners) {
                        listener.onSessionDeleted(session);
                    }
                }
            });
        }
    }

    /**
     * Message events reach only messageListeners, on the main thread. The whole batch goes to each
     * listener as one shared list rather than one call per message.
     */
    public static void notifyMessageReceived(final List<TYIMMessage> messages) {
        if (ThreadManager.isMainThread()) {
            for (MessageService.Listener listener : getInstance().messageListeners) {
                listener.onMessageReceived(messages);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (MessageService.Listener listener : getInstance().messageListeners) {
                        listener.onMessageReceived(messages);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing, delivering one revoked message to each message listener.
     */
    public static void notifyMessageRevoked(final TYIMMessage message) {
        if (ThreadManager.isMainThread()) {
            for (MessageService.Listener listener : getInstance().messageListeners) {
                listener.onMessageRevoked(message);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (MessageService.Listener listener : getInstance().messageListeners) {
                        listener.onMessageRevoked(message);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing, delivering one updated message.
     */
    public static void notifyMessageUpdated(final TYIMMessage message) {
        if (ThreadManager.isMainThread()) {
            for (MessageService.Listener listener : getInstance().messageListeners) {
                listener.onMessageUpdated(message);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (MessageService.Listener listener : getInstance().messageListeners) {
                        listener.onMessageUpdated(message);
                    }
                }
            });
        }
    }

    /**
     * Same main-thread routing, delivering one deleted message.
     */
    public static void notifyMessageDeleted(final TYIMMessage message) {
        if (ThreadManager.isMainThread()) {
            for (MessageService.Listener listener : getInstance().messageListeners) {
                listener.onMessageDeleted(message);
            }
        } else {
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (MessageService.Listener listener : getInstance().messageListeners) {
                        listener.onMessageDeleted(message);
                    }
                }
            });
        }
    }

}
