/*
 * A mutable server-side profile with a getter and setter for each field. UserInfoConverter turns
 * it into the TYIMUserInfo the core uses, and CoreStateStore caches that result by userId.
 */
package com.welnozo.tyimlib.server.entity.user;

/**
 * A share user as the server sends it.
 */
public class UserInfo {

    /**
     * After conversion this becomes the key CoreStateStore caches the info under, and it is the
     * only field TYIMUserInfo compares for equality.
     */
    private String userId;

    private String userName;

    private String avatarUrl;

    private String thumbAvatarUrl;

    private String backgroundImgUrl;

    /**
     * Named description here but desc in TYIMUserInfo, so the two classes differ in this field's
     * name.
     */
    private String description;

    private int type;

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

    public String getThumbAvatarUrl() {
        return thumbAvatarUrl;
    }

    public void setThumbAvatarUrl(String thumbAvatarUrl) {
        this.thumbAvatarUrl = thumbAvatarUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
