/*
 * Feeds a RecyclerView with a circle's articles, where position 0 is always a header row whose
 * kind is chosen with setHeader: none, a new-article header with an edit button, or an old header
 * that shows a stored article with edit, delete, preview and publish buttons. The first list slot
 * holds either the placeholder or that stored article, and replaceArticles and addArticles both
 * keep it in place. The other rows get a view type based on whether they have an image. Click
 * listeners are attached when a holder is created and look up the row's position only when tapped.
 */
package com.welnozo.sharepassport.ui.adapter.circle;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.ItemFilter;
import com.welnozo.sharepassport.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;

public class CircleArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The public header kinds passed to setHeader also serve as the view type of position 0, so
     * they must not clash with the article types below.
     */
    public static final int TYPE_NONE_HEADER = 0;
    public static final int TYPE_NEW_HEADER = 1;
    public static final int TYPE_OLD_HEADER = 2;
    /**
     * Numbered after the header kinds so all view types share one range without overlap.
     */
    private static final int TYPE_NO_IMAGE = 3;
    private static final int TYPE_HAVE_IMAGE = 4;
    private Fragment fragment;

    private List<CircleArticleInfo.CircleArticle> articles = new ArrayList<>();
    /**
     * Marker entry kept in slot 0 for the none and new headers; it is not bound, because only
     * TYPE_OLD_HEADER reads slot 0's data.
     */
    private CircleArticleInfo.CircleArticle headerPlaceholder = new CircleArticleInfo.CircleArticle();
    /**
     * Starts as the empty header, so a fresh adapter shows one header row and no articles.
     */
    private int headerType = TYPE_NONE_HEADER;
    private ItemSelectListener clickListener;
    private ItemFilter longClickListener;
    private ItemClickListener childClickListener;

    public CircleArticleAdapter(Fragment fragment) {
        this.fragment = fragment;
        // position 0 always holds the header item
        articles.add(0, headerPlaceholder);
    }

    public void setOnItemClickListener(ItemSelectListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(ItemFilter listener) {
        this.longClickListener = listener;
    }

    public void setOnItemChildClickListener(ItemClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * Stores the given header article only for TYPE_OLD_HEADER; any other kind ignores it and puts
     * the placeholder back. This method sends no change notification, so the header row only
     * redraws on the next notify, such as the one in replaceArticles.
     */
    public void setHeader(int type, CircleArticleInfo.CircleArticle header) {
        headerType = type;
        if (type == TYPE_OLD_HEADER) {
            articles.set(0, header);
        } else {
            articles.set(0, headerPlaceholder);
        }
    }

    public void replaceArticles(List<CircleArticleInfo.CircleArticle> list) {
        // Saves slot 0 before clearing so the current header, placeholder or stored article,
        // survives the replace.
        CircleArticleInfo.CircleArticle header = articles.get(0);
        articles.clear();
        articles.add(0, header);
        if (!CommonUtils.isEmpty(list)) {
            articles.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Head inserts always go to index 1, just below the header. Example: with the header and 4
     * articles (size 5), appending 2 uses index 5 and notifies positions 5 and 6. The list must
     * not be null.
     */
    public void addArticles(List<CircleArticleInfo.CircleArticle> list, boolean insetHead) {
        int index;
        if (insetHead) {
            index = 1;
            articles.addAll(1, list);
        } else {
            index = articles.size();
            articles.addAll(list);
        }

        notifyItemRangeInserted(index, list.size());
    }

    /**
     * Takes an adapter position, which already counts the header at 0; out-of-range positions are
     * ignored.
     */
    public void removeArticle(int position) {
        if (position >= 0 && position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Matches with indexOf (equals) and redraws only the first hit; an article that is not found
     * is ignored.
     */
    public void updateArticle(CircleArticleInfo.CircleArticle article) {
        int index = articles.indexOf(article);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public CircleArticleInfo.CircleArticle getArticle(int position) {
        if (position >= 0 && position < articles.size()) {
            return articles.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Slot 0 reports whatever header kind setHeader last stored, without reading the entry's
        // data.
        if (position == 0) return headerType;
        CircleArticleInfo.CircleArticle.Article data = articles.get(position).article;
        if (TextUtils.isEmpty(data.getImageThumb()) && TextUtils.isEmpty(data.getImageUrl())) return TYPE_NO_IMAGE;

        return TYPE_HAVE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_NO_IMAGE: {
                NoImageViewHolder noImageHolder = new NoImageViewHolder(
                        inflateView(parent, R.layout.item_circle_article_no_image));
                holder = noImageHolder;
                setItemClickListener(holder);
                setItemLongClickListener(holder);
                break;
            }
            case TYPE_HAVE_IMAGE: {
                HaveImageViewHolder haveImageHolder = new HaveImageViewHolder(
                        inflateView(parent, R.layout.item_circle_article_have_image));
                holder = haveImageHolder;
                setItemClickListener(holder);
                setItemLongClickListener(holder);
                break;
            }
            // The new-article header exposes only its edit button as a child click.
            case TYPE_NEW_HEADER: {
                NewHeaderViewHolder newHeaderHolder = new NewHeaderViewHolder(
                        inflateView(parent, R.layout.item_circle_article_header_new));
                holder = newHeaderHolder;
                setItemChildClickListener(holder, newHeaderHolder.editNewButton);
                break;
            }
            // All four buttons share the child listener; the clicked view is passed along so the
            // listener can tell which action was chosen.
            case TYPE_OLD_HEADER: {
                OldHeaderViewHolder oldHeaderHolder = new OldHeaderViewHolder(
                        inflateView(parent, R.layout.item_circle_article_header_old));
                holder = oldHeaderHolder;
                setItemChildClickListener(holder, oldHeaderHolder.editOldButton);
                setItemChildClickListener(holder, oldHeaderHolder.deleteButton);
                setItemChildClickListener(holder, oldHeaderHolder.previewButton);
                setItemChildClickListener(holder, oldHeaderHolder.publishButton);
                break;
            }
            // The empty header gets no listeners and no binding.
            default: { //TYPE_NONE_HEADER
                NoneHeaderViewHolder noneHeaderHolder = new NoneHeaderViewHolder(
                        inflateView(parent, R.layout.item_circle_article_header_none));
                holder = noneHeaderHolder;
            }
        }

        return holder;
    }

    private View inflateView(ViewGroup parent, int layout) {

        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && !articles.isEmpty() && position < articles.size();
    }

    private void setItemChildClickListener(final RecyclerView.ViewHolder holder, final View childView) {
        if (childClickListener != null) {
            childView.setClickable(true);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        // At position 0 this hands over the stored header article for an old
                        // header, or the placeholder otherwise.
                        childClickListener.onItemClick(position, articles.get(position), childView);
                    }
                }
            });
        }
    }

    private void setItemClickListener(final RecyclerView.ViewHolder holder) {
        if (clickListener != null) {
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        clickListener.onItemSelect(position, articles.get(position));
                    }
                }
            });
        }
    }

    private void setItemLongClickListener(final RecyclerView.ViewHolder holder) {
        if (longClickListener != null) {
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (!isValidPosition(position)) return false;

                    return longClickListener.accept(position, articles.get(position));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The none and new headers have no case here because they show no per-row data.
        switch (getItemViewType(position)) {
            case TYPE_NO_IMAGE:
                bindNoImageItem((NoImageViewHolder) holder, position);
                break;
            case TYPE_HAVE_IMAGE:
                bindHaveImageItem((HaveImageViewHolder) holder, position);
                break;
            case TYPE_OLD_HEADER:
                bindOldHeaderItem((OldHeaderViewHolder) holder, position);
                break;
        }
    }

    private CircleArticleInfo.CircleArticle.Article bindNoImageItem(NoImageViewHolder holder, int position) {
        CircleArticleInfo.CircleArticle item = articles.get(position);
        final CircleArticleInfo.CircleArticle.Article itemInfo = item.article;
        holder.titleText.setText(itemInfo.title);
        holder.sendTime.setText(item.getTime());
        holder.digestText.setText(itemInfo.summary);
        // Each count is formatted by NumberFormatter and prefixed with its label text.
        holder.readCountText.setText("阅读 " + NumberFormatter.formatLongCount(item.readCount));
        holder.upCountText.setText("赞 " + NumberFormatter.formatLongCount(item.upCount));
        holder.commentCountText.setText("评论 " + NumberFormatter.formatLongCount(item.commentCount));
        holder.shareCountText.setText("分享 " + NumberFormatter.formatLongCount(item.shareCount));

        // Assumes the time view sits in a LinearLayout. Both branches reset its left margin (5 dp
        // next to the original icon, 0 otherwise) because recycled holders carry the previous
        // row's params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.sendTime.getLayoutParams();
        if(item.isOriginal) {
            lp.setMargins(ScreenUtils.dip2px(fragment.getContext(), 5), 0,0,  0);
            holder.sendTime.setLayoutParams(lp);
            holder.chainImage.setVisibility(View.VISIBLE);
        } else {
            lp.setMargins(0, 0, 0, 0);
            holder.sendTime.setLayoutParams(lp);
            holder.chainImage.setVisibility(View.GONE);
        }

        return itemInfo;
    }

    private void bindHaveImageItem(HaveImageViewHolder holder, int position) {
        CircleArticleInfo.CircleArticle.Article itemInfo = bindNoImageItem(holder, position);
        // The base64 thumbnail is preferred and decoded synchronously; the URL is used only
        // without a thumbnail, and this view type guarantees one of them exists.
        if (!TextUtils.isEmpty(itemInfo.getImageThumb())) {
            holder.articleImage.setImageBitmap(ImageUtils.base64ToBitmap(itemInfo.getImageThumb()));
        } else if (!TextUtils.isEmpty(itemInfo.getImageUrl())) {
            ImageLoader.centerCropAndCache(fragment, itemInfo.getImageUrl(), 0, holder.articleImage);
        }
    }

    /**
     * Binds the stored header article. Unlike the article rows, the image here comes only from the
     * URL, and a thumbnail is ignored.
     */
    private void bindOldHeaderItem(OldHeaderViewHolder holder, int position) {
        CircleArticleInfo.CircleArticle.Article itemInfo = articles.get(position).article;
        holder.titleText.setText(itemInfo.title);
        holder.digestText.setText(itemInfo.summary);

        // Assumes the image sits in a RelativeLayout. An empty URL hides the image and drops its
        // 15 dp left margin, so the text spans the row. Otherwise the margin is restored and the
        // image is loaded through the no-cache loader.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.articleImage.getLayoutParams();
        if(TextUtils.isEmpty(itemInfo.getImageUrl())) {
            lp.setMargins(0, 0, 0, 0);
            holder.articleImage.setLayoutParams(lp);
            holder.articleImage.setVisibility(View.GONE);
        } else {
            lp.setMargins(ScreenUtils.dip2px(fragment.getContext(), 15), 0, 0, 0);
            holder.articleImage.setLayoutParams(lp);
            holder.articleImage.setVisibility(View.VISIBLE);
            ImageLoader.centerCropNoCache(fragment, itemInfo.getImageUrl(), holder.articleImage);
        }
    }

    /**
     * Holder for the empty header; it has no views of its own to look up.
     */
    class NoneHeaderViewHolder extends RecyclerView.ViewHolder {

        public NoneHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class NewHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView editNewButton;

        public NewHeaderViewHolder(View itemView) {
            super(itemView);
            editNewButton = (TextView) itemView.findViewById(R.id.tv_edit_new_article);
        }
    }

    /**
     * Header holder showing a stored article's title, digest and image, with its four action
     * buttons.
     */
    class OldHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView editOldButton;
        TextView titleText;
        TextView digestText;
        ImageView articleImage;
        TextView deleteButton;
        TextView previewButton;
        TextView publishButton;

        public OldHeaderViewHolder(View itemView) {
            super(itemView);
            editOldButton = (TextView) itemView.findViewById(R.id.tv_edit_old_article);
            titleText = (TextView) itemView.findViewById(R.id.tv_article_title);
            digestText = (TextView) itemView.findViewById(R.id.tv_article_digest);
            articleImage = (ImageView) itemView.findViewById(R.id.iv_article_image);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_article);
            previewButton = (TextView) itemView.findViewById(R.id.tv_preview_article);
            publishButton = (TextView) itemView.findViewById(R.id.tv_publish_article);
        }
    }

    /**
     * Shared article row views. HaveImageViewHolder extends this class, so bindNoImageItem serves
     * both layouts, and the layouts must use matching ids.
     */
    class NoImageViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, sendTime, digestText;
        ImageView chainImage;
        TextView readCountText, upCountText, commentCountText, shareCountText;

        public NoImageViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_article_title);
            chainImage = (ImageView) itemView.findViewById(R.id.iv_chain);
            sendTime = (TextView) itemView.findViewById(R.id.tv_send_time);
            digestText = (TextView) itemView.findViewById(R.id.tv_article_digest);
            readCountText = (TextView) itemView.findViewById(R.id.tv_read_count);
            upCountText = (TextView) itemView.findViewById(R.id.tv_up_count);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
            shareCountText = (TextView) itemView.findViewById(R.id.tv_share_count);
        }
    }

    class HaveImageViewHolder extends NoImageViewHolder {

        ImageView articleImage;

        public HaveImageViewHolder(View itemView) {
            super(itemView);
            articleImage = (ImageView) itemView.findViewById(R.id.iv_article_image);
        }
    }
}
