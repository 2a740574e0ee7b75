/*
 * Shows an array of input menu items as grid cells that size themselves from an anchor view. Each
 * cell gets the item's icon and title. Its height is half the anchor's current height, so the grid
 * shows two rows. A tap reads the holder's position at click time, checks it against the array,
 * and only then passes the item to the registered listener.
 */
package com.welnozo.sharepassport.im.input;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.sharepassport.R;

import org.renlerix.doraemon.CommonUtils;

public class MenuItemAdapter extends RecyclerView.Adapter {
    private InputMenuItem[] items;
    private View anchorView;
    private OnMenuItemClickListener itemClickListener;

    public MenuItemAdapter(InputMenuItem[] items, View anchorView) {
        this.items = items;
        this.anchorView = anchorView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMenuItemViewHolder is the only factory and always returns a
        // MenuItemViewHolder.
        bindMenuItem((MenuItemAdapter.MenuItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list rather than failing.
        return items != null ? items.length : 0;
    }

    public MenuItemViewHolder createMenuItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taiyiim_menu_item_layout, parent, false);
        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_menu_item);
        return new MenuItemViewHolder(itemView);
    }

    private boolean isValidPosition(int position) {
        // Rejects the negative position that getAdapterPosition returns for a holder that is no
        // longer bound, and any index past the array end.
        return position >= 0 && !CommonUtils.isEmpty(items) && position < items.length;
    }

    public void bindMenuItem(final MenuItemViewHolder holder, int position) {
        final InputMenuItem item = items[position];
        // The value stored as type is used as a drawable resource id.
        holder.icon.setImageResource(item.getType());
        holder.title.setText(item.getTitle());
        // The height is recomputed on every bind. For example, a 400 px anchor gives 200 px cells.
        // Because of this, notifyDataSetChanged after the anchor resizes updates the cells.
        holder.itemView.getLayoutParams().height = anchorView.getHeight() / 2;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of reusing the bind-time parameter,
                // so the item reported matches the holder's current place.
                int position = holder.getAdapterPosition();
                if (isValidPosition(position) && itemClickListener != null) {
                    itemClickListener.onItemClick(items[position], position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    interface OnMenuItemClickListener {
        void onItemClick(InputMenuItem menuItem, int position);
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_menu_item);
            this.title = (TextView) itemView.findViewById(R.id.tv_menu_item);
        }
    }
}
