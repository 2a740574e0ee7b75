/*
 * Wraps one server user so that list items have the {"userInfo":…} shape; CoreStateStore unwraps
 * it with getUserInfo.
 */
package com.welnozo.tyimlib.server.entity.user;

/**
 * One entry of a user list: {"userInfo":{…}}.
 */
public class UserBean {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
