package com.welnozo.sharepassport.event.state;

/**
 * 重置状态。
 */
public class ResetState {
}
