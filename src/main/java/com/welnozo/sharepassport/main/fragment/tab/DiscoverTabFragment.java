/*
 * Shows the discover tab's article list in a swipe-to-refresh RecyclerView and drives it through
 * the presenter. Pull-to-refresh calls shareArticle, and showSharedArticle replaces the list with
 * the result. Load-more calls revokeArticleShare with the last item's index, and
 * showRevokedArticle appends what comes back. EventBus connects the fragment to the rest of the
 * app: it is registered in onLazyInitView and unregistered in onDestroyView, and it reacts to tab
 * reselects and to follow-state results after a follow started from a list item. The accumulated
 * scroll offset lets a tab reselect skip scrolling when the list is already at the top.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.articleshare.ArticleShareContract.ArticleShareView;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.event.state.FilterState;
import com.welnozo.sharepassport.event.target.FlagTarget;
import com.welnozo.sharepassport.event.target.IndexTarget;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.manager.FollowManager;
import com.welnozo.sharepassport.data.articleshare.CircleArticlePageRemote;
import com.welnozo.sharepassport.presenter.hotarticle.HotArticlePresenter;
import com.welnozo.sharepassport.search.SearchActivity;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.article.CommonArticleAdapter;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：圈子/发现-Tab界面
 */

public class DiscoverTabFragment extends BaseAppFragment<HotArticlePresenter, CircleArticlePageRemote> implements OnRefreshListener, OnLoadMoreListener, ArticleShareView {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView       recyclerView;
    /**
     * Created in setupList during lazy init, so onRefresh, onLoadMore and the result callbacks
     * rely on lazy init having run first.
     */
    private CommonArticleAdapter articleAdapter;
    /**
     * Kept current by the scroll listener in setupList and read by onTabSelectedEvent.
     */
    private boolean              atTop;
    /**
     * Running sum of vertical scroll deltas. For example, 300 px down then 300 px up brings it
     * back to 0, which counts as at top.
     */
    private int                  scrollOffset;
    private boolean              loadMoreEnabled;
    /**
     * True only until the first onRefresh, which sends a different first argument to shareArticle
     * than later refreshes do.
     */
    private boolean              initialLoad;

