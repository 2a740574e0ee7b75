/*
 * A placeholder page in the trade flow that shows a fixed layout. It provides no swipe refresh
 * layout and discards error messages.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.pay2.TradeSourceImpl;
import com.welnozo.sharepassport.presenter.pay.TradeStatusPresenter;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;

public class EmptyFragment extends BaseTradeFragment<TradeStatusPresenter, TradeSourceImpl> {
    public static EmptyFragment newInstance() {
        // BaseTradeFragment reads its arguments in initView, so the placeholder gets an empty set.
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_empty;
    }

    @Override
    protected SwipeRefreshLayoutWrap getSwipeRefreshLayout() {
        // This page has no pull-to-refresh, so there is no layout to hand to the base class.
        return null;
    }

    /**
     * Errors reported to this page are discarded without any message.
     */
    @Override
    public void showError(String msg) {

    }


}
