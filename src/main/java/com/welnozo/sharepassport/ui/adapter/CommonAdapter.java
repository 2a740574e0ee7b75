/*
 * Generic RecyclerView adapter that keeps a list of items and one item layout, builds every row
 * holder with ViewHolder.get from either a Fragment or an Activity, and hands each row's item to
 * the subclass's convert. Binding runs from onBindViewHolder to bindItem, which records the
 * position, attaches click and long-click handlers that forward to the optional ItemListener, then
 * calls convert. The list is held by reference: setData, addData and removeItem change it in place
 * where it exists, and refresh the whole view with notifyDataSetChanged when they change it.
 */
package com.welnozo.sharepassport.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter {
    /**
     * Built in the constructor from the fragment's context or from the activity, and kept for
     * subclasses.
     */
    protected LayoutInflater inflater;
    protected Activity activity;
    /**
     * Each constructor sets only one of fragment and activity; createItemViewHolder uses fragment
     * when it is non-null and activity otherwise.
     */
    protected Fragment fragment;
    protected int layoutId;
    /**
     * The caller's list itself, not a copy, so setData and removeItem also change the list the
     * caller passed in; null is allowed and getItemCount treats it as empty.
     */
    protected List<T> data;
    /**
     * Parent from the first createItemViewHolder call; later calls keep it, and the click handlers
     * pass it to the ItemListener.
     */
    protected ViewGroup parent;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires holders of the ViewHolder type, which createItemViewHolder supplies.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Optional; the handlers read it when a tap happens, so setting it after rows are bound still
     * takes effect.
     */
    private ItemListener listener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommonAdapter setListener(ItemListener listener) {
        this.listener = listener;
        return this;
    }

    public ItemListener getListener() {
        return this.listener;
    }

    public CommonAdapter(Fragment fragment, int layoutID, List<T> data) {
        this.fragment = fragment;
        // The fragment must be attached so that getContext returns a context to inflate from.
        this.inflater = LayoutInflater.from(this.fragment.getContext());
        this.layoutId = layoutID;
        this.data = data;
    }

    public CommonAdapter(Activity v, int layoutID, List<T> data) {
        this.activity = v;
        this.inflater = LayoutInflater.from(this.activity);
        this.layoutId = layoutID;
        this.data = data;
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        final ViewHolder holder = (this.fragment != null) ? ViewHolder.get(fragment, null, parent, layoutId, -1) : ViewHolder.get(activity, null, parent, layoutId, -1);
        if (this.parent == null) {
            this.parent = parent;
        }
        return holder;
    }

    protected int getViewHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Subclasses override this to return false for view types that should get no click handlers;
     * the default makes every row clickable.
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }

    /**
     * Unlike bindListeners, these handlers ask the holder for its adapter position when the tap
     * happens instead of using the position from bind time.
     */
    @Deprecated
    protected void setClickListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
        if (isItemClickable(viewType)) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (listener != null) {
                        int position = getViewHolderPosition(holder);
                        listener.onItemClick(parent, view, data.get(position), position);
                    }
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    boolean ret = false;
                    if (listener != null) {
                        int position = getViewHolderPosition(holder);
                        ret = listener.onItemLongClick(parent, view, data.get(position), position);
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * Listeners are attached before convert, so a convert that sets its own click listener on the
     * convert view replaces the adapter's.
     */
    public void bindItem(ViewHolder holder, final int position) {
        holder.setPosition(position);
        bindListeners(position, holder);
        convert(holder, data.get(position));
    }

    protected void bindListeners(final int position, final ViewHolder holder) {
        // getItemViewType here is this adapter's own, which is 0 for every row unless a subclass
        // overrides it.
        if (isItemClickable(getItemViewType(position))) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The position is fixed at bind time, but data.get runs when the tap happens,
                    // so it reads whatever is at that index then.
                    if (listener != null) {
                        listener.onItemClick(parent, view, data.get(position), position);
                    }
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    boolean ret = false;
                    if (listener != null) {
                        // Like the click, long click reports the row's position in this adapter's
                        // list, captured at bind; a header wrapper's position would count headers.
                        ret = listener.onItemLongClick(parent, view, data.get(position), position);
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * 把一条数据绑定到条目视图上
     *
     * @param baseViewHolder
     * @param t
     */
    public abstract void convert(ViewHolder baseViewHolder, T t);

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * 设置数据，会刷新界面
     *
     * @param dataList
     */
    public void setData(List<T> dataList) {
        // When a list already exists it is refilled in place, so the object handed to the
        // constructor stays the adapter's list.
        if (data != null) {
            if (dataList != null) {
                // Copying first lets dataList be the adapter's own list: setData(getData()) with 3
                // items copies 3, clears, and adds 3 back, where clearing first would leave 0.
                List<T> tmp = new ArrayList<>();
                tmp.addAll(dataList);
                data.clear();
                data.addAll(tmp);
            } else {
                data.clear();
            }
        } else {
            // With no list yet, the passed list, possibly null, is adopted by reference.
            this.data = dataList;
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored: with 3 items, position 3 or -1 changes nothing and
        // triggers no refresh.
        if (data != null && data.size() > position && position > -1) {
            data.remove(position);
            notifyDataSetChanged();

        }
    }

    public void addData(List<T> dataList) {
        if (dataList != null) {
            // The copy means that when no list existed, the adapter takes a new list rather than
            // the caller's.
            List<T> copyList = new ArrayList<>();
            copyList.addAll(dataList);
            if (data != null) {
                data.addAll(copyList);
            } else {
                data = copyList;
            }
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Returns null instead of throwing for a null list or a position outside 0 to size-1.
        return position > -1 && data != null && data.size() > position ? data.get(position) : null;
    }
}