    public static DiscoverTabFragment newInstance() {
        // The arguments bundle is empty; it is set only so getArguments is non-null.
        Bundle             args     = new Bundle();
        DiscoverTabFragment fragment = new DiscoverTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_discover_tab;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        hideToolbarLeftMenu();
        showToolbarTitle(getString(R.string.discover_tab_name));
        showToolbarRightImageMenu(R.mipmap.menu_icon_plus);

        // Both gestures call back into this fragment, which forwards them to the presenter.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onLazyInitView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onTabSelectedEvent(IndexTarget event) {
        // Only events with position 2 are handled. Cancelling delivery stops lower-priority
        // subscribers from also receiving this reselect, and it is allowed because this subscriber
        // runs in the default posting thread mode.
        if (event.position == 2) {
            EventBus.getDefault().cancelEventDelivery(event);
            if (!atTop) {
                scrollToTop();
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Registration happens here rather than in initView, so tab and follow events are received
        // only after the list exists.
        EventBus.getDefault().register(this);
        atTop = true;
        loadMoreEnabled = true;
        initialLoad = true;
        setupList();
        // Showing the refresh indicator makes the layout call onRefresh, which starts the first
        // load.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    protected void onClickToolbarRightMenu() {
        // Only posts a flag event; whatever the plus icon opens is left to other subscribers.
        EventBus.getDefault().post(new FlagTarget(true));
    }

    private void setupList() {
        articleAdapter = new CommonArticleAdapter(this);
        articleAdapter.setItemClickListener(new ItemSelectListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemSelect(int position, CircleArticleInfo.CircleArticle item) {
                // Opening the detail screen is delegated to whichever subscriber handles
                // FragmentTarget.
                EventBus.getDefault().post(new FragmentTarget(DetailFragment.newInstance(false, new ContentEntity(item))));
            }
        });
        articleAdapter.setOnItemChildClickListener(new ItemClickListener<CircleArticleInfo.CircleArticle>(){

            @Override
            public void onItemClick(int position, CircleArticleInfo.CircleArticle item, View viewClicked) {
                switch (viewClicked.getId()) {
                    case R.id.rl_search_layout:
                        SearchActivity.launch(_mActivity, 0);
                        break;
                    case R.id.tv_concern_circle:
                        // The follow request is sent only when the circle is not already followed.
                        // The progress dialog it shows is dismissed in handleConcernState or
                        // onSupportInvisible.
                        if (!TYIMClient.getService(UserService.class).isFollowedUser(item.circleId)) {
                            showProgressDialog("关注中...");
                            FollowManager.getInstance().updateFollow(true, item.circleId);
                        }
                        break;
                }
            }
        });
        articleAdapter.showHeader();
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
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
        // Uses addOnScrollListener, so this listener runs alongside the one set above.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset <= 0) {
                    atTop = true;
                } else {
                    atTop = false;
                }
            }
        });
    }

    private void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    private void scrollToLatest() {
        if (articleAdapter.getItemCount() != 0) {
            recyclerView.scrollToPosition(articleAdapter.getItemCount() - 1);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onConcernStateChangeEvent(final FilterState event) {
        // The result is handled 500 ms later on the main thread rather than at once.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleConcernState(event);
            }
        }, 500);
    }

    private void handleConcernState(FilterState event) {
        cancelProgressDialog();
        // visible decides between the failure and success paths, and active picks the follow or
        // unfollow wording. Only success redraws the list, so follow buttons reflect the new
        // state.
        if (!event.visible) {
            // Toasts are shown only while this fragment is the visible one, so other tabs
            // receiving the same event do not cause duplicates.
            if (isSupportVisible()) {
                showShortToast(event.active ? "关注失败" : "取消关注失败");
            }
        } else {
            articleAdapter.notifyDataSetChanged();
            if (isSupportVisible()) {
                showShortToast(event.active ? "关注成功" : "已取消关注");
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            if (initialLoad) {
                initialLoad = false;
                // initialLoad is cleared before the request, so a later pull sends -1 even if this
                // first request fails.
                mPresenter.shareArticle(60, 0, "");
            } else {
                mPresenter.shareArticle(-1, 0, "");
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            // Paging cursor: the last adapter item's index, or 0 when there is none; a null
            // keyword becomes an empty string.
            String keyword = articleAdapter.getKeyword();
            CircleArticleInfo.CircleArticle article = articleAdapter.getArticle(articleAdapter.getItemCount() - 1);
            long index = article != null ? article.index : 0;
            mPresenter.revokeArticleShare(-1, index, keyword == null ? "" : keyword);
        }
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showSharedArticle(boolean success, Throwable error, CircleArticleInfo info) {
        // The binding's unbind sets this field to null, so results that arrive after the view is
        // destroyed are dropped.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            if (success) {
                articleAdapter.setKeyword(info.tag);
                if (info.data == null || info.data.size() == 0) {
                    showShortToast("没有发现热门文章");
                    // Load-more is switched only while the adapter holds at most one item. For
                    // example, with a count of 1, an empty result disables it and ten articles
                    // re-enable it; with more items the current setting is kept.
                    if (articleAdapter.getItemCount() <= 1) {
                        loadMoreEnabled = false;
                        swipeToLoadLayout.setLoadMoreEnabled(loadMoreEnabled);
                    }
                } else {
                    if (articleAdapter.getItemCount() <= 1) {
                        loadMoreEnabled = true;
                        swipeToLoadLayout.setLoadMoreEnabled(loadMoreEnabled);
                    }
                    // Replaces the current articles instead of appending to them, since this is
                    // the refresh result.
                    articleAdapter.replaceArticles(info.data);
                    showShortToast("刷新了" + info.data.size() + "篇热门文章");
                }
            } else {
                showShortToast("刷新热门文章失败，" + error.getMessage());
            }
        }
    }

    @Override
    public void showRevokedArticle(boolean success, Throwable error, CircleArticleInfo info) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadingMore(false);
            if (success) {
                // hasMore sets the flag, but an empty page forces it to false.
                loadMoreEnabled = info.hasMore;
                articleAdapter.setKeyword(info.tag);
                if (info.data == null || info.data.size() == 0) {
                    loadMoreEnabled = false;
                    showShortToast("没有更多热门文章可加载了");
                } else {
                    // Appends to the existing articles, unlike refresh, which replaces them.
                    articleAdapter.addArticles(info.data, false);
                    showShortToast("加载了" + info.data.size() + "篇热门文章");
                }
            } else {
                showShortToast("加载更多热门文章失败，" + error.getMessage());
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Clears any follow progress dialog left open when the user leaves the tab before the
        // result arrives.
        cancelProgressDialog();
    }
}
