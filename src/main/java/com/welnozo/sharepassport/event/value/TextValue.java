/*
 * Holds a string fixed at construction; it is private and read only through getText.
 */
package com.welnozo.sharepassport.event.value;

/**
 * 文本值。
 */
public class TextValue {
  private String text;

  public TextValue(String text) {
    this.text = text;
  }

  /**
   * 获取文本值。
   *
   * @return 文本值。
   */
  public String getText() {
    return text;
  }
}
