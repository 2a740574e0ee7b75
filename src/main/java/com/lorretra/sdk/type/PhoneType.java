/*
 * Names two phone values as enum constants: PHONE_NUMBER and PHONE_NAME.
 */
package com.lorretra.sdk.type;

public enum PhoneType {
    PHONE_NUMBER,PHONE_NAME
}
