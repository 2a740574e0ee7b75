package com.welnozo.sharepassport.event.state;

/**
 * 清除状态。
 */
public class ClearState {
}
