/*
 * A small, serializable user record with five strings: id, name, avatar URL, background image URL
 * and description. Each of the three constructors copies these from a different user type. A
 * TYIMUserInfo is copied through its public fields; AllInfo and UserInfo are copied through their
 * getters.
 */
package com.welnozo.sharepassport.entity.user;

import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.server.entity.user.AllInfo;
import com.welnozo.tyimlib.server.entity.user.UserInfo;

import java.io.Serializable;

/**
 * 轻量的用户信息实体
 *
 */
public class BasicUserInfo implements Serializable {
    /**
     * The fields are public and also have accessors; both routes read and change the same value.
     */
    public String userId;
    public String userName;
    public String avatarUrl;
    public String backgroundImgUrl;
    public String desc;

    /**
     * Copies the source's public fields as they are, so a null userInfo throws
     * NullPointerException before any field is set.
     */
    public BasicUserInfo(TYIMUserInfo userInfo) {
        this.userId = userInfo.userId;
        this.userName = userInfo.userName;
        this.avatarUrl = userInfo.avatarUrl;
        this.backgroundImgUrl = userInfo.backgroundImgUrl;
        this.desc = userInfo.desc;
    }

    public BasicUserInfo(AllInfo allInfo) {
        this.userId = allInfo.getUserId();
        this.userName = allInfo.getUserName();
        this.avatarUrl = allInfo.getAvatarUrl();
        this.backgroundImgUrl = allInfo.getBackgroundImgUrl();
        // The source's getDescription value goes into desc.
        this.desc = allInfo.getDescription();
    }

    /**
     * Same mapping as the AllInfo constructor, reading from a UserInfo instead.
     */
    public BasicUserInfo(UserInfo userInfo) {
        this.userId = userInfo.getUserId();
        this.userName = userInfo.getUserName();
        this.avatarUrl = userInfo.getAvatarUrl();
        this.backgroundImgUrl = userInfo.getBackgroundImgUrl();
        this.desc = userInfo.getDescription();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
