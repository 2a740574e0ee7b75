/*
 * Shows the bill history, optionally filtered by a platform and coin taken from the arguments,
 * grouped under sticky year-month headers. initView reads the arguments, labels the filter and
 * requests trades from the presenter. The presenter calls showTradeHistory, which after a
 * one-second delay turns each record into a TradeEntry whose month tag feeds the
 * SuspensionDecoration. When the fragment is reused with new arguments, onNewBundle clears the
 * list and requests again. Tapping a row opens TradeDetailActivity for that trade, and rl_next
 * opens ChooseAcountFragment unless a refresh is running.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.payment.TradeHistoryContract;
import com.welnozo.sharepassport.entity.pay.TradeHistoryEntity;
import com.welnozo.sharepassport.pay2.TradeHistorySourceImpl;
import com.welnozo.sharepassport.pay.TradeDetailActivity;
import com.welnozo.sharepassport.presenter.pay.TradeHistoryPresenter;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.fragment.pay.ChooseAcountFragment;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.DateFormatUtils;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleCalculator;
import org.renlerix.scaleview.ScaleTextView;

/**
* 类注释：交易记录, 账单
*/
public class TradeHistoryFragment extends BaseAppFragment<TradeHistoryPresenter,
        TradeHistorySourceImpl> implements TradeHistoryContract.TradeHistoryView {

    /**
     * Bound by view binding from the layout before initView uses them.
     */
    @BindView(R.id.swipe_layout) SwipeRefreshLayoutWrap refreshLayout;
    @BindView(R.id.rl_next) View btnNext;
    @BindView(R.id.tv_asset_type) ScaleTextView assetTypeView;
    @BindView(R.id.rv_id) RecyclerView mRecyclerView;
    private CommonAdapter<TradeEntry> tradeAdapter;

    /**
     * Filter values copied from the arguments by readArguments; null means no filter for that
     * field.
     */
    String platformId = null;
    String coinId = null;
    String platformName = null;
    String coinName = null;

    /**
     * Shared list: both the adapter and the header decoration hold this same reference, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<TradeEntry> trades;

    /**
     * Any argument may be null. A null platformName makes the header read "all", and null ids are
     * sent to the presenter unfiltered.
     */
    public static TradeHistoryFragment newInstance(String platformId, String platformName, String assetType, String assetName) {
        TradeHistoryFragment fragment = new TradeHistoryFragment();

        Bundle args = new Bundle();
        args.putString("platformId", platformId);
        args.putString("platformName", platformName);
        args.putString("coinId", assetType);
        args.putString("coinName", assetName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onNewBundle(Bundle args) {
        super.onNewBundle(args);

        AppLog.logDebug("{onNewBundle arg:}");
        // Clears the old rows and shows the spinner before applyArguments requests the new filter,
        // so stale trades are not shown meanwhile.
        trades.clear();
        tradeAdapter.setData(trades);
        tradeAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        applyArguments(args);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_trade_history;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void initView() {
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();
        showToolbarTitle("账单");

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks account selection while a load is running.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    AppLog.logDebug("refreshlayout is loading now!" );
                    return;
                }

                start(ChooseAcountFragment.newInstance(2, (Bundle) null));
            }
        });

        // Created before setupRecyclerView, because the decoration and the adapter both capture
        // this list.
        trades = new ArrayList<>();
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_red, R.color.google_yellow, R.color.google_green);
        refreshLayout.setRefreshing(true);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTrades();
            }
        });
        applyArguments(getArguments());
        setupRecyclerView();
    }

    /**
     * Chooses the header label. No platform name gives "全部" (all); a platform without a coin name
     * gives just the platform name; both give "platform-coin", for example "A-BTC". It then starts
     * a load.
     */
    private void applyArguments(Bundle args) {
        readArguments(args);

        if(platformName == null || CommonUtils.isEmpty(platformName)) {
            assetTypeView.setText("全部");
        } else if(coinName == null || CommonUtils.isEmpty(coinName)) {
            assetTypeView.setText(platformName);
        } else {
            assetTypeView.setText(platformName + "-" + coinName);
        }

        requestTrades();
    }

    private void requestTrades() {
        // Both the initial load and pull-to-refresh go through here with the fixed arguments
        // shown, plus the current platformId and coinId filters.
        mPresenter.loadTradeHistory(0L, 0L, 3, platformId, coinId, 200);
    }

    /**
     * Missing keys read as null, which clears any filter left from a previous bundle.
     */
    private void readArguments(Bundle args) {
        platformId = args.getString("platformId");
        coinId = args.getString("coinId");
        platformName = args.getString("platformName");
        coinName = args.getString("coinName");
    }

    /**
     * Wraps one trade record with its year-month string. Every entry reports a header, and the
     * decoration uses dateTag as the header text, so trades from the same month share a tag.
     */
    class TradeEntry  implements  ISuspensionInterface {
        public TradeHistoryEntity.DataBean data;
        public String dateTag;

        @Override
        public boolean isShowSuspension() {
            return true;
        }

        @Override
        public String getSuspensionTag() {
            return dateTag;
        }

    }//TradeEntry

    /**
     * Header height 35 dp, title left padding 14 dp and title font 15 dp are each converted to
     * pixels and then scaled by ScaleCalculator before the decoration is configured.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setHasFixedSize(true);
        int height = ScreenUtils.dip2px(getContext(), 35);
        int iHeight = ScaleCalculator.getInstance().scaleTextSize(height);

        int textPadding =  ScreenUtils.dip2px(getContext(), 14);
        int padding = ScaleCalculator.getInstance().scaleTextSize(textPadding);

        int textHeight = ScreenUtils.dip2px(getContext(), 15);
        int iTxetHeight =  ScaleCalculator.getInstance().scaleTextSize(textHeight);

        mRecyclerView.addItemDecoration(new SuspensionDecoration(getContext(), trades). setTitleFontSize(iTxetHeight).setmTitleHeight(iHeight).setColorTitleBg(getContext().getResources()
        .getColor(R.color.suspension_decoration_bg)).setTitleLeftPadding(padding). setColorTitleFont(getContext().getResources().getColor(R.color.suspension_decoration_text_color)));

        tradeAdapter = new CommonAdapter<TradeEntry>(TradeHistoryFragment.this, R.layout.item_bill, trades) {
            @Override
            public void convert(ViewHolder holder, TradeHistoryFragment.TradeEntry  entry) {
                holder.findView(R.id.view_dashed).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                String url = entry.data.getCoinLogo();
                ImageView imageView = (ImageView) holder.findView(R.id.im_head);
                ImageLoader.loadCircleAndCache(TradeHistoryFragment.this, url, R.mipmap.circle_black, imageView);
                ScaleTextView topText = (ScaleTextView) holder.findView(R.id.tv_bill_title);

                // Direction comes from comparing ids. If the current user is the recipient, the
                // row reads income, with a plus sign and the sender's name; otherwise it reads
                // expense, with a minus sign and the recipient's name. The status suffix is
                // appended to either title.
                String currentId =  TYIMClient.getService(UserService.class).getCurrentUserId();
                String toId = entry.data.getToUserId();
                String statusStr = getStatusText(entry);
                ScaleTextView amountView = (ScaleTextView) holder.findView(R.id.tv_bill_money);
                if(currentId.equals(toId)) {
                    topText.setText("收入  " + getStatusText(entry) );
                    ScaleTextView infoView = (ScaleTextView) holder.findView(R.id.tv_bill_info);
                    infoView.setText("来自：" + entry.data.getFromUserName());
                    amountView.setText("+" + NumberFormatter.formatAmount(entry.data.getAmount()));
                } else {
                    topText.setText("支出  " + getStatusText(entry) );
                    ScaleTextView infoView = (ScaleTextView) holder.findView(R.id.tv_bill_info);
                    infoView.setText("给：" + entry.data.getToUserName());
                    amountView.setText("-" + NumberFormatter.formatAmount(entry.data.getAmount()));

                }

                ScaleTextView timeView = (ScaleTextView) holder.findView(R.id.tv_bill_time);
                timeView.setText(DateFormatUtils.formatDateTime(entry.data.getCreateTime()));
            }
        };

        mRecyclerView.setAdapter(tradeAdapter);
        tradeAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(getContext(), TradeDetailActivity.class);
                // position indexes trades, the same list the adapter displays.
                intent.putExtra("tradeNo", trades.get(position).data.getTradeNo());
                getActivity().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Maps the trade status to a title suffix. 0 and 1 share "not received", 2 is "timed out,
     * returned" and 3 is "failed, returned". Any other value gives an empty string, so the title
     * shows only income or expense.
     */
    private String getStatusText(TradeHistoryFragment.TradeEntry entry) {
        int status = entry.data.getStatus();
        String statusStr = "";
        switch (status) {
            case 0:
            case 1:
                statusStr = "（未接收）";
                break;
            case 2:
                statusStr = "（已超时，退回）";
                break;
            case 3:
                statusStr = "（失败，退回）";
                break;
        }

        return statusStr;
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showTradeHistory(final TradeHistoryEntity  response, final String message) {
        // Ignores replies after detach. Otherwise it handles the reply 1000 ms later on the Looper
        // of the thread that called in.
        if (isDetached()) return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner stops on every path, including each early return below.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                // A non-empty message takes priority: it is shown as a toast and the previous rows
                // stay as they are.
                if (message != null && !message.isEmpty()) {
                    showShortToast(message);
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }
                    return;
                }

                // A missing response or data list shows the "list is empty" toast.
                if (response == null || response.getData() == null) {
                        showShortToast("获取交易列表为空");
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(true);
                        }
                        return;
                }

                // A non-zero status shows a failure toast that includes the server's error text.
                if (response == null || response.getStatus() != 0) {
                    String msg = "获取交易列表失败，" + response.getError();
                    showShortToast(msg);
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }
                    return;
                }

                List<TradeHistoryEntity.DataBean> tradeModels = response.getData();
                // An empty result also keeps the previously shown trades.
                if(tradeModels == null || tradeModels.isEmpty()){
                    String msg = "获取交易列表为空";
                    showShortToast(msg);
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }
                    return;
                }

                // Rebuilt in server order. dateTag is the year-month of createTime, which drives
                // the header grouping.
                trades.clear();
                for(int i = 0; i < tradeModels.size(); i++) {
                    TradeHistoryEntity.DataBean bean = tradeModels.get(i);
                    TradeEntry entry = new TradeEntry();
                    entry.data = bean;
                    entry.dateTag = DateFormatUtils.formatYearMonth(bean.getCreateTime());
                    trades.add(entry);
                }

                // Hands the adapter the same list again, then redraws everything.
                tradeAdapter.setData(trades);
                tradeAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
