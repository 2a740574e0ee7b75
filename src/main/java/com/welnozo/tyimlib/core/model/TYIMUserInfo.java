/*
 * Plain profile data where only userId takes part in equality, so two infos with different names
 * but one userId are equal.
 */
package com.welnozo.tyimlib.core.model;

/**
 * A share user as the IM core knows it. Two infos are equal when their userId is.
 */
public class TYIMUserInfo {

    public String userId;

    public String userName;

    public String avatarUrl;

    public String thumbAvatarUrl;

    public String backgroundImgUrl;

    public String desc;

    public int type;

    @Override
    public boolean equals(Object o) {
        return o instanceof TYIMUserInfo && userId != null && userId.equals(((TYIMUserInfo) o).userId);
    }

    @Override
    public int hashCode() {
        // Hashes userId alone to stay consistent with equals; a null userId gives 0.
        return userId == null ? 0 : userId.hashCode();
    }
}
