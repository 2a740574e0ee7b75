/*
 * Feeds a RecyclerView with one header row followed by article rows, all held in a single list
 * whose index 0 is always a header slot. That slot holds either a shared placeholder or an
 * existing article, and the header's view type comes from the headerType field rather than from
 * the list element. Article rows pick a text-only or an image layout depending on whether the
 * article has a thumbnail or an image URL. Listener setters must run before rows are created,
 * because click handlers are attached only in onCreateViewHolder and only for listeners that are
 * non-null at that moment. The setters that change the header do not notify the RecyclerView; the
 * caller must refresh it.
 */
package com.welnozo.sharepassport.ui.adapter.circle;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemFilter;
import com.welnozo.sharepassport.ui.adapter.ItemLongClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

public class SharederArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index 0 is reserved for the header slot from construction onward, so article positions start
     * at 1 and getItemCount includes the header.
     */
    private List<CircleArticleInfo.CircleArticle> articles = new ArrayList<>();
    private CircleInfo circleInfo;
    /**
     * Shared empty entry that fills index 0 whenever the header does not show a real article; its
     * fields are never bound.
     */
    private CircleArticleInfo.CircleArticle headerPlaceholder = new CircleArticleInfo.CircleArticle();
    private Fragment fragment;

    public static final int TYPE_HEADER_NONE = 0;    //无 Header
    public static final int TYPE_NEW_HEADER = 1;     //新文章编辑按钮
    public static final int TYPE_OLD_HEADER = 2;     //旧文章编辑按钮
    private static final int TYPE_ARTICLE_NO_IMAGE = 3; //文章条目
    private static final int TYPE_ARTICLE_HAVE_IMAGE = 4; //文章条目
    public static final int TYPE_SHAREDER_INFO = 5;      //分享达人信息主页

    /**
     * Returned as the view type for position 0 only; it defaults to no header, which binds
     * nothing.
     */
    private int headerType = TYPE_HEADER_NONE;

    private ItemClickListener articleClickListener;
    private ItemLongClickListener articleLongClickListener;
    private ItemFilter itemLongClickListener;
    private ItemSelectListener itemClickListener;

    public SharederArticleAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Seeds the header slot so that get(0) in replaceArticles and set(0, ...) in the header
        // setters always find an element.
        articles.add(0, headerPlaceholder);
    }

    public void setItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemFilter itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setArticleClickListener(ItemClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    public void setArticleLongClickListener(ItemLongClickListener articleLongClickListener) {
        this.articleLongClickListener = articleLongClickListener;
    }

    /**
     * Only the old-article header keeps the passed article at index 0, so its clicks report that
     * article; any other type puts the placeholder back.
     */
    public void setHeaderArticle(int headerType, CircleArticleInfo.CircleArticle headerArticle) {
        this.headerType = headerType;
        if (headerType == TYPE_OLD_HEADER)
            articles.set(0, headerArticle);
        else
            articles.set(0, headerPlaceholder);
    }

    /**
     * The circle data is read later in bindSharederInfo, so this must run before a
     * TYPE_SHAREDER_INFO header is bound; slot 0 becomes the placeholder.
     */
    public void setHeaderInfo(int headerType, CircleInfo circleInfo) {
        this.headerType = headerType;
        this.circleInfo = circleInfo;
        articles.set(0, headerPlaceholder);
    }


    /**
     * 替换要显示的文章信息
     *
     * @param articles 文章信息
     */
    public void replaceArticles(List<CircleArticleInfo.CircleArticle> articles) {
        // The current header entry is saved before clearing, so replacing the articles never loses
        // whichever placeholder or old article sits at index 0.
        CircleArticleInfo.CircleArticle headerTag = this.articles.get(0);
        this.articles.clear();
        this.articles.add(0, headerTag);

        if (!CommonUtils.isEmpty(articles)) {
            this.articles.addAll(articles);
        }

        notifyDataSetChanged();
    }

    /**
     * With isPartial the new articles go directly after the header at index 1, ahead of older
     * rows; otherwise they are appended. For example, with 1 header and 4 articles, appending 3
     * inserts at positions 5 to 7.
     */
    public void addArticles(List<CircleArticleInfo.CircleArticle> articles, boolean isPartial) {
        int pos;
        if (isPartial) {
            pos = 1;
            this.articles.addAll(1, articles);
        } else {
            pos = this.articles.size();
            this.articles.addAll(articles);
        }
        notifyItemRangeInserted(pos, articles.size());
    }

    public void removeArticle(int ps) {
        // Index 0 passes this check, so a caller can remove the header entry itself; out-of-range
        // indexes are ignored without a notification.
        if (ps >= 0 && ps < articles.size()) {
            articles.remove(ps);
            notifyItemRemoved(ps);
        }
    }

    public void notifyArticleChanged(CircleArticleInfo.CircleArticle article) {
        // The row is located with indexOf, which matches the first element that equals the given
        // article; if none matches, nothing is refreshed.
        int index = articles.indexOf(article);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public CircleArticleInfo.CircleArticle getArticle(int position) {
        // Returns null rather than throwing for out-of-range positions; position 0 yields the
        // header entry.
        if (position < 0 || position >= articles.size()) {
            return null;
        }

        return articles.get(position);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header's type depends only on headerType, so position 0 never goes through the image
        // check below.
        if (position == 0) {
            return headerType;
        }

        CircleArticleInfo.CircleArticle.Article article = articles.get(position).article;
        // A row counts as an image row if either the base64 thumbnail or the URL is non-empty;
        // bindArticleWithImage relies on this to always have an image source.
        if (TextUtils.isEmpty(article.getImageThumb()) && TextUtils.isEmpty(article.getImageUrl())) {
            return TYPE_ARTICLE_NO_IMAGE;
        }

        return TYPE_ARTICLE_HAVE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_NEW_HEADER:
                NewArticleHeaderHolder newHeaderHolder = new NewArticleHeaderHolder(inflate(parent, R.layout.item_circle_article_header_new));
                // The new-article header reacts only to taps on its edit button; its other views
                // get no listener.
                bindClickListener(holder = newHeaderHolder, newHeaderHolder.tvEditNewArticle);
                break;
            case TYPE_OLD_HEADER:
                OldArticleHolder oldHeaderHolder = new OldArticleHolder(inflate(parent, R.layout.item_circle_article_header_old));
                // The whole old-article container gets both a long-click and a click handler. Each
                // button below gets its own click handler, and every callback receives the tapped
                // view so the listener can tell which action was chosen.
                bindLongClickListener(holder = oldHeaderHolder, oldHeaderHolder.rlArticleContainer);
                bindClickListener(holder, oldHeaderHolder.rlArticleContainer);
                bindClickListener(holder, oldHeaderHolder.tvEditOldArticle);  //编辑
                bindClickListener(holder, oldHeaderHolder.tvDeleteArticle);  //删除
                bindClickListener(holder, oldHeaderHolder.tvPreviewArticle);  //预览
                bindClickListener(holder, oldHeaderHolder.tvPublishArticle);  //发布
                break;

            case TYPE_ARTICLE_NO_IMAGE:
                holder = new ArticleTextHolder(inflate(parent, R.layout.item_circle_article_no_image));
                // Article rows use the whole item view as the touch target and report through the
                // item listeners, not the article listeners used by the headers.
                bindItemClickListener(holder);
                bindItemLongClickListener(holder);
                break;
            case TYPE_ARTICLE_HAVE_IMAGE:
                holder = new ArticleImageHolder(inflate(parent, R.layout.item_circle_article_have_image));
                bindItemClickListener(holder);
                bindItemLongClickListener(holder);
                break;

            case TYPE_SHAREDER_INFO:
                SharederInfoHolder infoHolder = new SharederInfoHolder(inflate(parent, R.layout.item_shareder_circle_main_header));
                bindClickListener(holder = infoHolder, infoHolder.tvSendMsg);  //发私信
                bindClickListener(holder, infoHolder.tvFollow);               //关注
                break;

            // Unknown view types also fall back to an empty header layout, so an unexpected
            // headerType still creates a holder.
            case TYPE_HEADER_NONE:
            default:
                holder = new EmptyHeaderHolder(inflate(parent, R.layout.item_circle_article_header_none));
                break;
        }

        return holder;
    }

    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private boolean isValidPosition(int position) {
        // getAdapterPosition returns -1 while a layout update is pending, and a click can also
        // arrive for a row that has just been removed; this check stops both before the list is
        // indexed.
        return position >= 0 && !articles.isEmpty() && position < articles.size();
    }

    /**
     * The position is read when the tap happens, not captured at bind time, so rows moved by
     * inserts or removals still report their current index.
     */
    private void bindClickListener(final RecyclerView.ViewHolder holder, final View targetView) {
        if (articleClickListener != null) {
            targetView.setClickable(true);
            targetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        articleClickListener.onItemClick(position, articles.get(position), targetView);
                    }
                }
            });
        }
    }

    private void bindLongClickListener(final RecyclerView.ViewHolder holder, final View targetView) {
        if (articleLongClickListener != null) {
            targetView.setLongClickable(true);
            targetView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    // Returns false for an invalid position, leaving the long press unconsumed;
                    // otherwise the listener's result decides whether the event is consumed.
                    return isValidPosition(position) && articleLongClickListener.onItemLongClick(position, articles.get(position), targetView);
                }
            });
        }
    }

    private void bindItemClickListener(final RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        itemClickListener.onItemSelect(position, articles.get(position));
                    }
                }
            });
        }
    }

    private void bindItemLongClickListener(final RecyclerView.ViewHolder holder) {
        if (itemLongClickListener != null) {
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    // Same rule as the header long press: the ItemFilter's accept result becomes
                    // the consumed flag.
                    return isValidPosition(position) && itemLongClickListener.accept(position, articles.get(position));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed here rather than taken from the holder, and it matches the
        // type used when the holder was created, so each cast fits. New-article and empty headers
        // have no case because they have no data to show.
        switch (getItemViewType(position)) {
            case TYPE_OLD_HEADER:
                bindOldArticle((OldArticleHolder) holder, position);
                break;

            case TYPE_ARTICLE_NO_IMAGE:
                bindArticleText((ArticleTextHolder) holder, position);
                break;
            case TYPE_ARTICLE_HAVE_IMAGE:
                bindArticleWithImage((ArticleImageHolder) holder, position);
                break;

            case TYPE_SHAREDER_INFO:
                bindSharederInfo((SharederInfoHolder) holder);
                break;
        }
    }

    private void bindSharederInfo(SharederInfoHolder holder) {
        // Throws if circleInfo is still null, which happens when setHeaderInfo was never called
        // before this header type is shown.
        holder.tvMineNickname.setText(circleInfo.getName());
        ImageLoader.loadRoundedCornersAndCache(fragment, circleInfo.getLogoUrl(), R.mipmap.head_default, holder.ivMineAvatar, 0);
        ImageLoader.centerCropAndCache(fragment, circleInfo.getBackgroundImgUrl(), R.mipmap.back_place_holder, holder.ivMineBack);
        holder.tvFollowCount.setText("粉丝：" + circleInfo.getFollowTotalCount());

        String desc = circleInfo.getDescription();
        // Only null is replaced by the fallback text; an empty description is shown as empty.
        if (desc == null) {
            desc = "暂无简介";
        }
        holder.tvDesc.setText(desc);
        //阅读量
        setCountText(holder.tvReadCount, circleInfo.getReadTotalCount(), "阅读");
        //评论量
        setCountText(holder.tvCommentCount, circleInfo.getCommentTotalCount(), "评论");
        //点赞量
        setCountText(holder.tvUpCount, circleInfo.getUpTotalCount(), "赞");
        //文章数
        setCountText(holder.tvArticleCount, circleInfo.getArticleTotalCount(), "文章");
        //是否关注
        if (circleInfo.getId() != null) {
            boolean isFollow = TYIMClient.getService(UserService.class).isFollowedUser(circleInfo.getId());
            if (isFollow) {
                holder.tvFollow.setText("已关注");
                holder.tvFollow.setBackgroundResource(R.drawable.selector_btn_white_radius_4);
                // Every branch sets text, color, background and icon, because the holder may be
                // reused after showing the opposite follow state.
                holder.tvFollow.setTextColor(fragment.getResources().getColor(R.color.view_shadow_bg));
                holder.tvFollow.setCompoundDrawables(null, null, null, null);
                // The private-message button is shown only to users who already follow.
                holder.tvSendMsg.setVisibility(View.VISIBLE);
            } else {
                holder.tvFollow.setText("关注");
                holder.tvFollow.setTextColor(Color.WHITE);
                holder.tvFollow.setBackgroundResource(R.drawable.selector_btn_blue_radius_4);
                holder.tvFollow.setCompoundDrawablesWithIntrinsicBounds(fragment.getResources().getDrawable(R.mipmap.follow), null, null, null);
                holder.tvSendMsg.setVisibility(View.GONE);
            }
        }
    }

    private void setCountText(TextView tv, int count, String countName) {
        String countStr = NumberFormatter.formatLongCount(count);
        // The text is the formatted count, a newline, then the label, so the number and the label
        // appear on two lines in one TextView.
        SpannableString ss = new SpannableString(countStr + "\n" + countName);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(ScreenUtils.dip2px(fragment.getActivity(), 16));
        StyleSpan bold = new StyleSpan(Typeface.DEFAULT_BOLD.getStyle());
        ForegroundColorSpan blackColor = new ForegroundColorSpan(Color.BLACK);

        // All three spans cover only the first countStr.length() characters. For a three-character
        // count, characters 0 to 2 become 16dp, bold and black, while the newline and the label
        // keep the view's own style. INCLUSIVE_EXCLUSIVE means text inserted at the start would
        // join the span, and text inserted at the end would not.
        ss.setSpan(textSize, 0, countStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(bold, 0, countStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(blackColor, 0, countStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Returns the inner article so bindArticleWithImage can reuse the shared text binding and then
     * add only the image.
     */
    private CircleArticleInfo.CircleArticle.Article bindArticleText(ArticleTextHolder holder, int position) {
        CircleArticleInfo.CircleArticle ca = articles.get(position);
        CircleArticleInfo.CircleArticle.Article article = ca.article;
        holder.tvArticleTitle.setText(article.title);
        holder.tvSendTime.setText(ca.getTime());
        holder.tvArticleDigest.setText(article.summary);

        holder.tvReadCount.setText(NumberFormatter.formatLongCount(ca.readCount));
        holder.tvCommentCount.setText(NumberFormatter.formatLongCount(ca.commentCount));
        holder.tvShareCount.setText(NumberFormatter.formatLongCount(ca.shareCount));
        holder.tvUpCount.setText(NumberFormatter.formatLongCount(ca.upCount));

        // The chain icon is set in both branches because recycled holders keep their earlier
        // visibility.
        if (ca.isOriginal) {
            holder.ivChain.setVisibility(View.VISIBLE);
        } else {
            holder.ivChain.setVisibility(View.GONE);
        }

        return article;
    }

    private void bindArticleWithImage(ArticleImageHolder holder, int position) {
        CircleArticleInfo.CircleArticle.Article article = bindArticleText(holder, position);
        // The base64 thumbnail takes priority over the URL, so a row with both is drawn from the
        // thumbnail without a network load. getItemViewType guarantees that at least one of the
        // two is non-empty.
        if (!TextUtils.isEmpty(article.getImageThumb())) {
            holder.ivArticleImage.setImageBitmap(ImageUtils.base64ToBitmap(article.getImageThumb()));
        } else if (!TextUtils.isEmpty(article.getImageUrl())) {
            ImageLoader.centerCropAndCache(fragment, article.getImageUrl(), 0, holder.ivArticleImage);
        }
    }

    private void bindOldArticle(OldArticleHolder holder, int position) {
        CircleArticleInfo.CircleArticle.Article article = articles.get(position).article;
        holder.tvArticleTitle.setText(article.title);
        holder.tvArticleDigest.setText(article.summary);
        // The image's layout params are changed in place; both branches set the margin again
        // because recycled holders keep the previous row's value.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ivArticleImage.getLayoutParams();
        if (TextUtils.isEmpty(article.getImageUrl())) {
            // Without an image, both the view and its left margin are removed, so the title and
            // digest can use the full width.
            lp.setMargins(0, 0, 0, 0);
            holder.ivArticleImage.setLayoutParams(lp);
            holder.ivArticleImage.setVisibility(View.GONE);
        } else {
            // A 15dp left margin separates the visible image from the text; on a density-3 screen
            // this is 45 px.
            lp.setMargins(ScreenUtils.dip2px(fragment.getContext(), 15), 0, 0, 0);
            holder.ivArticleImage.setLayoutParams(lp);
            holder.ivArticleImage.setVisibility(View.VISIBLE);

            // This header image is loaded without caching, unlike the article-row images.
            ImageLoader.centerCropNoCache(fragment, article.getImageUrl(), holder.ivArticleImage);
        }
    }

    class EmptyHeaderHolder extends RecyclerView.ViewHolder {
        public EmptyHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class NewArticleHeaderHolder extends RecyclerView.ViewHolder {
        TextView tvEditNewArticle;

        public NewArticleHeaderHolder(View itemView) {
            super(itemView);
            tvEditNewArticle = (TextView) itemView.findViewById(R.id.tv_edit_new_article);
        }
    }

    class OldArticleHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlArticleContainer;
        TextView tvEditOldArticle, tvArticleTitle, tvArticleDigest;
        ImageView ivArticleImage;
        TextView tvDeleteArticle, tvPreviewArticle, tvPublishArticle;

        public OldArticleHolder(View itemView) {
            super(itemView);

            rlArticleContainer = (RelativeLayout) itemView.findViewById(R.id.rl_article_container); //文章容器
            tvEditOldArticle = (TextView) itemView.findViewById(R.id.tv_edit_old_article); //编辑
            tvArticleTitle = (TextView) itemView.findViewById(R.id.tv_article_title); //标题
            tvArticleDigest = (TextView) itemView.findViewById(R.id.tv_article_digest); //摘要
            ivArticleImage = (ImageView) itemView.findViewById(R.id.iv_article_image); //图片

            tvDeleteArticle = (TextView) itemView.findViewById(R.id.tv_delete_article);
            tvPreviewArticle = (TextView) itemView.findViewById(R.id.tv_preview_article);
            tvPublishArticle = (TextView) itemView.findViewById(R.id.tv_publish_article);
        }
    }

    class ArticleTextHolder extends RecyclerView.ViewHolder {
        TextView tvArticleTitle, tvSendTime, tvArticleDigest;
        ImageView ivChain;
        TextView tvReadCount, tvShareCount, tvCommentCount, tvUpCount;

        public ArticleTextHolder(View itemView) {
            super(itemView);
            tvArticleTitle = (TextView) itemView.findViewById(R.id.tv_article_title); //标题
            ivChain = (ImageView) itemView.findViewById(R.id.iv_chain); //chain
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_send_time); //发表时间
            tvArticleDigest = (TextView) itemView.findViewById(R.id.tv_article_digest); //摘要

            tvReadCount = (TextView) itemView.findViewById(R.id.tv_read_count);
            tvUpCount = (TextView) itemView.findViewById(R.id.tv_up_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            tvShareCount = (TextView) itemView.findViewById(R.id.tv_share_count);
        }
    }

    /**
     * Extends the text holder so bindArticleText can fill the shared fields before the image is
     * set.
     */
    class ArticleImageHolder extends ArticleTextHolder {
        ImageView ivArticleImage;

        public ArticleImageHolder(View itemView) {
            super(itemView);

            ivArticleImage = (ImageView) itemView.findViewById(R.id.iv_article_image);
        }
    }

    protected class SharederInfoHolder extends RecyclerView.ViewHolder {
        private View rlTopContent;
        private ScaleImageView ivMineBack;
        private ScaleRoundedImageView ivMineAvatar;
        private ScaleTextView tvMineNickname, tvFollowCount, tvFollow, tvSendMsg, tvDesc, tvReadCount, tvCommentCount, tvUpCount, tvArticleCount;

        public SharederInfoHolder(View itemView) {
            super(itemView);

            //mine info
            ivMineBack = (ScaleImageView) itemView.findViewById(R.id.iv_mine_back);
            ivMineAvatar = (ScaleRoundedImageView) itemView.findViewById(R.id.iv_mine_avatar);
            tvMineNickname = (ScaleTextView) itemView.findViewById(R.id.tv_mine_nickname);
            tvFollowCount = (ScaleTextView) itemView.findViewById(R.id.tv_follow_count);
            tvFollow = (ScaleTextView) itemView.findViewById(R.id.tv_follow); //follow/following
            tvSendMsg = (ScaleTextView) itemView.findViewById(R.id.tv_send_msg);
            tvDesc = (ScaleTextView) itemView.findViewById(R.id.tv_desc);

            //article count
            tvReadCount = (ScaleTextView) itemView.findViewById(R.id.tv_read_count);       //阅读量
            tvCommentCount = (ScaleTextView) itemView.findViewById(R.id.tv_comment_count);    //评论量
            tvUpCount = (ScaleTextView) itemView.findViewById(R.id.tv_up_countnt);       //点赞
            tvArticleCount = (ScaleTextView) itemView.findViewById(R.id.tv_article_count);    //文章数

            rlTopContent = itemView.findViewById(R.id.rl_top_content);
            ViewGroup.LayoutParams params = rlTopContent.getLayoutParams();
            // The top area's height is two thirds of the screen width; for a 1080 px wide screen
            // that gives 720 px.
            int height = ScreenUtils.getScreenWidth(fragment.getContext()) * 2 / 3;
            params.height = height;
            rlTopContent.setLayoutParams(params);

            // 修改头像的上下位移
            int dy = (height - (ScreenUtils.dip2px(fragment.getContext(), 174) + fragment.getResources().getDimensionPixelSize(R.dimen.mine_toolbar_padding))) / 2;
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) ivMineAvatar.getLayoutParams();
            // Taking dy from the top margin and adding it to the bottom margin moves the avatar up
            // by dy without changing the total margin; the margins are read from the layout, so
            // this must run only once per holder, as it does in the constructor.
            mlp.setMargins(mlp.leftMargin, mlp.topMargin - dy, mlp.rightMargin, mlp.bottomMargin + dy);
            ivMineAvatar.setLayoutParams(mlp);
        }
    }
}
