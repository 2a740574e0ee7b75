/*
 * Carries the profile fields that the login answer returns, plus the user's entities, and is
 * Serializable so it can be stored or passed whole. Only avatarUrl has a setter, so it is the one
 * field that can change after parsing.
 */
package com.welnozo.sharepassport.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * The account returned by login.
 */
public class BasicInfo implements Serializable {
    private String mobilePhoneNumber;
    private String address;
    private String nickName;
    private String avatarUrl;
    private String uuid;
    private List<EntityBean> entities;

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public List<EntityBean> getEntities() {
        return entities;
    }

    /**
     * One entity of the account, pairing a gradeId with a userEntityId; an account may list
     * several.
     */
    public static class EntityBean implements Serializable {
        private int gradeId;
        private String userEntityId;

        public int getGradeId() {
            return gradeId;
        }

        public String getUserEntityId() {
            return userEntityId;
        }
    }
}
