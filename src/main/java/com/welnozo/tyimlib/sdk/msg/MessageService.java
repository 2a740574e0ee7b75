package com.welnozo.tyimlib.sdk.msg;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;

import java.util.List;

/**
 * IMCore 消息接口类
 */
public interface MessageService {

    /**
     * 构建消息体
     *
     * @param content 消息体内容
     * @return 消息体
     */
    TYIMMessage buildMessage(String content);

    /**
     * 发送消息
     *
     * @param message 消息体
     * @param session 发送的会话
     */
    void sendMessage(TYIMMessage message, TYIMSession session);

    /**
     * 删除消息
     *
     * @param message 消息体
     */
    void deleteMessage(TYIMMessage message);

    /**
     * 撤回消息
     *
     * @param message 消息体
     */
    void revokeMessage(TYIMMessage message);

    /**
     * 拉取最近消息记录
     *
     * @param session      聊天会话
     * @param limit        消息数量
     * @param searchOption 搜索选项
     * @param filterOption 过滤选项
     * @return 消息体列表
     */
    List<TYIMMessage> getLatestMessagesBySession(TYIMSession session, int limit, TYIMMessageSearchOption searchOption, TYIMMessageSearchOption filterOption);

    /**
     * 注册消息监听
     *
     * @param listener 消息监听
     */
    void registerListener(Listener listener);

    /**
     * 注销消息监听
     *
     * @param listener 消息监听
     */
    void unregisterListener(Listener listener);

    /**
     * 消息监听接口
     */
    interface Listener {

        /**
         * 收到消息回调
         *
         * @param messageList 消息列表
         */
        void onMessageReceived(List<TYIMMessage> messageList);

        /**
         * 更新消息回调
         *
         * @param message 消息体
         */
        void onMessageUpdated(TYIMMessage message);

        /**
         * 删除消息回调
         *
         * @param message 消息体
         */
        void onMessageDeleted(TYIMMessage message);

        /**
         * 撤回消息回调
         *
         * @param message 消息体
         */
        void onMessageRevoked(TYIMMessage message);

    }

}
