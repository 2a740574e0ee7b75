/*
 * Names three find operations: FIND_DEVICE, CANCLE_FIND_DEVICE and AFFIRM_FIND.
 */
package com.lorretra.sdk.type;

public enum FindType {
    FIND_DEVICE, CANCLE_FIND_DEVICE, AFFIRM_FIND
}
