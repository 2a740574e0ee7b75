package com.welnozo.sharepassport.ui.fragment.blockchain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.blockchain.BlockChainContract;
import com.welnozo.sharepassport.entity.common.BlockChainInfo;
import com.welnozo.sharepassport.model.blockchain.BlockChainRepositoryImpl;
import com.welnozo.sharepassport.blockchain2.BlockChainInfoPresenter;
import com.welnozo.sharepassport.ui.fragment.copyright.CopyrightFragment;

import java.util.concurrent.TimeUnit;

public class BlockChainFragment extends BaseAppFragment<BlockChainInfoPresenter, BlockChainRepositoryImpl> implements BlockChainContract.BlockChainView {

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;//刷新布局
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_total)
    TextView tvTotal;//总数
    @BindView(R.id.tv_verified)
    TextView tvVerified;//实名认证
    @BindView(R.id.tv_register)
    TextView tvRegister;//今日注册
    @BindView(R.id.tv_height)
    TextView tvHeight;//区块高度
    @BindView(R.id.tv_deal)
    TextView tvDeal;//交易总数
    @BindView(R.id.tv_user)
    TextView tvUser;//上链用户总数
    @BindView(R.id.tv_work)
    TextView tvWork;//作品数
    @BindView(R.id.tv_author)
    TextView tvAuthor;//作者数

    public static BlockChainFragment newInstance() {
        return new BlockChainFragment();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_block_chain;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarTitle("区块链数据");
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        // Pull-to-refresh is turned off; the layout serves only as a spinner that the code drives.
        srlRefresh.setEnabled(false);
        srlRefresh.setColorSchemeResources(R.color.google_blue, R.color.google_red, R.color.google_yellow, R.color.google_green);
        // Hidden so that empty labels are not shown before the first data arrives.
        llContent.setVisibility(View.GONE);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Turns on the spinner; fillInfoViews or showError turns it off.
        srlRefresh.setRefreshing(true);
    }

    @OnClick(R.id.rly_copyright)
    public void onClickCopyright() {
        start(CopyrightFragment.newInstance());
    }

    @Override
    public void onSupportVisible() {
        // Runs each time the fragment becomes visible, passing 1000 and 60 * 1000 = 60000, both in
        // milliseconds.
        mPresenter.pollBlockChain(1000L, 60 * 1000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mPresenter.loadBlockChain();
    }

    @Override
    public void showBlockChainInfo(BlockChainInfo blockChainInfo) {
        fillInfoViews(blockChainInfo);
    }

    @Override
    public void showError(String msg) {
        if (srlRefresh.isRefreshing()) srlRefresh.setRefreshing(false);
        showShortToast(msg);
    }

    /**
     * 更新区块链信息
     *
     * @param blockChainInfo 区块链信息
     */
    private void fillInfoViews(BlockChainInfo blockChainInfo) {
        // The spinner stops and the content is shown even when blockChainInfo is null; the labels
        // then keep their previous text.
        if (srlRefresh.isRefreshing()) srlRefresh.setRefreshing(false);
        if (llContent.getVisibility() != View.VISIBLE) llContent.setVisibility(View.VISIBLE);
        if (blockChainInfo != null) {
            // String.valueOf turns each count into text; an int passed straight to setText would
            // be read as a string resource ID.
            tvTotal.setText(String.valueOf(blockChainInfo.userCount));
            tvVerified.setText(String.valueOf(blockChainInfo.authPassCount));
            tvRegister.setText(String.valueOf(blockChainInfo.todayRegisterCount));
            tvHeight.setText(String.valueOf(blockChainInfo.blockHeight));
            tvDeal.setText(String.valueOf(blockChainInfo.dealCount));
            tvUser.setText(String.valueOf(blockChainInfo.chainUserCount));
            tvWork.setText(String.valueOf(blockChainInfo.articleCount));
            tvAuthor.setText(String.valueOf(blockChainInfo.authorCount));
        }
    }
}
