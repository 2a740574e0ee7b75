/*
 * Wraps a single note string in a public, mutable field.
 */
package com.welnozo.sharepassport.event.label;

/**
 * 提示标签。
 */
public class NoteLabel {
  public String note;

  public NoteLabel(String note) {
    this.note = note;
  }
}
