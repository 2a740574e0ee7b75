package com.welnozo.tyimlib.sdk.notification;

/**
 * IMCore 通知接口类
 */
public interface NotificationService {

}
