/*
 * Copies user profile fields one by one between the server entities and the core TYIMUserInfo
 * model. UserInfo converts both ways, while AllInfo only converts to TYIMUserInfo. Every method
 * returns null for a null input rather than an empty object.
 */
package com.welnozo.tyimlib.internal.common;

import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.server.entity.user.AllInfo;
import com.welnozo.tyimlib.server.entity.user.UserInfo;

public class UserInfoConverter {
    /**
     * Seven fields are copied, and the server's description maps to desc; any other data on
     * UserInfo is not carried over.
     */
    public static TYIMUserInfo toTYIMUserInfo(UserInfo userInfo) {
        TYIMUserInfo info = null;
        if (userInfo != null) {
            info = new TYIMUserInfo();
            info.userId = userInfo.getUserId();
            info.userName = userInfo.getUserName();
            info.avatarUrl = userInfo.getAvatarUrl();
            info.thumbAvatarUrl = userInfo.getThumbAvatarUrl();
            info.backgroundImgUrl = userInfo.getBackgroundImgUrl();
            info.desc = userInfo.getDescription();
            info.type = userInfo.getType();
        }
        return info;
    }

    /**
     * Same mapping as the UserInfo overload. The stat info and MQTT config on AllInfo are left
     * out, so AuthServiceImpl reads them from AllInfo itself.
     */
    public static TYIMUserInfo toTYIMUserInfo(AllInfo userInfo) {
        TYIMUserInfo info = null;
        if (userInfo != null) {
            info = new TYIMUserInfo();
            info.userId = userInfo.getUserId();
            info.userName = userInfo.getUserName();
            info.avatarUrl = userInfo.getAvatarUrl();
            info.thumbAvatarUrl = userInfo.getThumbAvatarUrl();
            info.backgroundImgUrl = userInfo.getBackgroundImgUrl();
            info.desc = userInfo.getDescription();
            info.type = userInfo.getType();
        }
        return info;
    }

    /**
     * Reverse mapping that builds a server-side UserInfo from the same seven fields; a null input
     * yields null, so callers must check before use.
     */
    public static UserInfo toUserInfo(TYIMUserInfo info) {
        UserInfo userInfo = null;
        if (info != null) {
            userInfo = new UserInfo();
            userInfo.setUserId(info.userId);
            userInfo.setUserName(info.userName);
            userInfo.setAvatarUrl(info.avatarUrl);
            userInfo.setThumbAvatarUrl(info.thumbAvatarUrl);
            userInfo.setBackgroundImgUrl(info.backgroundImgUrl);
            userInfo.setDescription(info.desc);
            userInfo.setType(info.type);
        }
        return userInfo;
    }
}
