/*
 * Holds the broker settings as private fields exposed through getters only. Nothing here checks
 * them or supplies defaults, so a missing port or keepAlive reads as 0.
 */
package com.welnozo.tyimlib.server.entity.user;

/**
 * Where and how to connect to the MQTT broker. clean 1 asks for a clean session.
 */
public class MqttConfig {

    private String host;

    private int port;

    private String username;

    private String password;

    private int clean;

    private int keepAlive;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getClean() {
        return clean;
    }

    public int getKeepAlive() {
        return keepAlive;
    }
}
