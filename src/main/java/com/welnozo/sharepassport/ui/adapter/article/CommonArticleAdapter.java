/*
 * Feeds a RecyclerView with article rows for a hosting swipe-back fragment, optionally led by a
 * search header row. When showHeader has been called, index 0 of the backing list holds a
 * placeholder entry, so adapter positions equal list indices and callbacks get the placeholder at
 * position 0. Each row's view type depends on whether its article has a thumbnail or image URL.
 * Listeners are attached once, when a holder is created, and look up the row's position only when
 * tapped. Listener setters must therefore be called before the list first lays out its rows.
 * Binding fills in circle info, follow state from the IM user service, counts, the original marker
 * and the image.
 */
package com.welnozo.sharepassport.ui.adapter.article;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.ItemFilter;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.view.dialog.ShareDialog2;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.util.ToastUtils;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ImageUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.base.BaseSwipeBackFragment;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleImageView;

public class CommonArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; TYPE_HEADER is returned only for position 0 while hasHeader is set.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NO_IMAGE = 1;
    private static final int TYPE_HAVE_IMAGE = 2;
    private BaseSwipeBackFragment host;

    /**
     * Backing list for every row; while hasHeader is true, index 0 is headerPlaceholder and real
     * articles start at 1.
     */
    private List<CircleArticleInfo.CircleArticle> articles = new ArrayList<>();
    private boolean hasHeader;
    /**
     * Marker entry occupying the header slot; getItemViewType checks position 0 before reading any
     * article data, so its inner article is never inspected for the header row.
     */
    private CircleArticleInfo.CircleArticle headerPlaceholder = new CircleArticleInfo.CircleArticle();
    private ItemSelectListener clickListener;
    private ItemFilter longClickListener;
    private ItemClickListener childClickListener;
    /**
     * Corner radius for circle logos: 4 dp converted once to pixels for the host's screen density.
     */
    private int cornerRadius;
    private String keyword;
    /**
     * Created on the first share tap and reused afterwards, with its content swapped on each later
     * tap.
     */
    private ShareDialog2 shareDialog;

    public CommonArticleAdapter(BaseSwipeBackFragment host) {
        this.host = host;
        // Reads the host's context here, so the fragment must already be attached when the adapter
        // is built.
        this.cornerRadius = ScreenUtils.dip2px(host.getContext(), 4);
    }

    public void setItemClickListener(ItemSelectListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(ItemFilter listener) {
        this.longClickListener = listener;
    }

    public void setOnItemChildClickListener(ItemClickListener listener) {
        this.childClickListener = listener;
    }

    /**
     * Shifts every existing row down by one by inserting the placeholder at index 0, then redraws
     * the whole list.
     */
    public void showHeader() {
        hasHeader = true;
        articles.add(0, headerPlaceholder);
        notifyDataSetChanged();
    }

    public void replaceArticles(List<CircleArticleInfo.CircleArticle> list) {
        articles.clear();
        // clear() also drops the placeholder, so it is re-inserted first to keep the header at
        // position 0 after a replace.
        if (hasHeader) articles.add(0, headerPlaceholder);
        if (!CommonUtils.isEmpty(list)) {
            articles.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts a non-null list either just below the header or at the end, then reports only that
     * range. Example: with a header and 10 rows, inserting 3 at the head uses index 1 and notifies
     * positions 1 to 3. Appending them instead uses index 11 and notifies 11 to 13.
     */
    public void addArticles(List<CircleArticleInfo.CircleArticle> list, boolean insetHead) {
        int index;
        if (insetHead) {
            index = hasHeader ? 1 : 0;
            articles.addAll(index, list);
        } else {
            index = articles.size();
            articles.addAll(list);
        }

        notifyItemRangeInserted(index, list.size());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Takes an adapter position, which already counts the header row; positions outside the list
     * are ignored silently.
     */
    public void removeArticle(int position) {
        if (position >= 0 && position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Finds the row with indexOf, which uses equals, and redraws only the first match. The article
     * must already be in the list and be changed in place; one that is not found is ignored.
     */
    public void updateArticle(CircleArticleInfo.CircleArticle article) {
        int index = articles.indexOf(article);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Returns null for out-of-range positions; at position 0 with a header it returns the
     * placeholder.
     */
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
        if (hasHeader && position == 0) return TYPE_HEADER;
        CircleArticleInfo.CircleArticle.Article data = articles.get(position).article;
        // A row counts as imageless only when both the thumbnail and the URL are empty; either one
        // alone gives TYPE_HAVE_IMAGE.
        if (TextUtils.isEmpty(data.getImageThumb()) && TextUtils.isEmpty(data.getImageUrl())) return TYPE_NO_IMAGE;

        return TYPE_HAVE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_NO_IMAGE: {
                NoImageViewHolder noImageHolder = new NoImageViewHolder(
                        inflateView(parent, R.layout.item_common_article_no_image));
                holder = noImageHolder;
                bindItemClick(holder);
                setItemLongClickListener(holder);
                // The follow button is wired as a child click, and the view is passed along so the
                // listener can tell which child was tapped.
                bindChildClick(holder, noImageHolder.concernButton);
                bindActionClicks(noImageHolder);
                break;
            }
            case TYPE_HAVE_IMAGE: {
                HaveImageViewHolder haveImageHolder = new HaveImageViewHolder(
                        inflateView(parent, R.layout.item_common_article_have_image));
                holder = haveImageHolder;
                bindItemClick(holder);
                setItemLongClickListener(holder);
                bindChildClick(holder, haveImageHolder.concernButton);
                bindActionClicks(haveImageHolder);
                break;
            }
            // Header rows get neither item click nor long click, only the search area as a child
            // click.
            default: { //TYPE_HEADER
                HeaderViewHolder headerHolder = new HeaderViewHolder(
                        inflateView(parent, R.layout.item_hot_article_header));
                holder = headerHolder;
                bindChildClick(holder, headerHolder.searchLayout);
            }
        }
        return holder;
    }

    private View inflateView(ViewGroup parent, int layout) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are resolved.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Rejects NO_POSITION (-1), which getAdapterPosition returns while a holder is being removed
     * or is waiting for a layout pass.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && !articles.isEmpty() && position < articles.size();
    }

    private void bindActionClicks(final NoImageViewHolder viewHolder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because rows move after inserts and removals
                // and a position captured at creation would go stale.
                final int position = viewHolder.getAdapterPosition();
                if (!isValidPosition(position)) return;

                switch (v.getId()) {
                    // The like action only shows a toast.
                    case R.id.tv_up_count:
                        ToastUtils.showToast(host.getContext(), "点赞");
                        break;
                    case R.id.tv_comment_count:
                        // Opens the detail screen by posting a FragmentTarget event that carries
                        // the tapped article, then shows a toast.
                        EventBus.getDefault().post(new FragmentTarget(DetailFragment.newInstance(
                                false, new ContentEntity(articles.get(position)))));
                        ToastUtils.showToast(host.getContext(), "评论");
                        break;
                    case R.id.tv_share_count:
                        showShareDialog(position);
                        break;
                }
            }
        };

        viewHolder.shareCountText.setOnClickListener(listener);
        viewHolder.commentCountText.setOnClickListener(listener);
        viewHolder.upCountText.setOnClickListener(listener);
    }

    /**
     * The first call builds the dialog and hides its entries once. Later calls only replace its
     * content, so the same dialog instance is shown each time.
     */
    private void showShareDialog(final int position) {
        if(this.shareDialog == null) {
            ContentEntity content = new ContentEntity(articles.get(position));
            this.shareDialog = new ShareDialog2(host, content);
            shareDialog.hideEntries();
        } else {
            this.shareDialog.setContent(new ContentEntity(articles.get(position)));
        }
        shareDialog.show();
    }

    /**
     * Attaches nothing when no child listener is set at creation time; holders created before
     * setOnItemChildClickListener stay without one.
     */
    private void bindChildClick(final RecyclerView.ViewHolder viewHolder, final View view) {
        if (childClickListener != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        childClickListener.onItemClick(position, articles.get(position), view);
                    }
                }
            });
        }
    }

    private void bindItemClick(final RecyclerView.ViewHolder viewHolder) {
        if (clickListener != null) {
            viewHolder.itemView.setClickable(true);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        clickListener.onItemSelect(position, articles.get(position));
                    }
                }
            });
        }
    }

    private void setItemLongClickListener(final RecyclerView.ViewHolder viewHolder) {
        if (longClickListener != null) {
            viewHolder.itemView.setLongClickable(true);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    // Returning false leaves the long press unconsumed when the row is no longer
                    // valid.
                    if (!isValidPosition(position)) return false;

                    // The filter's result decides whether the long press is consumed.
                    return longClickListener.accept(position, articles.get(position));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have no case here, so they receive no binding.
        switch (getItemViewType(position)) {
            case TYPE_NO_IMAGE:
                bindNoImageItem((NoImageViewHolder) holder, position);
                break;
            case TYPE_HAVE_IMAGE:
                bindHaveImageItem((HaveImageViewHolder) holder, position);
                break;
        }
    }

    /**
     * Fills the fields shared by both article layouts and returns the inner article, so
     * bindHaveImageItem can reuse it without looking it up again.
     */
    private CircleArticleInfo.CircleArticle.Article bindNoImageItem(NoImageViewHolder holder, int position) {
        CircleArticleInfo.CircleArticle item = articles.get(position);
        CircleArticleInfo.CircleArticle.Article itemInfo = item.article;

        ImageLoader.loadRoundedCornersAndCache(host, item.circleLogoUrl, R.mipmap.head_default,
                holder.circleLogo, cornerRadius);
        holder.circleName.setText(item.circleName);
        holder.sendTime.setText(item.getTime());
        // Follow state is queried from the IM user service on every bind. Both branches set text,
        // color, background and clickability because holders are recycled between followed and
        // unfollowed circles. In the followed branch the button is made unclickable, so taps on it
        // are not delivered as clicks.
        if(TYIMClient.getService(UserService.class).isFollowedUser(item.circleId)) {
            holder.concernButton.setText("已关注");
            holder.concernButton.setTextColor(host.getResources().getColor(R.color.text_color_time));
            holder.concernButton.setBackgroundResource(R.drawable.bg_follow_off);
            holder.concernButton.setClickable(false);
        } else {
            holder.concernButton.setText("+ 关注");
            holder.concernButton.setTextColor(host.getResources().getColor(R.color.text_color_remind));
            holder.concernButton.setBackgroundResource(R.drawable.selector_btn_toolbar_concern);
            holder.concernButton.setClickable(true);
        }
        holder.titleText.setText(itemInfo.title);
        holder.digestText.setText(itemInfo.summary);
        holder.readCountText.setText(NumberFormatter.formatLongCount(item.readCount));
        holder.shareCountText.setText(NumberFormatter.formatLongCount(item.shareCount));
        holder.commentCountText.setText(NumberFormatter.formatLongCount(item.commentCount));
        holder.upCountText.setText(NumberFormatter.formatLongCount(item.upCount));
        // Visibility is set in both branches so a recycled holder does not keep the original
        // marker from an earlier row.
        if(item.isOriginal) {
            holder.chainImage.setVisibility(View.VISIBLE);
        } else {
            holder.chainImage.setVisibility(View.GONE);
        }

        return itemInfo;
    }

    private void bindHaveImageItem(HaveImageViewHolder holder, int position) {
        CircleArticleInfo.CircleArticle.Article itemInfo = bindNoImageItem(holder, position);

        // The base64 thumbnail is preferred and decoded synchronously into a bitmap; the URL is
        // loaded only when no thumbnail exists. This view type guarantees that one of the two is
        // present.
        if (!TextUtils.isEmpty(itemInfo.getImageThumb())) {
            holder.articleImage.setImageBitmap(ImageUtils.base64ToBitmap(itemInfo.getImageThumb()));
        } else if (!TextUtils.isEmpty(itemInfo.getImageUrl())) {
            ImageLoader.centerCropAndCache(host, itemInfo.getImageUrl(), 0, holder.articleImage);
        }
    }

    /**
     * Holder for the header row; only its search layout is interactive.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout searchLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            searchLayout = (LinearLayout) itemView.findViewById(R.id.rl_search_layout);
        }
    }

    /**
     * Looks up every shared article view once. HaveImageViewHolder extends this class, so
     * bindNoImageItem works for both layouts.
     */
    class NoImageViewHolder extends RecyclerView.ViewHolder {

        ImageView circleLogo;
        TextView circleName, sendTime,concernButton, titleText,digestText;
        TextView readCountText, shareCountText, commentCountText, upCountText;
        ScaleImageView chainImage;

        public NoImageViewHolder(View itemView) {
            super(itemView);
            circleLogo = (ImageView) itemView.findViewById(R.id.iv_circle_logo);
            circleName = (TextView) itemView.findViewById(R.id.tv_circle_name);
            sendTime = (TextView) itemView.findViewById(R.id.tv_send_time);
            concernButton = (TextView) itemView.findViewById(R.id.tv_concern_circle);
            titleText = (TextView) itemView.findViewById(R.id.tv_article_title);
            digestText = (TextView) itemView.findViewById(R.id.tv_article_digest);
            readCountText = (TextView) itemView.findViewById(R.id.tv_read_count);
            shareCountText = (TextView) itemView.findViewById(R.id.tv_share_count);
            commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
            upCountText = (TextView) itemView.findViewById(R.id.tv_up_count);
            chainImage = (ScaleImageView) itemView.findViewById(R.id.iv_chain);
        }
    }

    /**
     * Adds the article image view; both layouts must use the same ids for the shared fields.
     */
    class HaveImageViewHolder extends NoImageViewHolder {

        ImageView articleImage;

        public HaveImageViewHolder(View itemView) {
            super(itemView);
            articleImage = (ImageView) itemView.findViewById(R.id.iv_article_image);
        }
    }
}
