/*
 * Bridges the chat screen and the IM model. One-shot actions such as sending, forwarding,
 * revoking, deleting and marking read go straight to the model, with no result handling here.
 * History queries and event streams are subscribed, and their items are pushed to the view.
 * subscribeMessageEvents opens the model's connection and listens for deleted, updated, revoked
 * and received messages, while subscribeUserInfoUpdates listens separately for user info changes.
 * All subscriptions are added to mRxManager, and detach disconnects and then releases the model
 * before the superclass detach runs, closing the connection opened by subscribeMessageEvents.
 */
package com.welnozo.sharepassport.presenter.chat;

import com.welnozo.sharepassport.chat2.ChatContract;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;

import java.util.List;

import rx.functions.Action1;

/**
 * 聊天界面消息列表及发送的 UI 逻辑层
 */
public class ChatMessagePresenter extends ChatContract.ChatPresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    @Override
    public void sendText(String content, TYIMSession session) {
        // The model call returns nothing to the presenter, so this method gives the view no
        // confirmation or error of its own. The same holds for forwarding, revoking, deleting and
        // marking read.
        mModel.sendText(content, session);
    }

    @Override
    public void forwardMessage(TYIMMessage message, TYIMSession session) {
        mModel.forwardMessage(message, session);
    }

    @Override
    public void revokeMessage(TYIMMessage message) {
        mModel.revokeMessage(message);
    }

    @Override
    public void deleteMessage(TYIMMessage message) {
        mModel.deleteMessage(message);
    }

    @Override
    public void loadHistory(TYIMSession session) {
        // Loads the session's history once, and the list goes to showMessages. On failure only the
        // throwable's message reaches showError, and under plain Java that message may be null.
        mRxManager.add(mModel.queryHistory(session).subscribe(new Action1<List<TYIMMessage>>() {
            @Override
            public void call(List<TYIMMessage> messages) {
                mView.showMessages(messages);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showError(throwable.getMessage());
            }
        }));
    }

    @Override
    public void loadMessagesBefore(TYIMSession session, TYIMMessage beforeMessage) {
        // Fetches messages older than beforeMessage. Results go to showMoreMessages rather than
        // showMessages, so the view can tell an older page from the initial load. Errors share the
        // showError path.
        mRxManager.add(mModel.queryHistoryBefore(session, beforeMessage)
                .subscribe(new Action1<List<TYIMMessage>>() {
                    @Override
                    public void call(List<TYIMMessage> messages) {
                        mView.showMoreMessages(messages);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showError(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void subscribeMessageEvents() {
        // connect is called before any of the four streams below is subscribed.
        mModel.connect();

        // The four streams are independent subscriptions with empty error actions. When one fails,
        // the view gets no call for it and the others still deliver.
        mRxManager.add(mModel.observeMessageDeleted().subscribe(new Action1<TYIMMessage>() {
            @Override
            public void call(TYIMMessage deleted) {
                mView.showDeletedMessage(deleted);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
        mRxManager.add(mModel.observeMessageUpdated().subscribe(new Action1<TYIMMessage>() {
            @Override
            public void call(TYIMMessage updated) {
                mView.showUpdatedMessage(updated);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
        mRxManager.add(mModel.observeMessageRevoked().subscribe(new Action1<TYIMMessage>() {
            @Override
            public void call(TYIMMessage revoked) {
                mView.showRevokedMessage(revoked);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
        // Unlike the other three streams, which carry one message per event, received messages
        // arrive as a list.
        mRxManager.add(mModel.observeMessagesReceived().subscribe(new Action1<List<TYIMMessage>>() {
            @Override
            public void call(List<TYIMMessage> received) {
                mView.showReceivedMessages(received);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    @Override
    public void markSessionRead(TYIMSession session) {
        mModel.markSessionRead(session);
    }

    @Override
    public void subscribeUserInfoUpdates() {
        // This stream is not started by subscribeMessageEvents. It has to be called on its own for
        // showUserInfo to fire, and its errors are ignored.
        mRxManager.add(mModel.observeUserInfoUpdated().subscribe(new Action1<TYIMUserInfo>() {
            @Override
            public void call(TYIMUserInfo userInfo) {
                mView.showUserInfo(userInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    @Override
    public void detach() {
        // The model is disconnected first and then released, and the superclass detach runs last.
        // This reverses the connect done in subscribeMessageEvents.
        mModel.disconnect();
        mModel.release();
        super.detach();
    }
}
