/*
 * Lists the asset platforms the user has bound and lets a long press unbind one. The presenter's
 * loadBindAssets answers through showBindAssets, which filters the response down to bound entries
 * in bindAssets2 and refreshes the adapter. A successful unbind in showUnbindResult starts another
 * load. Loads run on view creation, on swipe-to-refresh, and each time the fragment becomes
 * visible again after being hidden, which needsRefresh tracks.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.UnbindEntity;
import com.welnozo.sharepassport.pay2.UnbindSourceImpl;
import com.welnozo.sharepassport.presenter.pay.UnbindPresenter;
import com.welnozo.sharepassport.ui.fragment.pay.BaseTransferFragment;
import com.welnozo.sharepassport.ui.view.DividerItemDecoration;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.framework.image.ImageLoader;

public class ManagerAcountFragment extends BaseTransferFragment<UnbindPresenter, UnbindSourceImpl>
        implements PaymentContract.UnbindView {

    @BindView(R.id.rv_id)
    RecyclerView walletListView;
    @BindView(R.id.sl_refresh)
    SwipeRefreshLayoutWrap refreshLayoutWrap;

    /**
     * True from initView until the first onSupportInvisible; while it is true, onSupportVisible
     * skips loading because initView has already started a load.
     */
    private boolean needsRefresh;

    /**
     * Created once in checkCertification over bindAssets2 and reused for every load.
     */
    BindAssetAdapter adapter;

    /**
     * The factory method used to create fragment and pass parameters.
     *
     * @param args - The arguments obtained for these parameters.
     * @return A new instance of fragment ManagerAcountFragment
     */
    public static ManagerAcountFragment newInstance(Bundle args) {
        ManagerAcountFragment fragment = new ManagerAcountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    protected SwipeRefreshLayoutWrap getSwipeRefreshLayout() {
        return refreshLayoutWrap;
    }

    @Override
    protected void initView() {
        super.initView();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();
        showToolbarTitle("我的资产平台");
        setSwipeBackEnable(false);
        // Runs before the first loadBindAssets so that the adapter already exists when
        // showBindAssets calls setNewData on it.
        checkCertification();
        needsRefresh = true;
        refreshLayoutWrap.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadBindAssets();
            }
        });
        refreshLayoutWrap.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_red,
                R.color.google_yellow,
                R.color.google_green);
        mPresenter.loadBindAssets();
        showLoading(true);
    }

    /**
     * Refills bindAssets2 in place, keeping only entries whose getBinded is true; three entries
     * with one unbound leave two. Clearing first stops entries from piling up across reloads.
     */
    private void fillBindedAssets(List<BindAsset> bindAssets) {
        AppLog.logDebug("prepareData");
        bindAssets2.clear();
        for (int i = 0; i < bindAssets.size(); i++) {
            BindAsset bindAsset = bindAssets.get(i);
            if (bindAsset.getBinded())
                bindAssets2.add(bindAsset);
        }

    }

    /**
     * The one list shared with the adapter. It is cleared and refilled rather than replaced, so
     * the adapter's reference to it stays valid.
     */
    List<BindAsset> bindAssets2 = new ArrayList<>();

    /*主页列表*/
    private void checkCertification() {
        // Sets up the list with a vertical linear layout, divider lines, the footer from
        // createFootView, and the adapter over bindAssets2.
        View footView = createFootView();
        walletListView.setLayoutManager(new LinearLayoutManager(getContext()));
        walletListView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new BindAssetAdapter(R.layout.item_transfer_manager_acount_type, bindAssets2);
        adapter.addFooterView(footView);
        walletListView.setAdapter(adapter);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected void onPickerShown() {
        super.onPickerShown();
        showLoading(false);
    }


    @Override
    public void showUnbindResult(UnbindEntity t, String error) {
        if (isDetached()) {
            AppLog.logDebug("{fragment is detach now....}");
            return;
        }
        if (error != null && !error.isEmpty()) {
            showShortToast(error);
            return;
        }

        if (t != null && t.getStatus() == 0) {
            mPresenter.loadBindAssets();
            showLoading(true);
        } else
            showShortToast("解绑失败，" + (t != null ? t.getError() : ""));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!needsRefresh) {
            showLoading(true);
            mPresenter.loadBindAssets();
            AppLog.logDebug();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        needsRefresh = false;
    }

    @Override
    public void showBindAssets(ApiBody<List<BindAsset>> response, String error) {
        if (isDetached()) return;
        super.showBindAssets(response, error);
        if (response == null || response.getStatus() != 0) return;
        fillBindedAssets(response.getData());
        // Passes the same list the adapter was built with, and then forces a full redraw.
        adapter.setNewData(bindAssets2);
        adapter.notifyDataSetChanged();
        if (requesting) {
            bindAssetPicker.show();
            resetRequesting();
        }

    }

    /**
     * Asks for confirmation before unbinding. The positive button calls unbind with the platform
     * id, closes the dialog and shows loading; the outcome arrives in showUnbindResult.
     */
    private void showDeleteDialog(final BindAsset bindAsset, final BaseViewHolder holder) {
        final RemindDialog dialog = new RemindDialog(getContext());
        dialog.setTitle("确定要删除" + bindAsset.getPlatformName());
        dialog.setContent("删除资产后，将与资产平台解绑，您在该平台的资产将不受影响，并且您仍然可以重新添加该资产平台。");
        dialog.setNegativeText("暂不删除");
        dialog.setPositiveText("删除");
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.unbind(bindAsset.getPlatformId());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showLoading(true);
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_bill_type;
    }

    /*
        *主页列表适配器*/
    class BindAssetAdapter extends BaseQuickAdapter<BindAsset, BaseViewHolder> {

        public BindAssetAdapter(@LayoutRes int layoutResId,
                                @Nullable List<BindAsset> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BindAsset item) {
            bindItem(helper, item);
        }

        /**
         * Loads the logo fit-centered, sets the platform name, and sets a long-click listener on
         * the content view each time a row is bound. The new listener replaces the previous one,
         * so a recycled row always opens the dialog for its current asset. Returning true consumes
         * the long press.
         */
        protected void bindItem(final BaseViewHolder holder, final BindAsset bindAsset) {
            String platformLogo = bindAsset.getPlatformLogo();
            ImageView logoView = (ImageView) holder.getView(R.id.iv_logo);
            ImageLoader.fitCenterAndCache(ManagerAcountFragment.this, platformLogo, R.mipmap.circle_black, logoView);
            holder.setText(R.id.tv_platform_name, bindAsset.getPlatformName());
            holder.getView(R.id.content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(bindAsset, holder);
                    return true;
                }
            });
        }
    }
}
