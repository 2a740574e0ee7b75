package com.welnozo.tyimlib.sdk.msg;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.sdk.Observer;

import java.util.List;

/**
 * 消息变化通知的观察者接口
 */
public interface MessageServiceObserver {

    /**
     * 观察收到消息
     */
    void observeReceiveMessage(Observer<List<TYIMMessage>> observer, boolean register);

    /**
     * 观察更新消息
     */
    void observeUpdateMessage(Observer<TYIMMessage> observer, boolean register);

    /**
     * 观察删除消息
     */
    void observeDeleteMessage(Observer<TYIMMessage> observer, boolean register);

    /**
     * 观察撤回消息
     */
    void observeRevokeMessage(Observer<TYIMMessage> observer, boolean register);
}
