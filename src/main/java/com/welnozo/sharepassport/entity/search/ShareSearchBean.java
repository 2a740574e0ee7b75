/*
 * Holds one search hit's user id, name, avatar and uuid, filled by deserialisation and exposed
 * only through getters, with no setters.
 */
package com.welnozo.sharepassport.entity.search;

/**
 * 共享号搜索结果；uuid 为空表示该手机号尚未注册
 */
public class ShareSearchBean {
    private String userId;
    private String userName;
    private String avatarUrl;
    private String uuid;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUuid() {
        return uuid;
    }
}
