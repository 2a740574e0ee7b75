/*
 * An event carrying which profile field changed and its new value; both are set in the constructor
 * and never changed.
 */
package com.welnozo.sharepassport.event.placeholder;

/**
 * 用户信息已修改。type: 1 name, 2 avatar, 3 intro, 4 background; value is the new text or URL.
 */
public class UserInfoModifiedEvent {
  private int type;
  private String value;

  public UserInfoModifiedEvent(int type, String value) {
    this.type = type;
    this.value = value;
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }
}
