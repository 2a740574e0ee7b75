/*
 * Shows the user's wallet as a list with one row per coin on each bound payment platform, plus an
 * empty-state tip when there is nothing to show. Each time the fragment becomes visible, and on
 * pull-to-refresh, it asks the presenter for bound assets. The presenter answers through
 * showBindAssets, which stops the spinner, keeps a raw copy in bindAssets and flattens it through
 * refreshWalletList into walletEntities. walletEntities is the same list the adapter was built on,
 * so refilling it and notifying redraws the rows. Row and toolbar menu clicks open
 * TradeHistoryFragment or the account manager screen.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.pay2.PayAccountSourceImpl;
import com.welnozo.sharepassport.presenter.pay.PayMainPresenter;
import com.welnozo.sharepassport.ui.fragment.pay.BaseTransferFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.wallet.ManagerAcountActivity;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleCalculator;
import org.renlerix.scaleview.ScaleRoundedImageView;

/**
* 类注释：  钱包首页
*/
public class MineWalletFragment extends BaseTransferFragment<PayMainPresenter, PayAccountSourceImpl> implements PaymentContract.PaymentView{
    /**
     * Injected by MineWalletFragment_ViewBinding once the layout is inflated, and set back to null
     * when the binding is unbound.
     */
    @BindView(R.id.rc_wallet_list)
    RecyclerView walletListView;
    @BindView(R.id.rl_empty_tip)
    View emptyTipView;
    @BindView(R.id.sl_refresh)
    SwipeRefreshLayoutWrap swipeRefreshLayout;

    /**
     * Built in dismissCertifyDialog during initView; showBindAssets calls it without a null check,
     * so that setup must run first.
     */
    WalletAdapter walletAdapter;
    /**
     * Flattened display rows. This exact list instance is handed to the adapter, so clearing and
     * refilling it changes what the adapter shows.
     */
    List<UIWalletEntity> walletEntities = new ArrayList<>();
    /**
     * Raw copy of the last successful response, unbound platforms included; the account manager
     * screen receives it whole.
     */
    ArrayList<BindAsset> bindAssets = new ArrayList<>();

