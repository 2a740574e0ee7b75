/*
 * Pairs an int status with an enabled flag, both public and set at construction.
 */
package com.welnozo.sharepassport.event.value;

/**
 * 状态值。
 */
public class StatusValue {
  public int status;
  public boolean enabled;

  public StatusValue(int status, boolean enabled) {
    this.status = status;
    this.enabled = enabled;
  }
}
