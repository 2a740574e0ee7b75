/*
 * Binds an article message with no image, filling only the title and the trimmed digest. The tap
 * behaviour comes from BaseArticleMsgVH.
 */
package com.welnozo.sharepassport.im.adapter;

import android.view.ViewGroup;

import com.welnozo.sharepassport.R;
import com.welnozo.tyimlib.core.model.TYIMMessage;

/** 无图文章消息处理器 */
public class ArticleNoImageMsgVH extends BaseArticleMsgVH {

    public ArticleNoImageMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super(adapter, parent, viewType);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_msg_article_no_image;
    }

    @Override
    public void bindContent(BaseMsgVH holder, TYIMMessage message, int position) {
        holder.setText(R.id.tv_article_title, message.circleContent.title);
        // The digest is set only when the text is non-null, and surrounding whitespace is trimmed
        // first.
        if (message.circleContent.text != null) {
            holder.setText(R.id.tv_article_digest, message.circleContent.text.trim());
        }
    }
}
