/*
 * Empty implementation of NotificationService that adds no members of its own.
 */
package com.welnozo.tyimlib.internal.impl;

import com.welnozo.tyimlib.sdk.notification.NotificationService;

public class NotificationServiceImpl implements NotificationService {
}
