package com.welnozo.tyimlib.core;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;

public class TYIMCoreWrapper {

    static {
        // Static initializers run in textual order. This block must stay above ourInstance,
        // because its constructor calls the native initInternal.
        System.loadLibrary("tyim-core");
    }

    private static final TYIMCoreWrapper ourInstance = new TYIMCoreWrapper();

    /**
     * Static, so setOnNotifyListener replaces the single listener shared process-wide. Passing
     * null clears it.
     */
    private static TYIMCoreListener listener = null;

    public static TYIMCoreWrapper getInstance() {
        return ourInstance;
    }

    /**
     * Runs once, during class initialization. Native setup therefore happens before any caller can
     * register a listener.
     */
    private TYIMCoreWrapper() {
        initInternal();
    }

    public void setOnNotifyListener(TYIMCoreListener listener) {
        TYIMCoreWrapper.listener = listener;
    }

    /**
     * Returns -1 when no listener is set, otherwise whatever the listener returns. A notification
     * raised during initInternal therefore gets -1.
     */
    public int OnNotification(int type, Object param) {
        int result = -1;
        if (listener != null) {
            result = listener.OnNotification(type, param);
        }
        return result;
    }

    private native void initInternal();

    /**
     * 设置当前用户ID
     *
     * @param currentUserId 当前用户ID
     */
    public native void setCurrentUserId(String currentUserId);

    /**
     * 获取当前用户ID
     */
    public native String getCurrentUserId();

    /**
     * 设置公钥
     */
    public native void setPublicKey(String publicKey);

    /**
     * 初始化云护照
     */
    public native void initPassportCore(String dbPath, int cacheTime, int cacheNum);

    /**
     * 通过用户ID获取用户信息
     *
     * @param userId 用户ID
     */
    public native TYIMUserInfo getUserInfo(String userId);

    /**
     * 写入拉取到的消息
     */
    public native void writePulledMessages(String messages);

    /**
     * 写入消息
     *
     * @param messages    消息内容
     */
    public native void writeMessages(String messages, boolean isOutMsg);

    /**
     * 获取最新消息
     */
    public native TYIMMessage[] getLatestMessages(int sessionModel,
                                                  TYIMMessageSearchOption readOption,
                                                  TYIMMessageSearchOption localTimeOption);

    /**
     * recordNum and both search options go straight to native code. Their accepted ranges are
     * enforced there, not here.
     */
    public native TYIMMessage[] getLatestMessagesBySession(TYIMSession sessionModel,
                                                           int recordNum,
                                                           TYIMMessageSearchOption readOption,
                                                           TYIMMessageSearchOption localTimeOption);

    /**
     * 删除某条消息
     */
    public native void deleteMessage(TYIMMessage message);

    /**
     * 删除某个会话的消息
     * @param sessionModel    会话
     */
    public native void deleteMessagesBySession(TYIMSession sessionModel);

    /**
     * 更新某条消息状态
     */
    public native void updateStatusByMessage(TYIMMessage message, boolean readAndAck);

    /**
     * 更新某个会话状态
     *
     * @param session    会话
     */
    public native void updateStatusBySession(TYIMSession session, boolean readAndAck);

    /**
     * 获取总未读消息数
     */
    public native int getTotalUnreadCount();

    public native int getUnreadCountBySession(TYIMSession sessionModel);


    /**
     * 清空所有数据
     */
    public native void clearDb();

    /**
     * 获取所有数据中的用户ID列表
     */
    public native String[] getCachedUserIdList();

    /**
     * 获取本地保存的我关注的数据列表
     */
    public native String[] getMyFollowingUserList();

    /**
     * 同步我关注的数据列表到本地
     */
    public native void syncMyFollowingUserList(String[] userId);

    /**
     * 关注用户
     */
    public native void followUser(String userId);

    /**
     * 取消关注用户
     */
    public native void unfollowUser(String userId);

    /**
     * 退出登录
     */
    public native void logout();

}
