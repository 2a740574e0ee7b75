/*
 * Wraps a single hint string in a public, mutable field.
 */
package com.welnozo.sharepassport.event.label;

/**
 * 提示标签。
 */
public class HintLabel {
  public String hint;

  public HintLabel(String hint) {
    this.hint = hint;
  }
}
