/*
 * Names three alert kinds as enum constants: phone, SMS and app.
 */
package com.lorretra.sdk.type;

public enum AlertType {
    PHONE_ALERT,SMS_ALERT,APP_ALERT
}
