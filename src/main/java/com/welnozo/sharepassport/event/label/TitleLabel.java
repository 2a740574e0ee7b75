/*
 * Wraps a single title string in a public, mutable field.
 */
package com.welnozo.sharepassport.event.label;

/**
 * 标题标签。
 */
public class TitleLabel {
  public String title;

  public TitleLabel(String title) {
    this.title = title;
  }
}
