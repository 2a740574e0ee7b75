/*
 * Binds a plain text message by putting content.text into its text view. Taps on the content do
 * nothing.
 */
package com.welnozo.sharepassport.im.adapter;

import android.view.ViewGroup;

import com.welnozo.sharepassport.R;
import com.welnozo.tyimlib.core.model.TYIMMessage;

/**
 * 文字消息处理器
 */
public class TextMsgVH extends BaseMsgVH {

    public TextMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super(adapter, parent, viewType);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_msg_text_content;
    }

    @Override
    public void bindContent(BaseMsgVH holder, TYIMMessage message, int position) {
        // Reads message.content.text, so content must not be null.
        holder.setText(R.id.tv_msg_content, message.content.text);
    }

    /**
     * Intentionally empty: a tap on a text bubble posts no event and opens nothing.
     */
    @Override
    public void onContentClick(TYIMMessage msg) {
    }
}
