/*
 * Connects the trade history fragment's fields to views in an inflated layout, then releases them
 * again. The constructor looks up each view by id in the source view and assigns it to the
 * fragment. unbind clears the same four fields, and a binding can be unbound only once.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;

import org.renlerix.scaleview.ScaleTextView;

public class TradeHistoryFragment_ViewBinding implements Unbinder {
    private TradeHistoryFragment target;

    @UiThread
    public TradeHistoryFragment_ViewBinding(TradeHistoryFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from source, so a layout missing any of
        // these views fails here rather than leaving a null field; the quoted string names the
        // field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_id, "field 'mRecyclerView'", RecyclerView.class);
        // btnNext is looked up without a type, so it stays a plain View.
        target.btnNext = Utils.findRequiredView(source, R.id.rl_next, "field 'btnNext'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'refreshLayout'", SwipeRefreshLayoutWrap.class);
        target.assetTypeView = Utils.findRequiredViewAsType(source, R.id.tv_asset_type, "field 'assetTypeView'", ScaleTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeHistoryFragment target = this.target;
        // Clearing the stored target before the fields makes a second unbind call throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.btnNext = null;
        target.refreshLayout = null;
        target.assetTypeView = null;
    }
}
