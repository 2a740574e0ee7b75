/*
 * Wraps a single label string in a public, mutable field.
 */
package com.welnozo.sharepassport.event.value;

/**
 * 标签值。
 */
public class LabelValue {
  public String label;

  public LabelValue(String label) {
    this.label = label;
  }
}
