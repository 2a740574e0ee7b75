/*
 * Wraps a single boolean flag in a public, mutable field.
 */
package com.welnozo.sharepassport.event.target;

/**
 * 标志目标。
 */
public class FlagTarget {
  public boolean flag;

  public FlagTarget(boolean flag) {
    this.flag = flag;
  }
}
