/*
 * Wraps a single int position in a public, mutable field.
 */
package com.welnozo.sharepassport.event.target;

/**
 * 索引目标。
 */
public class IndexTarget {
  public int position;

  public IndexTarget(int position) {
    this.position = position;
  }
}
