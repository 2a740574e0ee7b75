package com.welnozo.sharepassport.event.state;

/**
 * 取消状态。
 */
public class CancelState {
}
