/*
 * Carries a Fragmentation SupportFragment reference in a public field set at construction.
 */
package com.welnozo.sharepassport.event.target;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 碎片目标。
 */
public class FragmentTarget {
  public SupportFragment fragment;

  public FragmentTarget(SupportFragment fragment) {
    this.fragment = fragment;
  }
}
