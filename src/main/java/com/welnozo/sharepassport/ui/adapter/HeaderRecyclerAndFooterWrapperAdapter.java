/*
 * Wraps another RecyclerView adapter and shows header rows before its items and footer rows after
 * them: positions below getHeaderCount are headers, the next getWrappedItemCount positions belong
 * to the wrapped adapter shifted down by the header count, and the rest are footers. Each header
 * or footer is identified by a view type key, HEADER_BASE or FOOTER_BASE plus its index, and
 * onCreateViewHolder uses that key to build a header holder from a layout id, wrap a stored footer
 * View, or delegate. Header data reaches subclasses through bindHeaderData. The header and footer
 * mutators do not notify the RecyclerView, so callers must refresh after changing them.
 */
package com.welnozo.sharepassport.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.welnozo.sharepassport.ui.view.ViewHolder;

public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets view type 1000000 + i and footer i gets 2000000 + i, so the wrapped adapter's
     * view types must avoid these values: onCreateViewHolder checks the header and footer maps
     * before delegating.
     */
    private static final int HEADER_BASE = 1000000;
    private static final int FOOTER_BASE = 2000000;

    /**
     * Each header entry holds one headerId with its data object. The headerId is what
     * onCreateViewHolder hands to ViewHolder.get as the layout.
     */
    private SparseArrayCompat<SparseArrayCompat> headers = new SparseArrayCompat<>();
    /**
     * Footer views are stored as the caller built them and are never bound, only wrapped in a
     * ViewHolder.
     */
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();
    /**
     * Passed to every header and footer ViewHolder.
     */
    private Fragment fragment;

    protected RecyclerView.Adapter wrappedAdapter;

    /**
     * position is the overall adapter position, which for a header equals its index among headers;
     * headerObj is the object stored with headerId.
     */
    protected abstract void bindHeaderData(ViewHolder viewHolder, int position, int headerId ,Object headerObj);

    /**
     * 默认构造函数接受非空的适配器对象
     *
     * @param wrapped
     */
    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter wrapped, Fragment fragment) {
        this.wrappedAdapter = wrapped;
        this.fragment = fragment;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    private int getWrappedItemCount() {
        return (wrappedAdapter != null) ? wrappedAdapter.getItemCount() : 0;
    }

    public boolean isHeaderPosition(int position) {
        // With 2 headers, positions 0 and 1 are headers.
        return getHeaderCount() > position;
    }

    public boolean isFooterPosition(int position) {
        // With 2 headers and 5 wrapped items, positions 7 and up are footers.
        return position >= getHeaderCount() + getWrappedItemCount();
    }

    /**
     * Keys grow from HEADER_BASE in insertion order, and SparseArrayCompat keeps keys sorted, so
     * keyAt(i) in getItemViewType is the i-th header added; the same headerId can be added more
     * than once.
     */
    public void addHeader(int headerId, Object headerObj) {
        SparseArrayCompat data = new SparseArrayCompat();
        data.put(headerId, headerObj);
        headers.put(headers.size() + HEADER_BASE, data);
    }

    /**
     * 设置头的数据内容，替代原来的内容
     * @param headerId
     * @param headerObj
     */
    public void setHeader(int headerId, Object headerObj) {
        boolean exist = false;
        // Every header whose stored headerId matches has its object replaced; a new header is
        // appended only when none matched.
        for (int i = 0; i < headers.size(); i++) {
            SparseArrayCompat header = headers.valueAt(i);
            if (headerId == header.keyAt(0)) {
                exist = true;
                header.setValueAt(0, headerObj);
            }
        }
        // 如果不存在，就添加
        if (!exist) {
            addHeader(headerId, headerObj);
        }
    }

    public void insertHeader(int index, int headerId, Object headerObj) {
        // An index at or beyond the header count appends instead.
        if (headers.size() > index) {
            SparseArrayCompat data = new SparseArrayCompat();
            data.put(headerId, headerObj);
            // Shifts entries up one key from the end down to index, then overwrites index: with
            // headers [a, b] and index 0, the loop gives [a, b, b] then [a, a, b], and setValueAt
            // makes [new, a, b].
            for (int i = headers.size(); i > index; i--) {
                headers.put(i + HEADER_BASE, headers.valueAt(i - 1));
            }
            headers.setValueAt(index, data);
        } else if (headers.size() == index) {
            addHeader(headerId, headerObj);
        } else {
            addHeader(headerId, headerObj);
        }
    }

    public void addFooter(View footerView) {
        footers.put(footers.size() + FOOTER_BASE, footerView);
    }

    public void clearHeaders() {
        headers.clear();
    }

    public void clearFooters() {
        footers.clear();
    }

    /**
     * Leaves exactly one footer, whose view type restarts at FOOTER_BASE.
     */
    public void setFooter(View v) {
        clearFooters();
        addFooter(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Wrapped rows use the wrapped adapter's getItemViewType for the position shifted by
        // the header count.
        return isHeaderPosition(position) ? headers.keyAt(position) :
                (isFooterPosition(position) ? footers.keyAt(position - getHeaderCount() - getWrappedItemCount()) : wrappedAdapter.getItemViewType(position - getHeaderCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        // Header and footer keys are looked up first; any other view type goes to the wrapped
        // adapter.
        if (headers.get(viewType) != null) {
            return ViewHolder.get(fragment, null, parent, headers.get(viewType).keyAt(0), -1);
        } else if (footers.get(viewType) != null) {
            // A new holder wraps the same stored footer View each time this runs.
            return new ViewHolder(fragment, footers.get(viewType));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Reads the header's map back through its view type to recover headerId and the object
            // stored with it.
            int headerId = headers.get(getItemViewType(position)).keyAt(0);
            bindHeaderData((ViewHolder) holder , position , headerId , headers.get(getItemViewType(position)).get(headerId));
            return;
        }
        // Footers get no binding; their content is whatever the stored View already shows.
        if (isFooterPosition(position)) {
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getWrappedItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwards the attach first, then replaces the grid span lookup. Header and footer rows
        // return gridManager.getSpanCount(); other rows defer to the previous lookup, or 1 when there was
        // none.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headers.get(viewType) != null) {
                        return gridManager.getSpanCount();
                    } else if (footers.get(viewType) != null) {
                        return gridManager.getSpanCount();
                    }
                    return (spanSizeLookup != null) ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // For header and footer rows under a StaggeredGridLayoutManager, sets full span so they
        // cover every column; other layout params are left alone.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }
    }
}
