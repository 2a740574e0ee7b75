/*
 * A chat-screen event whose three constructors let a type go alone, with text or with a message.
 * The field not given stays null, so readers pick the getter by type.
 */
package com.welnozo.sharepassport.event.value;

import com.welnozo.tyimlib.core.model.TYIMMessage;

/**
 * 聊天界面事件：0 自己头像，1 对方头像，2 发送文本，3 打开文章，4 发送资产，5 重发消息。
 */
public class ImMessageEvent {
  private int type;
  private String content;
  private TYIMMessage message;

  public ImMessageEvent(int type) {
    this.type = type;
  }

  public ImMessageEvent(int type, String content) {
    this.type = type;
    this.content = content;
  }

  public ImMessageEvent(int type, TYIMMessage message) {
    this.type = type;
    this.message = message;
  }

  public int getType() {
    return type;
  }

  public String getContent() {
    return content;
  }

  public TYIMMessage getMessage() {
    return message;
  }
}
