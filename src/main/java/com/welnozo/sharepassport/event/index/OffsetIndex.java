/*
 * Carries one public, mutable int offset that is set at construction.
 */
package com.welnozo.sharepassport.event.index;

/**
 * 偏移索引。
 */
public class OffsetIndex {
  public int offset;

  public OffsetIndex(int offset) {
    this.offset = offset;
  }
}
