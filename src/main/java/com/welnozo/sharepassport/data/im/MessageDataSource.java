/*
 * Bridges the chat screen to the IM SDK's MessageService, SessionService and UserService. Commands
 * such as send, forward, revoke, delete and mark-read go straight to the SDK services. History
 * queries wrap the SDK's synchronous results in Observables. connect creates four message
 * PublishSubjects and registers one listener that feeds them, and disconnect unregisters that
 * listener. observeUserInfoUpdated and release form a separate pair for user-info updates. The
 * observe methods return whatever subject the field holds when they are called, so they must be
 * called after connect.
 */
package com.welnozo.sharepassport.data.im;

import com.welnozo.sharepassport.chat2.ChatContract;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.msg.MessageService;
import com.welnozo.tyimlib.sdk.session.SessionService;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 信息数据源
 */
public class MessageDataSource implements ChatContract.ChatModel {
    /**
     * Subjects and listeners stay null until connect or observeUserInfoUpdated assigns them.
     */
    private PublishSubject<List<TYIMMessage>> messageListSubject;
    private PublishSubject<TYIMMessage> messageDeletedSubject;
    private PublishSubject<TYIMMessage> messageUpdatedSubject;
    private PublishSubject<TYIMMessage> messageRevokedSubject;
    private PublishSubject<TYIMUserInfo> userInfoSubject;
    /**
     * Kept so that disconnect unregisters the same listener instance that connect registered; each
     * connect overwrites it.
     */
    private MessageService.Listener messageListener;
    /**
     * Set by observeUserInfoUpdated and handed to UserService.unregisterListener by release.
     */
    private UserService.Listener userInfoListener;

    /**
     * 发送普通文本消息
     */
    @Override
    public void sendText(String content, TYIMSession chatSession) {
        MessageService messageService = TYIMClient.getService(MessageService.class);

        TYIMMessage msg = messageService.buildMessage(content);
        messageService.sendMessage(msg, chatSession);
    }

    /**
     * 转发消息
     * @param tyimMessage 消息
     * @param chatSession 会话
     */
    @Override
    public void forwardMessage(TYIMMessage tyimMessage, TYIMSession chatSession) {
        // The given message object is sent as it is to the target session; unlike sendText, no new
        // message is built.
        TYIMClient.getService(MessageService.class).sendMessage(tyimMessage, chatSession);

    }

    /**
     * 撤回消息
     *
     * @param message 消息
     */
    @Override
    public void revokeMessage(TYIMMessage message) {
        TYIMClient.getService(MessageService.class).revokeMessage(message);
    }

    @Override
    public void deleteMessage(TYIMMessage message) {
        // Deletes the message through MessageService.
        TYIMClient.getService(MessageService.class).deleteMessage(message);
    }

    @Override
    public Observable<List<TYIMMessage>> queryHistory(TYIMSession chatSession) {
        // Observable.just evaluates its argument at once, so the SDK query runs on the calling
        // thread when queryHistory is called, not on subscription. It asks for 15 messages with
        // default search options.
        return Observable.just(TYIMClient.getService(MessageService.class).getLatestMessagesBySession(chatSession, 15,
                new TYIMMessageSearchOption(), new TYIMMessageSearchOption()));
    }

    @Override
    public Observable<List<TYIMMessage>> queryHistoryBefore(TYIMSession chatSession, TYIMMessage firstMsg) {
        // Pages backwards from the oldest loaded message, anchoring the search on its
        // localMessageNumber and updateTime with the same page size, 15. firstMsg and its
        // localProperty must be non-null, or a NullPointerException is thrown before any
        // Observable exists.
        return Observable.just(TYIMClient.getService(MessageService.class).getLatestMessagesBySession(chatSession,
                15, new TYIMMessageSearchOption(firstMsg.localProperty.localMessageNumber, firstMsg.updateTime),
                new TYIMMessageSearchOption()));
    }

    @Override
    public void connect() {
        // Each connect replaces all four subjects, so subscribers of earlier subjects stop
        // receiving events; subscribe through the observe methods after this call.
        messageListSubject = PublishSubject.create();
        messageDeletedSubject = PublishSubject.create();
        messageUpdatedSubject = PublishSubject.create();
        messageRevokedSubject = PublishSubject.create();
        // The callbacks read the subject fields when each event arrives, not when the listener is
        // created.
        messageListener = new MessageService.Listener() {
            @Override
            public void onMessageReceived(List<TYIMMessage> messages) {
                messageListSubject.onNext(messages);
            }

            @Override
            public void onMessageRevoked(TYIMMessage revokedMessage) {
                messageRevokedSubject.onNext(revokedMessage);
            }

            @Override
            public void onMessageUpdated(TYIMMessage updatedMessage) {
                messageUpdatedSubject.onNext(updatedMessage);
            }

            @Override
            public void onMessageDeleted(TYIMMessage deletedMessage) {
                messageDeletedSubject.onNext(deletedMessage);
            }
        };
        // Calling connect twice without disconnect leaves the earlier listener registered, and
        // both listeners would then feed the new subjects.
        TYIMClient.getService(MessageService.class).registerListener(messageListener);
    }

    @Override
    public void disconnect() {
        // Only the listener from the latest connect is unregistered. The subjects are not
        // completed, so subscribers get no terminal event and simply stop hearing from them.
        TYIMClient.getService(MessageService.class).unregisterListener(messageListener);
    }

    @Override
    public Observable<List<TYIMMessage>> observeMessagesReceived() {
        // Returns null if called before connect.
        return messageListSubject;
    }

    @Override
    public Observable<TYIMMessage> observeMessageRevoked() {
        return messageRevokedSubject;
    }

    @Override
    public Observable<TYIMMessage> observeMessageUpdated() {
        return messageUpdatedSubject;
    }

    @Override
    public Observable<TYIMMessage> observeMessageDeleted() {
        return messageDeletedSubject;
    }

    /**
     * 标记会话已读
     * @param chatSession 会话
     */
    @Override
    public void markSessionRead(TYIMSession chatSession) {
        TYIMClient.getService(SessionService.class).markMessageRead(chatSession);
    }

    /**
     * 监听用户信息更新
     *
     * @return {@link TYIMUserInfo}
     */
    @Override
    public Observable<TYIMUserInfo> observeUserInfoUpdated() {
        // Each call creates a new subject and listener and overwrites the fields, so release can
        // only unregister the listener from the latest call.
        userInfoSubject = PublishSubject.create();
        userInfoListener = new UserService.ListenerWrapper() {
            @Override
            public void onUserInfoUpdated(TYIMUserInfo tyimUserInfo) {
                userInfoSubject.onNext(tyimUserInfo);
            }
        };
        TYIMClient.getService(UserService.class).registerListener(userInfoListener);
        return userInfoSubject;
    }

    /**
     * 注销用户信息监听
     */
    @Override
    public void release() {
        // Pairs with observeUserInfoUpdated. The subject is not completed here.
        TYIMClient.getService(UserService.class).unregisterListener(userInfoListener);
    }
}
