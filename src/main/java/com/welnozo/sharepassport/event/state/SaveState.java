package com.welnozo.sharepassport.event.state;

/**
 * 保存状态。
 */
public class SaveState {
}
