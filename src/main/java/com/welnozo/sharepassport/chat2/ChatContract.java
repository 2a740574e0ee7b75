package com.welnozo.sharepassport.chat2;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;

import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * desc：聊天
 */

public interface ChatContract {

    /**
     * Data source for the chat screen. Only the query and observe methods hand back a result, each wrapped in
     * Observable; connect, send, forward, revoke, delete and release return nothing, so a caller gets no
     * result object from them.
     */
    interface ChatModel extends BaseModel {

        /**
         * 连接服务器
         */
         void connect();

        /**
         * 断开连接
         */
         void disconnect();

        /**
         * 监听用户信息更新
         *
         * @return
         */
         Observable<TYIMUserInfo> observeUserInfoUpdated();

        /**
         * 消息删除事件
         * @return
         */
         Observable<TYIMMessage> observeMessageDeleted();

        /**
         * 消息更新事件
         *
         * @return
         */
         Observable<TYIMMessage> observeMessageUpdated();

        /**
         * 消息撤回事件
         *
         * @return
         */
         Observable<TYIMMessage> observeMessageRevoked();

        /**
         * 获取历史记录
         *
         * @return
         */
         Observable<List<TYIMMessage>> queryHistory(TYIMSession session);

        /**
         * 获取指定消息前的历史记录
         *
         * @return
         */
         Observable<List<TYIMMessage>> queryHistoryBefore(TYIMSession session, TYIMMessage message);

        /**
         * 消息接收事件
         *
         * @return
         */
         Observable<List<TYIMMessage>> observeMessagesReceived();

        /**
         * 发送文本消息
         *
         * @param content
         */
         void sendText(String content,TYIMSession session);

        /**
         * 发送文本类消息
         *
         * @param message
         */
         void forwardMessage(TYIMMessage message,TYIMSession session);

        /**
         * 撤回消息
         *
         * @param message
         */
        void revokeMessage(TYIMMessage message);

        /**
         * 删除消息
         */
        void deleteMessage(TYIMMessage message);


        /**
         * 标记会话已读
         *
         * @param session
         */
         void markSessionRead(TYIMSession session);

        /**
         * 释放资源
         */
         void release();

    }

    /**
     * Screen callbacks for chat. The list forms take a batch of messages; showRevokedMessage,
     * showUpdatedMessage and showDeletedMessage act on a single message.
     */
    interface ChatView extends BaseView {

        void showUserInfo(TYIMUserInfo userInfo);

        void showMessages(List<TYIMMessage> message);

        void showReceivedMessages(List<TYIMMessage> message);

        void showMoreMessages(List<TYIMMessage> message);

        void showRevokedMessage(TYIMMessage message);

        void showUpdatedMessage(TYIMMessage message);

        void showDeletedMessage(TYIMMessage message);
    }

    /**
     * Binds ChatView to ChatModel through BasePresenter. The session is passed in on each call.
     * loadMessagesBefore takes an anchor message, the same pair of arguments as
     * ChatModel.queryHistoryBefore.
     */
    abstract class ChatPresenter extends BasePresenter<ChatView, ChatModel> {

        public abstract void subscribeMessageEvents();

        public abstract void revokeMessage(TYIMMessage message);

        public abstract void forwardMessage(TYIMMessage message, TYIMSession session);

        public abstract void loadHistory(TYIMSession session);

        public abstract void loadMessagesBefore(TYIMSession session, TYIMMessage message);

        public abstract void sendText(String text, TYIMSession session);

        public abstract void subscribeUserInfoUpdates();

        public abstract void deleteMessage(TYIMMessage message);

        public abstract void markSessionRead(TYIMSession session);
    }
}
