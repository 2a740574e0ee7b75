/*
 * Gives the article holders one shared tap action, which posts the tapped message on the default
 * EventBus.
 */
package com.welnozo.sharepassport.im.adapter;

import android.view.ViewGroup;

import com.welnozo.sharepassport.event.value.ImMessageEvent;
import com.welnozo.tyimlib.core.model.TYIMMessage;

import org.greenrobot.eventbus.EventBus;

/** 文章消息处理器基类 */
public abstract class BaseArticleMsgVH extends BaseMsgVH {

    public BaseArticleMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super(adapter, parent, viewType);
    }

    @Override
    public void onContentClick(TYIMMessage message) {
        // Code 3 is sent together with the tapped message, so subscribers can act on that article.
        EventBus.getDefault().post(new ImMessageEvent(3, message));
    }
}
