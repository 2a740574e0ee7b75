/*
 * Names three info kinds: CURRENT_INFO, HISTORY_INFO and HISTORY_NUM.
 */
package com.lorretra.sdk.type;

public enum  InfoType {
    CURRENT_INFO,HISTORY_INFO,HISTORY_NUM
}
