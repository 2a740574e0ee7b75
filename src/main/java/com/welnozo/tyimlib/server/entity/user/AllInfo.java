/*
 * Combines the profile fields that UserInfo carries with a StatInfo and an MqttConfig in one
 * object. It offers getters only, and no code here sets the fields.
 */
package com.welnozo.tyimlib.server.entity.user;

/**
 * The current share user with its totals and the MQTT login to use.
 */
public class AllInfo {

    private String userId;

    private String userName;

    private String avatarUrl;

    private String thumbAvatarUrl;

    private String backgroundImgUrl;

    private String description;

    private int type;

    /**
     * The same totals type that CoreStateStore stores with saveStatInfo.
     */
    private StatInfo statInfo;

    private MqttConfig mqttConfig;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getThumbAvatarUrl() {
        return thumbAvatarUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public StatInfo getStatInfo() {
        return statInfo;
    }

    public MqttConfig getMqttConfig() {
        return mqttConfig;
    }
}
