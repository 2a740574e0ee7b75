/*
 * Binds an article message that has one image: it sets the title and the digest as the no-image
 * holder does, and loads the first attachment URL into the article image view. Tap handling comes
 * from BaseArticleMsgVH.
 */
package com.welnozo.sharepassport.im.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnozo.sharepassport.R;
import com.welnozo.tyimlib.core.model.TYIMMessage;

import org.renlerix.framework.image.ImageLoader;

public class ArticleOneImageMsgVH extends BaseArticleMsgVH {

    public ArticleOneImageMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super(adapter, parent, viewType);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_msg_article_one_image;
    }

    @Override
    public void bindContent(BaseMsgVH holder, TYIMMessage message, int position) {
        // attachFileUrls must hold at least one entry, and only index 0 is read. A null or empty
        // array makes the image load below throw.
        holder.setText(R.id.tv_article_title, message.circleContent.title);
        // The digest is written only for non-null text.
        if (message.circleContent.text != null) {
            holder.setText(R.id.tv_article_digest, message.circleContent.text.trim());
        }

        // 加载图片（裁切+缓存）
        ImageLoader.centerCropAndCache(activity, message.circleContent.attachFileUrls[0], R.mipmap.place_holder,
                (ImageView) holder.findView(R.id.iv_article_image));
    }
}
