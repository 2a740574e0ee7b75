/*
 * Bundles a filter string with active and visible flags, all public and set together by the
 * constructor.
 */
package com.welnozo.sharepassport.event.state;

/**
 * 过滤状态。
 */
public class FilterState {
  public String filter;
  public boolean active;
  public boolean visible;

  public FilterState(String filter, boolean active, boolean visible) {
    this.filter = filter;
    this.active = active;
    this.visible = visible;
  }
}
