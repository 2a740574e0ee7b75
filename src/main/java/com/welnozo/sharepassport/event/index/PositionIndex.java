/*
 * Holds a public int position; the constructor always replaces the -1 default.
 */
package com.welnozo.sharepassport.event.index;

/**
 * 位置索引。
 */
public class PositionIndex {
  public int position = -1;

  public PositionIndex(int position) {
    this.position = position;
  }
}
