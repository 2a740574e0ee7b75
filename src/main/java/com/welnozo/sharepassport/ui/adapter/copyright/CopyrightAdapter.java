package com.welnozo.sharepassport.ui.adapter.copyright;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemFilter;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;

/**
 * 版权文章列表适配器
 */
public class CopyrightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants; TYPE_ITEM is derived from TYPE_HEADER, so the two values always differ.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = TYPE_HEADER + 1;

    private Fragment fragment;
    private boolean hasHeader;
    /**
     * Corner radius in pixels for circle logos: 4dp, converted once in the constructor for the
     * fragment's screen density.
     */
    private int avatarRadius;
    private ItemSelectListener itemClickListener;
    private ItemFilter itemLongClickListener;
    private ItemClickListener viewClickListener;
    /**
     * Backing list for every row, including the header placeholder; getItemCount returns its size,
     * so the header counts as a row.
     */
    private List<CircleArticleInfo.CircleArticle> articles = new ArrayList<>();
    /**
     * Empty placeholder that fills index 0 when the header is on; no data is bound from it, but it
     * is the article handed to the header-view click listener.
     */
    private CircleArticleInfo.CircleArticle headerArticle = new CircleArticleInfo.CircleArticle();

    public CopyrightAdapter(Fragment fragment) {
        this.fragment = fragment;
        avatarRadius = ScreenUtils.dip2px(fragment.getContext(), 4.0F);
    }

    /**
     * 设置点击事件监听
     * @param itemClickListener 监听
     */
    public void setItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置长按点击事件监听
     * @param itemLongClickListener 监听
     */
    public void setItemLongClickListener(ItemFilter itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setViewClickListener(ItemClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Turns the header on and inserts the placeholder at index 0, shifting every article down one
     * position; a full refresh is used because every position moves.
     */
    public void addHeader() {
        hasHeader = true;
        articles.add(0, headerArticle);
        notifyDataSetChanged();
    }

    /**
     * After the clear, the placeholder is re-added first when the header is on, so it stays at
     * index 0 and the new articles follow it.
     */
    public void setArticles(List<CircleArticleInfo.CircleArticle> articles) {
        this.articles.clear();
        if (hasHeader) {
            this.articles.add(0, headerArticle);
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * 添加文章
     * @param datas       要添加的数据
     * @param insertAtTop 是否插入到列表顶部(头部之后)
     */
    public void addArticles(List<CircleArticleInfo.CircleArticle> datas, boolean insertAtTop) {
        int startIndex = 0;
        if (insertAtTop) {
            // With a header, top insertion starts at index 1 so new articles land below the
            // placeholder: a header plus 4 articles with 3 new ones puts them at indices 1 to 3.
            // Bottom insertion starts at the current size, so the same case gives start 5 and the
            // range 5 to 7.
            startIndex = hasHeader ? 1 : 0;
            articles.addAll(startIndex, datas);
        } else {
            startIndex = articles.size();
            articles.addAll(datas);
        }
        // Only the inserted range is announced, so existing rows keep their holders.
        notifyItemRangeInserted(startIndex, datas.size());
    }

    /**
     * 删除一条文章
     * @param position 位置
     */
    public void removeArticle(int position) {
        // The position is a list index that counts the header row; out-of-range values are ignored
        // without error.
        if (position >= 0 && position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void notifyArticleChanged(CircleArticleInfo.CircleArticle article) {
        // indexOf relies on the article's equals, so the argument must match an entry already in
        // the list; articles not found are ignored.
        int index = articles.indexOf(article);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * 获取位置对应的文章
     * @param position 索引
     * @return 文章
     */
    public CircleArticleInfo.CircleArticle getArticle(int position) {
        // Returns null instead of throwing for out-of-range positions; with the header on,
        // position 0 returns the placeholder.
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
        return hasHeader && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_ITEM builds a header holder, whose click handler goes on
        // its search area rather than on the whole row.
        switch (viewType) {
            case TYPE_ITEM:
                ArticleViewHolder articleViewHolder = new ArticleViewHolder(inflateView(parent, R.layout.item_copyright));
                bindItemClickListener(articleViewHolder);
                bindItemLongClickListener(articleViewHolder);
                holder = articleViewHolder;
                break;
            default:
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(inflateView(parent, R.layout.item_copyright_header));
                bindViewClickListener(headerViewHolder, headerViewHolder.searchLayout);
                holder = headerViewHolder;
                break;
        }

        return holder;
    }

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private boolean isValidPosition(int position) {
        // getAdapterPosition returns NO_POSITION (-1) while a holder's position is unknown or
        // pending, so every handler checks this before indexing the list.
        return position >= 0 && !articles.isEmpty() && position < articles.size();
    }

    /**
     * Runs only at holder creation: if viewClickListener is still null then, this holder gets no
     * handler even if a listener is set later.
     */
    private void bindViewClickListener(RecyclerView.ViewHolder holder, final View itemView) {
        if (viewClickListener != null) {
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        // For the header row this passes the placeholder at index 0 along with the
                        // search area view.
                        viewClickListener.onItemClick(position, articles.get(position), itemView);
                    }
                }
            });
        }
    }

    /**
     * 为ViewHolder绑定单击事件回调
     * @param holder ViewHolder
     */
    private void bindItemClickListener(RecyclerView.ViewHolder holder) {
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

    /**
     * 为ViewHolder绑定长按事件回调
     * @param holder ViewHolder
     */
    private void bindItemLongClickListener(RecyclerView.ViewHolder holder) {
        if (itemLongClickListener != null) {
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The return value tells the view whether the long press was consumed; invalid
                    // positions return false so it is not.
                    int position = holder.getAdapterPosition();
                    if (!isValidPosition(position)) {
                        return false;
                    } else {
                        return itemLongClickListener.accept(position, articles.get(position));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind; only article rows are filled.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ITEM:
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
                bindArticle(articleViewHolder, position);
                break;
        }
    }

    private void bindArticle(ArticleViewHolder holder, int position) {
        CircleArticleInfo.CircleArticle article = articles.get(position);
        // The outer CircleArticle supplies logo, circle name, time and hash, while the nested
        // article supplies the title.
        CircleArticleInfo.CircleArticle.Article realArticle = article.article;
        // The logo loads through the fragment with rounded corners of avatarRadius, showing the
        // default head image as the placeholder.
        ImageLoader.loadRoundedCornersAndCache(fragment, article.circleLogoUrl, R.mipmap.head_default,
                holder.logoView, avatarRadius);
        holder.circleNameView.setText(article.circleName);
        holder.sendTimeView.setText(article.getTime());
        holder.titleView.setText(realArticle.title);
        holder.hashView.setText(article.articleHash);
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView circleNameView;
        TextView sendTimeView;
        TextView titleView;
        TextView hashView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_circle_logo);
            circleNameView = (TextView) itemView.findViewById(R.id.tv_circle_name);
            sendTimeView = (TextView) itemView.findViewById(R.id.tv_send_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            hashView = (TextView) itemView.findViewById(R.id.tv_article_Hash);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout searchLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            searchLayout = (LinearLayout) itemView.findViewById(R.id.rl_search_layout);
        }
    }
}
