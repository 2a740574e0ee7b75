/*
 * Gives the app one entry point to the IM core. A single eagerly built instance owns a TYIMCore
 * and forwards each data call (user, message, session, unread, follow and logout operations)
 * straight to it. The core is handed this wrapper when it is built, and it reports events back
 * through OnNotification. OnNotification relays each event to whichever listener was last
 * registered. initPassportCore is what passes the database path to the core.
 */
package com.welnozo.tyimlib.core;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;

public class TYIMCoreWrapper {

    /**
     * Created when the class loads, so getInstance needs no locking and every caller gets the same
     * object.
     */
    private static final TYIMCoreWrapper ourInstance = new TYIMCoreWrapper();

    /**
     * Static, so one listener serves the whole process; each setOnNotifyListener call replaces the
     * previous one, and passing null silences notifications.
     */
    private static TYIMCoreListener listener = null;

    public static TYIMCoreWrapper getInstance() {
        return ourInstance;
    }

    /** The core itself, in Java. */
    private TYIMCore core;

    /**
     * Runs once, during class initialization. Core setup therefore happens before any caller can
     * register a listener.
     */
    private TYIMCoreWrapper() {
        initInternal();
    }

    public void setOnNotifyListener(TYIMCoreListener listener) {
        TYIMCoreWrapper.listener = listener;
    }

    /**
     * Returns the listener's answer, or -1 when no listener is set, for example for a notification
     * raised before setOnNotifyListener is called.
     */
    public int OnNotification(int type, Object param) {
        int result = -1;
        if (listener != null) {
            result = listener.OnNotification(type, param);
        }
        return result;
    }

    private void initInternal() {
        // Passing this lets the core call OnNotification on the wrapper that owns it.
        core = new TYIMCore(this);
    }

    /**
     * 设置当前用户ID
     *
     * @param currentUserId 当前用户ID
     */
    public void setCurrentUserId(String currentUserId) {
        // The ID is held by the core, so getCurrentUserId reads back whatever was last set here.
        core.setCurrentUserId(currentUserId);
    }

    /**
     * 获取当前用户ID
     */
    public String getCurrentUserId() {
        return core.getCurrentUserId();
    }

    /**
     * 设置公钥
     */
    public void setPublicKey(String publicKey) {
        // The Java core keeps no key.
    }

    /**
     * 初始化云护照
     */
    public void initPassportCore(String dbPath, int cacheTime, int cacheNum) {
        core.init(dbPath);
    }

    /**
     * 通过用户ID获取用户信息
     *
     * @param userId 用户ID
     */
    public TYIMUserInfo getUserInfo(String userId) {
        return core.getUserInfo(userId);
    }

    /**
     * 写入拉取到的消息
     */
    public void writePulledMessages(String messages) {
        core.writePulledMessages(messages);
    }

    /**
     * 写入消息
     *
     * @param messages    消息内容
     */
    public void writeMessages(String messages, boolean isOutMsg) {
        // isOutMsg tells the core whether the batch was sent by this user or received. Outgoing
        // messages that then fail to publish are reported through failMessages.
        core.writeMessages(messages, isOutMsg);
    }

    /**
     * 标记发送失败的消息（writeMessages 写入的发出消息未能发布）
     */
    public void failMessages(String messages) {
        core.failMessages(messages);
    }

    /**
     * 获取最新消息
     */
    public TYIMMessage[] getLatestMessages(int sessionModel,
                                           TYIMMessageSearchOption readOption,
                                           TYIMMessageSearchOption localTimeOption) {
        return core.getLatestMessages(sessionModel, readOption, localTimeOption);
    }

    /**
     * recordNum and both search options go straight to the core. Their accepted ranges are
     * enforced there, not here.
     */
    public TYIMMessage[] getLatestMessagesBySession(TYIMSession sessionModel,
                                                    int recordNum,
                                                    TYIMMessageSearchOption readOption,
                                                    TYIMMessageSearchOption localTimeOption) {
        return core.getLatestMessagesBySession(sessionModel, recordNum, readOption, localTimeOption);
    }

    /**
     * 删除某条消息
     */
    public void deleteMessage(TYIMMessage message) {
        core.deleteMessage(message);
    }

    /**
     * 删除某个会话的消息
     * @param sessionModel    会话
     */
    public void deleteMessagesBySession(TYIMSession sessionModel) {
        core.deleteMessagesBySession(sessionModel);
    }

    /**
     * 更新某条消息状态
     */
    public void updateStatusByMessage(TYIMMessage message, boolean readAndAck) {
        core.updateStatusByMessage(message, readAndAck);
    }

    /**
     * 更新某个会话状态
     *
     * @param session    会话
     */
    public void updateStatusBySession(TYIMSession session, boolean readAndAck) {
        core.updateStatusBySession(session, readAndAck);
    }

    /**
     * 获取总未读消息数
     */
    public int getTotalUnreadCount() {
        return core.getTotalUnreadCount();
    }

    public int getUnreadCountBySession(TYIMSession sessionModel) {
        return core.getUnreadCountBySession(sessionModel);
    }


    /**
     * 清空所有数据
     */
    public void clearDb() {
        // Clearing happens entirely in the core; the wrapper instance and its registered listener
        // stay as they are.
        core.clearDb();
    }

    /**
     * 获取所有数据中的用户ID列表
     */
    public String[] getCachedUserIdList() {
        return core.getCachedUserIdList();
    }

    /**
     * 获取本地保存的我关注的数据列表
     */
    public String[] getMyFollowingUserList() {
        return core.getMyFollowingUserList();
    }

    /**
     * 同步我关注的数据列表到本地
     */
    public void syncMyFollowingUserList(String[] userId) {
        core.syncMyFollowingUserList(userId);
    }

    /**
     * 关注用户
     */
    public void followUser(String userId) {
        core.followUser(userId);
    }

    /**
     * 取消关注用户
     */
    public void unfollowUser(String userId) {
        core.unfollowUser(userId);
    }

    /**
     * 退出登录
     */
    public void logout() {
        core.logout();
    }

}
