/*
 * Maps chat messages to RecyclerView view types and builds the matching view holder for each type.
 * A list adapter is expected to call getViewType for a message and then pass that result to
 * createViewHolder. Article-style content types are grouped by how many attachment URLs they
 * carry, so the layout follows the attachments rather than the raw content type. Any view type
 * without its own case gets the text holder.
 */
package com.welnozo.sharepassport.im.adapter;

import android.view.ViewGroup;

import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.tyimlib.core.model.TYIMMessage;

public class MessageViewFactory {
    /**
     * Only 502, 503 and 504 are remapped by attachment count; every other content type is used as
     * its own view type. For 502 to 504, circleContent must be non-null.
     */
    public int getViewType(TYIMMessage msgEntity) {
        switch (msgEntity.contentType) {
            case 502:
            case 503:
                // Types 502 and 503 never reach 504, even with three or more attachments; they
                // only switch between the no-image layout (501) and the one-image layout (503).
                if (msgEntity.circleContent.attachFileUrls == null
                        || msgEntity.circleContent.attachFileUrls.length == 0) {
                    return 501;//没有任何附件时使用无图布局
                }
                return 503;
            case 504:
                //当消息为文章消息时，判断是否有附件内容，根据附件内容的多少，显示不同的样式
                if (msgEntity.circleContent.attachFileUrls == null || msgEntity.circleContent.attachFileUrls.length == 0) {
                    return 501;//没有任何附件时使用无图布局
                }
                // For example, 2 URLs give 503 and 5 URLs give 504; exactly 3 already picks the
                // three-image layout.
                if (msgEntity.circleContent.attachFileUrls.length >= 3) {
                    return 504;//3张及以上用这个布局
                }
                return 503;//否则，显示一张或两张图片附件的布局
            default:
                return msgEntity.contentType;
        }

    }

    public ViewHolder createViewHolder(BaseMsgAdapter adapter, ViewGroup parent,
                                       int viewType) {
        BaseMsgVH viewHolder;
        switch (viewType) {
            case 211:
            case 212:
                viewHolder = new TransferMsgVH(adapter, parent, viewType);
                break;
            case 501:
                 viewHolder = new ArticleNoImageMsgVH(adapter, parent, viewType);
                break;
            case 503:
                 viewHolder = new ArticleOneImageMsgVH(adapter, parent, viewType);
                break;
            case 504:
                 viewHolder = new ArticleThereImageMsgVH(adapter, parent, viewType);
                break;
            // Besides 201, this branch catches every value the other cases don't name, such as an
            // unrecognised content type passed through by getViewType's default.
            case 201:
            default:
                viewHolder = new TextMsgVH(adapter, parent, viewType);
                break;
        }
        return viewHolder;
    }

}
