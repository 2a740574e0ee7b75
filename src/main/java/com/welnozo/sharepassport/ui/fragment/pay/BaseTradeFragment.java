/*
 * Base for trade screens built on BaseTransferFragment: initView sets up the toolbar and then
 * copies the "status" and "tradeStatusEntity" arguments into fields that subclasses read. With no
 * swipe layout, loading shows a progress dialog instead.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.content.Intent;
import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.sharepassport.pay.TradeDetailActivity;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;

/**
 * 交易类型Fragment
 */

public abstract class BaseTradeFragment<P extends PaymentContract.PaymentPresenter,
        M extends PaymentContract.PaymentModel> extends BaseTransferFragment<P, M> {

    /**
     * -1 when the "status" argument is missing.
     */
    protected int status = -1;
    protected TradeStatus tradeStatus;

    protected void readArguments()
    {
        Bundle bundle=getArguments();
        status=bundle.getInt("status",-1);
        tradeStatus= (TradeStatus) bundle.getSerializable("tradeStatusEntity");

    }

    @Override
    protected void initView()
    {
        super.initView();
        hideToolbarRightMenu();
        showToolbarTitle("转账详情");
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        setSwipeBackEnable(false);
        // Runs after super.initView, so code inside the base initView cannot read status or
        // tradeStatus yet.
        readArguments();
    }

    @Override
    protected SwipeRefreshLayoutWrap getSwipeRefreshLayout() {
        return null;
    }

    protected void openTradeDetail() {
        startActivity(new Intent(getContext(), TradeDetailActivity.class));
    }

}
