/*
 * Wraps a single int count in a public, mutable field.
 */
package com.welnozo.sharepassport.event.value;

/**
 * 计数值。
 */
public class CountValue {
  public int count;

  public CountValue(int count) {
    this.count = count;
  }
}
