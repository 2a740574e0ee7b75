package com.welnozo.sharepassport.recentsession;

import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * desc：首页会话列表
 */

public interface RecentSessionContract {

    /**
     * showSession, updateSession and removeSession act on one RecentSession; showSessions and
     * updateSessions act on a list. showUnreadCount takes a primitive int.
     */
    interface RecentSessionView extends BaseView {

        /**
         * 显示未读消息
         *
         * @param unreadCount
         */
        void showUnreadCount(int unreadCount);

        /**
         * 显示会话信息
         *
         * @param recentSession
         */
        void showSession(RecentSession recentSession);

        /**
         * 显示会话信息列表
         *
         * @param recentSessionList
         */
        void showSessions(List<RecentSession> recentSessionList);

        /**
         * 更新会话信息列表
         *
         * @param recentSessionList
         */
        void updateSessions(List<RecentSession> recentSessionList);

        /**
         * 删除会话信息
         *
         * @param recentSession
         */
        void removeSession(RecentSession recentSession);

        /**
         * 更新会话信息
         *
         * @param recentSession
         */
        void updateSession(RecentSession recentSession);
    }

    /**
     * markSessionRead takes a TYIMSession, while removeRecentSession takes a RecentSession.
     * queryUnreadCount yields an Integer; unboxing it into the int of showUnreadCount throws
     * NullPointerException if the value is null.
     */
    interface RecentSessionModel extends BaseModel {

        /**
         * 注册会话监听
         */
         void registerSessionListener();

        /**
         * 注销会话监听
         */
         void unregisterSessionListener();

        /**
         * 查询会话列表
         *
         * @return
         */
         Observable<List<RecentSession>> queryRecentSessions();

        /**
         * 会话列表变化事件
         *
         * @return
         */
         Observable<List<RecentSession>> observeSessionListChanged();

        /**
         * 会话更新事件
         *
         * @return
         */
         Observable<RecentSession> observeSessionUpdated();

        /**
         * 会话删除事件
         *
         * @return
         */
         Observable<RecentSession> observeSessionDeleted();

        /**
         * 会话新增事件
         *
         * @return
         */
         Observable<RecentSession> observeSessionAdded();

        /**
         * 查询未读消息
         *
         * @return
         */
         Observable<Integer> queryUnreadCount();

        /**
         * 标记会话已读
         *
         * @param session
         */
         void markSessionRead(TYIMSession session);

        /**
         * 从本地移除会话信息
         *
         * @param recentSession
         */
         void removeRecentSession(RecentSession recentSession);

    }

    /**
     * markSessionRead takes a TYIMSession, while deleteRecentSession takes a RecentSession, the same
     * type as the model's removeRecentSession and the view's removeSession.
     */
    abstract class RecentSessionPresenter extends BasePresenter<RecentSessionView, RecentSessionModel> {

        /**
         * 加载会话列表
         */
        public abstract void loadRecentSessions();

        /**
         * 监听会话变化
         */
        public abstract void subscribeSessionEvents();

        /**
         * 标记会话已读
         *
         * @param session
         */
        public abstract void markSessionRead(TYIMSession session);

        /**
         * 删除指定会话
         *
         * @param recentSession
         */
        public abstract void deleteRecentSession(RecentSession recentSession);

        /**
         * 刷新会话列表
         */
        public abstract void refreshSessions();

    }

}
