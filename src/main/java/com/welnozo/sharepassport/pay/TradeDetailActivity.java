/*
 * Looks up a trade by its number and shows the screen that fits the trade's state and the current
 * user's side of it. initView takes tradeNo from the launching intent and asks the presenter to
 * confirmTrade; the answer comes back through showTradeStatus, which swaps in the right fragment
 * in place of the EmptyFragment placeholder. A new intent or a BindAssetsSuccess event repeats the
 * query, and tradeNo is the state all these paths share.
 */
package com.welnozo.sharepassport.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.AcceptMoney;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.BindAssetsSuccess;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.pay2.TradeSourceImpl;
import com.welnozo.sharepassport.presenter.pay.TradeStatusPresenter;
import com.welnozo.sharepassport.ui.fragment.pay.EmptyFragment;
import com.welnozo.sharepassport.ui.fragment.pay.TradeConfirmFragment;
import com.welnozo.sharepassport.ui.fragment.pay.TradeDetailFragment;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeDetailActivity extends BaseAppActivity<TradeStatusPresenter, TradeSourceImpl> implements PaymentContract.ReceiveMoneyView {
    private String tradeNo;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initRootFragment(Bundle savedInstanceState) {
        super.initRootFragment(savedInstanceState);
        // Loaded unconditionally as a blank root so the container is filled while the query runs;
        // routeByTradeStatus later replaces it.
        loadRootFragment(R.id.fl_container_main, EmptyFragment.newInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logDebug();
        // A new intent with a tradeNo queries that trade; one without (openTradeDetail) repeats the
        // query for the current trade.
        if (intent.hasExtra("tradeNo")) tradeNo = intent.getStringExtra("tradeNo");
        mPresenter.confirmTrade(tradeNo);
        // The dialog is closed by cancelProgressDialog at the start of showTradeStatus, whichever
        // branch that method takes.
        showProgressDialog(getContext().getString(R.string.string_loading_text));
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so onBindAssetsSuccess is delivered only
        // between the two.
        EventBus.getDefault().register(this);
        tradeNo = getIntent().getStringExtra("tradeNo");
        // A missing or empty tradeNo only shows a toast; no query starts, so the placeholder
        // fragment stays on screen.
        if (tradeNo == null) {
            showShortToast("交易id未空");
        } else if (tradeNo != null && tradeNo.isEmpty()) {
            showShortToast("交易id未空");
        } else {//开始查询交易状态
            mPresenter.confirmTrade(tradeNo);
            showProgressDialog(getContext().getString(R.string.string_loading_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After assets are bound the same trade is queried again, so the screen follows the trade's
     * new state.
     */
    @Subscribe
    public void onBindAssetsSuccess(BindAssetsSuccess e) {
        mPresenter.confirmTrade(tradeNo);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Checks in order: a non-empty errorMsg wins; otherwise the trade is routed only when the
     * response status is 0 and data is present; anything else, such as status 0 with null data,
     * gives a failure toast with the response's error text, or no text if tradeStatus is null.
     */
    @Override
    public void showTradeStatus(TradeStatus tradeStatus, String errorMsg) {
        cancelProgressDialog();
        if (errorMsg != null && !errorMsg.isEmpty()) {
            showShortToast(errorMsg);
        } else if (tradeStatus != null && tradeStatus.getStatus() == 0 && tradeStatus.getData() != null) {
            routeByTradeStatus(tradeStatus);
        } else {
            showShortToast("查询交易失败，" + (tradeStatus != null ? tradeStatus.getError() : ""));
        }
    }

    private void routeByTradeStatus(TradeStatus tradeStatus) {
        int status = tradeStatus.getData().getStatus();
        // getIntent still returns the launching intent, because onNewIntent does not call
        // setIntent, so the bundle carries the original extras with the current tradeNo and the
        // status result added on top.
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("status", status);
        bundle.putString("tradeNo", tradeNo);
        bundle.putSerializable("tradeStatusEntity", tradeStatus);
        String userId = TYIMClient.getService(UserService.class).getCurrentUserId();
        // Trade status 0 shows the sender TradeDetailFragment and anyone else
        // TradeConfirmFragment; status 1 shows the recipient TradeConfirmFragment and anyone else
        // the detail; statuses 2 to 4 show the detail; any other value leaves the current fragment
        // in place.
        switch (status) {
            case 0:
                if (tradeStatus.getData().getFromUserId().equals(userId)) {//转出方id == 当前用户
                    //发起方
                    replaceLoadRootFragment(R.id.fl_container_main, TradeDetailFragment.newInstance(bundle), false);
                } else {
                    //目的方
                    replaceLoadRootFragment(R.id.fl_container_main, TradeConfirmFragment.newInstance(bundle), false);
                }
                break;
            case 1:
                if (userId.equals(tradeStatus.getData().getToUserId())) {//转入方id == 当前用户id
                    //目的方
                    replaceLoadRootFragment(R.id.fl_container_main, TradeConfirmFragment.newInstance(bundle), false);
                } else {
                    replaceLoadRootFragment(R.id.fl_container_main, TradeDetailFragment.newInstance(bundle), false);
                }
                break;
            case 2:
                replaceLoadRootFragment(R.id.fl_container_main, TradeDetailFragment.newInstance(bundle), false);
                break;
            case 3:
                replaceLoadRootFragment(R.id.fl_container_main, TradeDetailFragment.newInstance(bundle), false);
                break;
            case 4:
                replaceLoadRootFragment(R.id.fl_container_main, TradeDetailFragment.newInstance(bundle), false);
                break;
        }
    }

    /**
     * Only failures are reported here; a successful acceptance shows nothing from this activity.
     */
    @Override
    public void showAcceptMoney(AcceptMoney acceptMoney, String errorMsg) {
        if (errorMsg != null && !errorMsg.isEmpty()) {
            showShortToast(errorMsg);
        }
    }

    @Override
    public void showMoneyPwdStatus(boolean isSuccess, String msg, MoneyPwdStatus moneyPwdStatus) {

    }

    @Override
    public void showBindAssets(ApiBody<List<BindAsset>> responeBindAssetsBody, String msg) {

    }

    @Override
    public void showCertificationInfo(boolean isSuccess, String msg, CertificationInfo certificationInfo) {

    }

    @Override
    public void showPayResult(int responseCode, String msg) {

    }
}
