/*
 * Shows user records as rows with a rounded avatar, the user name and a block button whose text
 * and colours follow whether UserService currently reports the user as blocked. Callers fill the
 * list with replaceUsers or appendUsers and shrink it with removeUser, and each of these sends the
 * matching RecyclerView notification. Click, long-click and block-button listeners are attached in
 * onCreateViewHolder, so they must be set before the RecyclerView creates holders. Each handler
 * looks up the holder's current adapter position and passes that row's user along with the view.
 */
package com.welnozo.sharepassport.ui.adapter.block;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.adapter.ItemChildClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemLongClickListener;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;

public class BlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Fragment fragment;
    private List<TYIMUserInfo> users = new ArrayList<>();

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private ItemChildClickListener childClickListener;

    /**
     * Avatar corner radius, converted once from 4 dp to pixels for the fragment's screen density.
     */
    private int cornerRadius;

    public BlockAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.cornerRadius = ScreenUtils.dip2px(fragment.getContext(), 4.0f);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setChildClickListener(ItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter; a full data-set change is reported because every row may differ.
     */
    public void replaceUsers(List<TYIMUserInfo> users) {
        this.users.clear();
        this.users.addAll(users);

        notifyDataSetChanged();
    }

    public void appendUsers(List<TYIMUserInfo> users) {
        // The old size is the first inserted index: with 10 rows and 5 new users, rows 10 to 14
        // are reported as inserted.
        int start = this.users.size();
        this.users.addAll(users);

        notifyItemRangeInserted(start, users.size());
    }

    public void removeUser(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (position < 0 || position >= users.size()) return ;

        users.remove(position);
        notifyItemRemoved(position);
    }

    public void notifyUserChanged(TYIMUserInfo userInfo) {
        // indexOf compares with equals and finds only the first match; a user who is not in the
        // list changes nothing.
        int position = users.indexOf(userInfo);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Returns null for any position outside the list.
     */
    public TYIMUserInfo getUser(int position) {
        if (position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(inflateItemView(parent, R.layout.item_block));

        // Listeners are wired when the holder is created, not on bind. A listener set
        // later reaches only holders created after that.
        attachItemClickListener(holder);
        attachItemLongClickListener(holder);
        attachChildClickListener(holder, holder.blockButton);

        return holder;
    }

    private View inflateItemView(ViewGroup parent, int layoutID) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
    }

    /**
     * getAdapterPosition returns NO_POSITION (-1) when the holder is no longer tied to a row, so
     * this check drops clicks on such holders.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && !users.isEmpty() && position < users.size();
    }

    /**
     * The listener receives the same child view that was clicked, so it can branch on that view's
     * id.
     */
    private void attachChildClickListener(final RecyclerView.ViewHolder holder, final View view) {
        if (childClickListener != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        childClickListener.onItemChildClick(position, users.get(position), view);
                    }
                }
            });
        }
    }

    private void attachItemClickListener(final RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (isValidPosition(position)) {
                        itemClickListener.onItemClick(position, users.get(position), view);
                    }
                }
            });
        }
    }

    private void attachItemLongClickListener(final RecyclerView.ViewHolder holder) {
        if (itemLongClickListener != null) {
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getAdapterPosition();
                    // An invalid position returns false, so the long press is not consumed.
                    return isValidPosition(position)
                            && itemLongClickListener.onItemLongClick(position, users.get(position), view);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    private void bindItem(ItemViewHolder holder, int position) {
        TYIMUserInfo userInfo = users.get(position);

        ImageLoader.loadRoundedCornersAndCache(fragment, userInfo.thumbAvatarUrl, R.mipmap.head_default,
                holder.logoView, cornerRadius);
        holder.nameView.setText(userInfo.userName);
        // Blocked state is read from UserService on every bind instead of being stored with the
        // row, so notifyItemChanged after a block or unblock is enough to refresh the button.
        if (TYIMClient.getService(UserService.class).isBlockedUser(userInfo.userId)) {
            holder.blockButton.setText(fragment.getString(R.string.blocked));
            holder.blockButton.setTextColor(fragment.getResources().getColor(R.color.white));
            holder.blockButton.setBackgroundResource(R.drawable.selector_btn_red_radius_4);
        } else {
            holder.blockButton.setText(fragment.getString(R.string.block));
            holder.blockButton.setTextColor(fragment.getResources().getColor(R.color.text_color_description));
            holder.blockButton.setBackgroundResource(R.drawable.selector_btn_white_radius_4);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView blockButton;
        TextView nameView;
        View lineView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across binds.
            logoView = (ImageView) itemView.findViewById(R.id.iv_user_logo);
            blockButton = (TextView) itemView.findViewById(R.id.tv_block);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
