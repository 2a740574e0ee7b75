/*
 * Wraps a single content string in a public, mutable field.
 */
package com.welnozo.sharepassport.event.wrapper;

/**
 * 内容包装器。
 */
public class ContentWrapper {
  public String content;

  public ContentWrapper(String content) {
    this.content = content;
  }
}
