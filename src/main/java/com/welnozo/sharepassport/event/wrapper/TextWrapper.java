/*
 * Wraps a single text string in a public, mutable field.
 */
package com.welnozo.sharepassport.event.wrapper;

/**
 * 文本包装器。
 */
public class TextWrapper {
  public String text;

  public TextWrapper(String text) {
    this.text = text;
  }
}