    /**
     * The bundle becomes the fragment's arguments, which the toolbar menu later reads and adds
     * "walletData" to.
     */
    public static MineWalletFragment newInstance(Bundle bundle) {
        MineWalletFragment fragment = new MineWalletFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SwipeRefreshLayoutWrap getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected void initView() {
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarRightImageMenu(R.drawable.toolbar_more);
        showToolbarTitle("我的钱包");
        setSwipeBackEnable(false);
        // Sets up the recycler view and adapter; it must run before any showBindAssets response
        // arrives.
        dismissCertifyDialog();
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_red, R.color.google_yellow, R.color.google_green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the swipe is turned off again in showBindAssets.
                mPresenter.loadBindAssets();
            }
        });
    }
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every return to the screen, and shows the spinner by hand because a load
        // started in code does not show it.
        mPresenter.loadBindAssets();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * Turns platforms into coin rows. For example, platform A bound with coins X and Y, plus
     * platform B unbound with coin Z, gives two rows, A/X and A/Y. Null or empty input, or no
     * bound platform with coins, leaves the list empty and shows the empty tip.
     */
    private void refreshWalletList(List<BindAsset> bindAssets) {
        if (null == bindAssets || bindAssets.isEmpty()) {
            walletEntities.clear();
            checkCertification();
            return;
        }
        walletEntities.clear();
        for(int i = 0; i < bindAssets.size(); i++) {
            BindAsset item = bindAssets.get(i);
            // Unbound platforms add no rows, even if they list coins.
            if (!item.getBinded()) {
                continue;
            }

            String platformName = item.getPlatformName();
            String platformId=item.getPlatformId();
            List<BindAsset.CoinListBean> coinList = item.getCoinList();
            // Each coin gets its own entity carrying the parent platform's name and id.
            for(int j = 0; j < coinList.size(); j++) {
                UIWalletEntity wallet = new UIWalletEntity();
                wallet.platformName = platformName;
                wallet.item = coinList.get(j);
                wallet.platformId=platformId;
                walletEntities.add(wallet);
            }
        }


        // Reached when every platform was unbound or had no coins.
        if (walletEntities.isEmpty()) {
            checkCertification();
            return;
        }
        // Hidden only when at least one row exists; an earlier empty tip is cleared here.
        emptyTipView.setVisibility(View.GONE);
    }

    /**
     * Its only effect is to show the empty-state tip.
     */
    private void checkCertification() {
        emptyTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the wallet list: linear layout, fixed size, and a 10 dp gap converted to pixels and
     * then scaled by ScaleCalculator for item spacing.
     */
    private void dismissCertifyDialog() {
        walletListView.setLayoutManager(new LinearLayoutManager(getContext()));
        walletListView.setHasFixedSize(true);
        int height = ScreenUtils.dip2px(getContext(), 10);
        int iHeight = ScaleCalculator.getInstance().scaleTextSize(height);

        walletListView.addItemDecoration(new RecycleViewDecoration(getContext(), iHeight));
        walletAdapter = new WalletAdapter(R.layout.item_transfer_wallet, walletEntities);
        walletListView.setAdapter(walletAdapter);
    }

    @Override
    public void showError(String msg) {

    }

    class WalletAdapter  extends BaseQuickAdapter<UIWalletEntity, BaseViewHolder>  {
        public WalletAdapter(@LayoutRes int layoutResId, @Nullable List<UIWalletEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UIWalletEntity item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder viewHolder, final UIWalletEntity entity) {
            // Only the first row hides its top shadow. Both branches set visibility because
            // holders are recycled between positions.
            if(viewHolder.getLayoutPosition() == 0){
                viewHolder.getView(R.id.top_shadow).setVisibility(View.INVISIBLE);
            }else{
                viewHolder.getView(R.id.top_shadow).setVisibility(View.VISIBLE);
            }
            ScaleRoundedImageView imageView = (ScaleRoundedImageView)viewHolder.getView(R.id.iv_transfer_wallet_icon);
            String url = entity.item.getLogo();
            ImageLoader.loadCircleAndCache(MineWalletFragment.this, url, R.mipmap.circle_black, imageView);

            viewHolder.getView(R.id.tv_transfer_detail_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bill list filtered to this row's platform and coin.
                    TradeHistoryFragment fragment = TradeHistoryFragment.newInstance(entity.platformId, entity.platformName, entity.item.getCoinId(), entity.item.getName());
                    start(fragment, 2);
                }
            });

            viewHolder.setText(R.id.tv_asset, NumberFormatter.formatAmount(entity.item.getAsset()));
            viewHolder.setText(R.id.tv_asset_frozen,NumberFormatter.formatAmount(entity.item.getFrozen()));

            // The available amount is asset minus frozen, clamped at zero. For example, asset 5
            // and frozen 8 give -3, so 0 is shown.
            double aval = entity.item.getAsset() - entity.item.getFrozen();
            if(aval < 0){
                viewHolder.setText(R.id.tv_asset_avaliable, NumberFormatter.formatAmount(0.0));
            }else{
                viewHolder.setText(R.id.tv_asset_avaliable, NumberFormatter.formatAmount(aval));
            }

            // Shows the coin's name and id joined by a space.
            viewHolder.setText(R.id.tv_coin_name,  entity.item.getName() + " " + entity.item.getCoinId());
            viewHolder.setText(R.id.tv_platformName, entity.platformName);
        }

    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_wallet;
    }

    @Override
    protected void onClickToolbarRightMenu() {
        // Builds a bottom sheet style dialog: no title, full width, content height, at the bottom,
        // with decor padding removed and a ColorDrawable with no colour as the window background.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_transfer_acount_manager, null);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.ShareDialogAnimation;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable());
        dialog.show();

        View tvManageEnter = root.findViewById(R.id.tv_enter_manager);
        tvManageEnter.setOnClickListener(v -> {
            Intent intent=new Intent(getContext(), ManagerAcountActivity.class);
            // This writes into the fragment's own arguments bundle, so "walletData" stays in it
            // after the activity is started.
            Bundle bd= getArguments();
            bd.putSerializable("walletData",bindAssets);
            intent.putExtras(bd);
            startActivity(intent);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        View tvBill = root.findViewById(R.id.tv_enter_bill);
        tvBill.setOnClickListener(v -> {
            // With all-null arguments, the bill screen shows every trade, labelled as "all".
            TradeHistoryFragment fragment = TradeHistoryFragment.newInstance(null, null, null, null);
            start(fragment);

            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        root.findViewById(R.id.canel).setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }//onClickToolbarRightMenu

    /**
     * Stops the spinner before checking the result, so it stops on failure as well.
     */
    @Override
    public void showBindAssets(ApiBody<List<BindAsset>> bindAssetBody, String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.showBindAssets(bindAssetBody, msg);
        // A null body or a non-zero status leaves bindAssets and the list unchanged.
        if (bindAssetBody == null || bindAssetBody.getStatus() != 0) {
            return;
        }
        // On success the raw list is replaced. Null data leaves it empty, and refreshWalletList
        // then shows the empty tip.
        bindAssets.clear();
        if (bindAssetBody.getData() != null) {
            bindAssets.addAll(bindAssetBody.getData());
        }
        refreshWalletList(bindAssetBody.getData());
        // Passes the same list the adapter already holds, then forces a full redraw.
        walletAdapter.setNewData(walletEntities);
        walletAdapter.notifyDataSetChanged();
    }

    /**
     * One display row: a single coin together with the name and id of the platform it came from.
     */
    public class UIWalletEntity implements Serializable {
        public String platformName;
        public BindAsset.CoinListBean item;
        public String platformId;
    }

}
