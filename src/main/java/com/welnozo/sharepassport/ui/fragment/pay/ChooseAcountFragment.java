/*
 * Lists the user's assets grouped by platform and, depending on the start mode in the arguments,
 * opens a transfer page or a trade-history page for the tapped coin. Each time the page becomes
 * visible, and on pull-to-refresh, it asks the presenter for bound assets. showBindAssets waits
 * one second, then splits the result into section rows for bound platforms that have coins, plus a
 * list of unbound platforms for the base class's picker. Each coin row keeps its platform object
 * in tags so clicks can read its id, name and balance. initView reads startMode, and
 * onLazyInitView uses it, closing the page when it is missing.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.pay2.PayAccountSourceImpl;
import com.welnozo.sharepassport.presenter.pay.PayMainPresenter;
import com.welnozo.sharepassport.ui.fragment.wallet.TradeHistoryFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.util.ToastUtils;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.framework.image.ImageLoader;

public class ChooseAcountFragment extends BaseTransferFragment<PayMainPresenter, PayAccountSourceImpl>
        implements PaymentContract.BasePaymentView {

    /**
     * Start modes passed to newInstance. MODE_TRANSFER opens a transfer page per coin,
     * MODE_TRADE_HISTORY opens trade history and shows the full-search button, and MODE_EMPTY only
     * adds the footer and ignores clicks.
     */
    public static final int MODE_TRANSFER = 1;
    public static final int MODE_TRADE_HISTORY = 2;
    public static final int MODE_EMPTY = 3;

    @BindView(R.id.sl_refresh)
    SwipeRefreshLayoutWrap refreshLayout;
    @BindView(R.id.rc_list)
    RecyclerView listView;
    BindAssetAdapter adapter;

    /**
     * Rebuilt on every successful load; in transfer mode, click positions index straight into this
     * list.
     */
    List<UIBindAssetEntity> assetList;

    /**
     * Overwritten in initView from the arguments, where a missing key yields -1.
     */
    private int startMode = MODE_TRANSFER;

    @BindView(R.id.btn_full)
    View fullSearchBtn;

    /**
     * A null bundle is replaced with a new one. Any extras the caller put in the bundle stay in
     * the arguments and are later handed on to the transfer page.
     */
    public static ChooseAcountFragment newInstance(int type, Bundle bundle) {

        ChooseAcountFragment fragment = new ChooseAcountFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("startMode", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutResID() {
        return R.layout.fragment_transfer_choose_acount;
    }

    @Override
    protected SwipeRefreshLayoutWrap getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected void initView() {
        super.initView();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle("选择资产");
        hideToolbarRightMenu();
        // Hidden by default; onLazyInitView shows it only in MODE_TRADE_HISTORY.
        fullSearchBtn.setVisibility(View.GONE);
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_red,
                R.color.google_yellow, R.color.google_green);
        // The spinner starts before the first load so canTransfer rejects actions until data
        // arrives.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((PayMainPresenter) mPresenter).loadBindAssets();
            }
        });
        checkCertification();
    }

    /**
     * Reads startMode from the arguments bundle and does nothing else.
     */
    private void checkCertification() {
        Bundle bundle = getArguments();
        startMode = bundle.getInt("startMode", -1);
    }

    @OnClick(R.id.btn_full)
    public void fullSearchClick() {
        if (fullSearchBtn.getVisibility() == View.VISIBLE) {
             // The visibility check means clicks do nothing outside trade-history mode. All four
             // arguments to the trade-history page are null here.
             start(TradeHistoryFragment.newInstance(null, null, null, null),MODE_TRADE_HISTORY);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A missing mode shows a toast and pops the page, so setupRecyclerView never runs.
        if (startMode == - 1) {
            showShortToast("未设置页面显示模式");
            pop();
        } else {
            if (startMode == MODE_TRADE_HISTORY) {
                fullSearchBtn.setVisibility(View.VISIBLE);
            }
            setupRecyclerView();
        }
    }


    private void setupRecyclerView() {
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<UIBindAssetEntity> assets = new ArrayList<>();
        adapter = new BindAssetAdapter(R.layout.item_transfer_choose_acount,
                R.layout.item_transfer_choose_acount_title, assets);
        // The footer built by the base class is added only in transfer and empty modes.
        if (startMode==MODE_TRANSFER||startMode == MODE_EMPTY) {
            View footView = createFootView();
            adapter.addFooterView(footView);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (startMode == MODE_TRANSFER) {
                    // Header rows have no tags, so tapping a platform title lands in the else
                    // branch and only logs.
                    UIBindAssetEntity uiBindAssetEntity = assetList.get(position);
                    if (uiBindAssetEntity.tags != null) {
                        BindAsset bindAsset = (BindAsset) uiBindAssetEntity.tags;
                        Bundle bundle = getArguments();
                        // The fragment's own arguments, still holding startMode and any caller
                        // extras, carry the platform's available RMB balance, id, name and the
                        // tapped coin bean to TransferAcountFragment.
                        bundle.putDouble("mTodayEnableBalance",
                                ((BindAsset) (assetList.get(position).tags)).getAvailableRmb());
                        bundle.putString("platformId",bindAsset.getPlatformId());
                        bundle.putString("platformName",bindAsset.getPlatformName());
                        bundle.putSerializable("coinList",uiBindAssetEntity.t);
                        start(TransferAcountFragment.newInstance(bundle));
                    } else {
                        AppLog.logError("uiBindAssetEntity tags is null.");
                    }
                } else if (startMode == MODE_TRADE_HISTORY) {
                    // This branch reads the adapter's data rather than assetList, and passes the
                    // platform id, the row's header (the platform name), and the coin id and name.
                    UIBindAssetEntity uiBindAssetEntity =
                            (UIBindAssetEntity) ChooseAcountFragment.this.adapter.getData().get(position);
                    if (uiBindAssetEntity == null) {
                        AppLog.logError("uiBindAssetEntity is null.");
                    } else {
                        BindAsset bindAsset = (BindAsset) uiBindAssetEntity.tags;
                        if (bindAsset == null) {
                            AppLog.logError("uiBindAssetEntity tags is null.");
                        } else {
                            String platformId=bindAsset.getPlatformId();
                            String coinId=uiBindAssetEntity.t.getCoinId();
                            start(TradeHistoryFragment.newInstance(platformId, uiBindAssetEntity.header,
                                    coinId,uiBindAssetEntity.t.getName()),MODE_TRADE_HISTORY);
                        }
                    }
                } else if (startMode == MODE_EMPTY) {

                }
            }
        });

        listView.addItemDecoration(new RecycleViewDecoration(getContext(), 1));
        listView.setAdapter(adapter);
    }

    /**
     * Reloads on every return to this page, for example after popping back from a transfer, so
     * balances are refetched each time.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshLayout.setRefreshing(true);
        mPresenter.loadBindAssets();

    }

    /**
     * Blocks transfer actions while the refresh spinner is showing, that is, while assets are
     * still loading.
     */
    @Override protected boolean canTransfer() {
        if (refreshLayout.isRefreshing()) {
            AppLog.logDebug("{getBindAsset is loading now!!,click is not avalible}");
            return false;
        }
        return true;
    }

    @Override protected void loadBindAssets() {
        super.loadBindAssets();
        refreshLayout.setRefreshing(true);

    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(_mActivity, msg);
    }

    @Override
    public void showBindAssets(final ApiBody<List<BindAsset>> apiBody, final String msg) {
        // A detached fragment drops the result without touching views.
        if (isDetached()) {
            AppLog.logDebug("fragment is detached");
            return;
        }
        // The Handler is bound to the calling thread's Looper, and the Runnable runs one second
        // later. Views can be unbound by then, hence the null check on refreshLayout.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // A non-empty msg takes priority over the body. Each failure path calls
                // resetRequesting so a pending picker request is dropped.
                if (msg != null && !msg.isEmpty()) {
                    showShortToast(msg);
                    resetRequesting();
                } else {
                    // A null body counts as status 0 and then falls through to the "data empty"
                    // toast below.
                    int status = apiBody != null ? apiBody.getStatus() : 0;
                    if (status != 0) {
                        showShortToast("绑定资产数据获取失败," + "状态码:" + status);
                        resetRequesting();
                    } else {
                        if (apiBody != null && apiBody.getData() != null) {
                            assetList = new ArrayList<>();
                            bindAssets = new ArrayList<>();
                            List<BindAsset> data = apiBody.getData();
                            for (int i = 0; i < data.size(); i++) {

                                // Example: bound platform A with coins X and Y, unbound platform
                                // B, and bound platform C with no coins give assetList [A header,
                                // X, Y] and bindAssets [B]. C is skipped entirely.
                                BindAsset pItem = data.get(i);
                                //已绑定的平台按币种存入assetList，未绑定的存入bindAssets
                                if (pItem.getBinded()) {
                                    List<BindAsset.CoinListBean> coinListBeans = pItem.getCoinList();
                                    //如果币种列表为空，那么表示没有可用币种，不进行显示
                                    if (coinListBeans == null || coinListBeans.isEmpty()) {
                                        continue;
                                    }
                                    // The header row carries only the platform name; its t and
                                    // tags stay null.
                                    UIBindAssetEntity group = new UIBindAssetEntity(true, pItem.getPlatformName());
                                    assetList.add(group);
                                    for (int j = 0; j < coinListBeans.size(); j++) {
                                        BindAsset.CoinListBean pp = coinListBeans.get(j);
                                        UIBindAssetEntity uipItme = new UIBindAssetEntity(pp);
                                        uipItme.header = pItem.getPlatformName();
                                        // Each coin row keeps the whole platform so a click can
                                        // read the platform id, name and available balance.
                                        uipItme.setTags(pItem);
                                        assetList.add(uipItme);

                                    }
                                } else {
                                    bindAssets.add(pItem);
                                }
                            }
                            // Replaces the adapter's data with the newly built list, so both click
                            // paths see the same rows.
                            adapter.setNewData(assetList);
                            adapter.notifyDataSetChanged();
                            // The picker, if it exists, always receives the latest unbound
                            // platforms.
                            if (bindAssetPicker != null) {
                                bindAssetPicker.setAssets(bindAssets);
                            }
                            // If a picker request was made while loading, it is fulfilled now that
                            // the data has arrived, and the flag is then reset.
                            if (requesting) {
                                showBindAssetPicker();
                                resetRequesting();
                            }
                        } else {
                            showShortToast("绑定资产获取数据为空");
                            resetRequesting();
                        }
                    }
                }
            }
        }, 1000);

    }

    @Override
    public void showCertificationInfo(boolean success, String msg, CertificationInfo certificationInfo) {
        super.showCertificationInfo(success, msg, certificationInfo);
        // After the base class handles the result, an authStatus of 1 turns the spinner back on.
        if (authStatus == 1) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is logged; no other action is taken.
        if (resultCode == Activity.RESULT_OK) {
            AppLog.logDebug();
        }

    }

    /**
     * A section adapter: header rows use the title layout through convertHead, and coin rows use
     * the item layout through convert.
     */
    class BindAssetAdapter extends BaseSectionQuickAdapter<UIBindAssetEntity, BaseViewHolder> {

        public BindAssetAdapter(int layoutResId, int sectionHeadResId, List<UIBindAssetEntity> data) {
            super(layoutResId, sectionHeadResId, data);

        }

        @Override
        protected void convertHead(BaseViewHolder helper, UIBindAssetEntity item) {

            renderHeader(helper, item);
        }

        @Override
        protected void convert(BaseViewHolder helper, UIBindAssetEntity item) {
            renderItem(helper, item);
        }

        protected void renderHeader(BaseViewHolder helper, UIBindAssetEntity item) {
            helper.setText(R.id.tv_header, item.header);
        }

        protected void renderItem(BaseViewHolder helper, UIBindAssetEntity item) {
            BindAsset.CoinListBean coinListBean = item.t;
            String platformName = coinListBean.getName();
            String coinId = coinListBean.getCoinId();
            String logo = coinListBean.getLogo();
            // The displayed amount is asset minus frozen. For example, asset 10.5 and frozen 2.5
            // show NumberFormatter.formatAmount(8.0). The text line joins the coin's name and coin
            // id with a space.
            double asset = coinListBean.getAsset();
            double frozen = coinListBean.getFrozen();
            ImageView iv = helper.getView(R.id.iv_choose_asset_icon);
            ImageLoader.fitCenterAndCache(ChooseAcountFragment.this, logo, R.mipmap.circle_black, iv);

            helper.setText(R.id.tv_platform_name, platformName + " " + coinId);
            helper.setText(R.id.tv_choose_money_count, NumberFormatter.formatAmount(asset - frozen));
        }

    }


    /**
     * The same type serves both kinds of row. The (isHeader, header) constructor makes a platform
     * title row, and the coin constructor makes a row whose t is the coin bean. tags is set only
     * on coin rows and holds the platform BindAsset.
     */
    public class UIBindAssetEntity extends SectionEntity<BindAsset.CoinListBean> {
        public Object tags;

        public UIBindAssetEntity(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public UIBindAssetEntity(BindAsset.CoinListBean bindAsset) {
            super(bindAsset);
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }


    }

}
