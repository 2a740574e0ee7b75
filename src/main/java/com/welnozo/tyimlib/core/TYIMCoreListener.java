/*
 * Callback through which the IM core reports typed notifications and gets an integer reply.
 */
package com.welnozo.tyimlib.core;

public interface TYIMCoreListener {

    /**
     * Notification from core
     */
    int OnNotification(int notifyType, Object param);

}
