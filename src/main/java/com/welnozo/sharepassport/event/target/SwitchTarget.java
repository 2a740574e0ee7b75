/*
 * Carries a Fragmentation SupportFragment reference in a public field set at construction.
 */
package com.welnozo.sharepassport.event.target;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 开关目标。
 */
public class SwitchTarget {
  public SupportFragment fragment;

  public SwitchTarget(SupportFragment fragment) {
    this.fragment = fragment;
  }
}
