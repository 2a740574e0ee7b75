/*
 * Lists the users the current account has blocked and lets each be blocked or unblocked from its
 * row. The list is fetched from UserService every time the fragment becomes visible and on each
 * pull-to-refresh, and the result replaces the adapter's contents. Tapping a row's block button
 * starts a block or unblock request behind a progress dialog. After a short delay the result
 * closes the dialog and then either rebinds that row or shows a failure toast. The adapter is
 * created in onLazyInitView and the fetch callbacks use it, so it must exist before a fetch
 * completes.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.ui.adapter.ItemChildClickListener;
import com.welnozo.sharepassport.ui.adapter.block.BlockAdapter;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.RequestCallback;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.List;

public class BlockListFragment extends BaseAppFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static BlockListFragment newInstance() {
        Bundle args = new Bundle();

        BlockListFragment fragment = new BlockListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private BlockAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_block_list;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarTitle(getString(R.string.blocked_list));
        showToolbarLeftImageMenu(R.drawable.toolbar_back);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_red,
                R.color.google_yellow, R.color.google_green);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new BlockAdapter(this);
        // Set before setAdapter, because BlockAdapter attaches listeners only when it creates
        // holders.
        adapter.setChildClickListener(new ItemChildClickListener<TYIMUserInfo>() {
            @Override
            public void onItemChildClick(int position, TYIMUserInfo data, View childView) {
                // Only the block button is wired, so any other id is ignored.
                switch (childView.getId()) {
                    case R.id.tv_block:
                        toggleBlock(position, data);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void toggleBlock(final int position, final TYIMUserInfo userInfo) {
        UserService userService = TYIMClient.getService(UserService.class);
        // The direction comes from UserService's current state, not from the row: a tap unblocks a
        // blocked user and blocks any other user.
        if (userService.isBlockedUser(userInfo.userId)) {
            showProgressDialog(getString(R.string.unblocking_tips));
            userService.unblockUser(userInfo.userId).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    showBlockResult(true, position);
                }

                @Override
                public void onFailure(int code) {
                    showBlockResult(false, position);
                }

                @Override
                public void onException(Throwable exception) {
                    showBlockResult(false, position);
                }
            });
        } else {
            showProgressDialog(getString(R.string.blocking_tips));
            userService.blockUser(userInfo.userId).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    showBlockResult(true, position);
                }

                @Override
                public void onFailure(int code) {
                    showBlockResult(false, position);
                }

                @Override
                public void onException(Throwable exception) {
                    showBlockResult(false, position);
                }
            });
        }
    }

    private void showBlockResult(final boolean success, final int position) {
        // Callbacks may arrive after the view is unbound, when recyclerView is null, and then
        // nothing is shown.
        if (recyclerView != null) {
            // Waits 500 ms before closing the dialog and updating the row.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelProgressDialog();
                    if (success) {
                        // Rebinding makes BlockAdapter read the new blocked state for the row at
                        // the position captured when the user tapped.
                        adapter.notifyItemChanged(position);
                    } else {
                        showShortToast(getString(R.string.unblock_failure));
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Reloads each time the fragment becomes visible, not only the first time.
        loadBlockList();
    }

    @Override
    public void onRefresh() {
        loadBlockList();
    }

    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The swipe gesture is disabled while a load runs, so a second pull cannot start
            // another request, and it is enabled again when the load ends.
            swipeRefreshLayout.setEnabled(!refreshing);
            swipeRefreshLayout.setRefreshing(refreshing);
        } else {
            swipeRefreshLayout.setEnabled(!refreshing);
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    private void loadBlockList() {
        setRefreshing(true);

        TYIMClient.getService(UserService.class).fetchBlockUserInfoList().setCallback(new RequestCallback<List<TYIMUserInfo>>() {
            @Override
            public void onSuccess(List<TYIMUserInfo> params) {
                // swipeRefreshLayout becomes null once the view is unbound, so a late response is
                // dropped.
                if (swipeRefreshLayout == null) return;
                setRefreshing(false);
                // params replaces the whole list, so an empty list clears every row.
                adapter.replaceUsers(params);
            }

            @Override
            public void onFailure(int code) {
                if (swipeRefreshLayout == null) return;
                setRefreshing(false);
                showShortToast(getString(R.string.load_failure_pull_down_refresh_reload));
            }

            @Override
            public void onException(Throwable exception) {
                if (swipeRefreshLayout == null) return;
                setRefreshing(false);
                showShortToast(getString(R.string.load_failure_pull_down_refresh_reload));
            }
        });
    }
}
