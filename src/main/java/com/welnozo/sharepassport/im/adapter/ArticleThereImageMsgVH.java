/*
 * Binds an article message that has three images: it sets the title and the digest, then loads
 * three attachment URLs into three image views in order. Tap handling comes from BaseArticleMsgVH.
 */
package com.welnozo.sharepassport.im.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnozo.sharepassport.R;
import com.welnozo.tyimlib.core.model.TYIMMessage;

import org.renlerix.framework.image.ImageLoader;

public class ArticleThereImageMsgVH extends BaseArticleMsgVH {

    public ArticleThereImageMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super(adapter, parent, viewType);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_msg_article_there_image;
    }

    @Override
    public void bindContent(BaseMsgVH holder, TYIMMessage message, int position) {
        holder.setText(R.id.tv_article_title, message.circleContent.title);
        if (message.circleContent.text != null) {
            holder.setText(R.id.tv_article_digest, message.circleContent.text.trim());
        }

        // attachFileUrls must have at least three entries. Indexes 0, 1 and 2 go to image views 1,
        // 2 and 3, and any further URLs are ignored.
        String[] urls = message.circleContent.attachFileUrls;
        loadImage(urls[0], (ImageView) holder.findView(R.id.iv_article_image1));
        loadImage(urls[1], (ImageView) holder.findView(R.id.iv_article_image2));
        loadImage(urls[2], (ImageView) holder.findView(R.id.iv_article_image3));
    }

    /**
     * Shared helper so that all three images load with the same crop-and-cache call and the same
     * place_holder resource.
     */
    private void loadImage(String url, ImageView iv) {
        ImageLoader.centerCropAndCache(activity, url, R.mipmap.place_holder, iv);
    }
}
