/*
 * Shows article search results page by page, and lets the user follow an article's circle from the
 * list. A TitleLabel event stores the keyword and requests the first page. showCircleArticle
 * replaces the adapter contents and enables load-more only when the response reports more.
 * onLoadMore then asks for the page after the last shown article, and showMoreCircleArticle
 * appends it. Following goes through FollowManager. Its outcome arrives as a FilterState event,
 * which half a second later dismisses the progress dialog and then either rebinds the list or
 * shows a failure toast.
 */
package com.welnozo.sharepassport.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.search2.SearchContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.event.state.FilterState;
import com.welnozo.sharepassport.event.target.SwitchTarget;
import com.welnozo.sharepassport.event.label.TitleLabel;
import com.welnozo.sharepassport.manager.FollowManager;
import com.welnozo.sharepassport.share.CircleArticleSourceImpl;
import com.welnozo.sharepassport.hotarticle.CircleArticlePresenter;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.article.CommonArticleAdapter;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.renlerix.doraemon.CommonUtils;

public class TabArticleFragment extends BaseAppFragment<CircleArticlePresenter, CircleArticleSourceImpl> implements OnLoadMoreListener, SearchContract.CircleArticleView {
    public static TabArticleFragment newInstance() {
        return new TabArticleFragment();
    }

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.tv_search_none)
    TextView tvSearchNone;

    @Override
    protected int getLayoutResID() {
        mNeedTopView = false;
        return R.layout.fragment_tab_article;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Both gestures start disabled. Refresh is switched on only while a search is running, and
        // load-more only after a page reports hasMore.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Unlike the other search tabs, this one builds its list here in initView rather than in
        // onLazyInitView.
        setupArticleList();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Registered lazily here and unregistered in onDestroyView, so a recreated view registers again.
        EventBus.getDefault().register(this);
    }

    private CommonArticleAdapter articleAdapter;

    private void setupArticleList() {
        articleAdapter = new CommonArticleAdapter(this);
        // Selecting an article opens its detail page via a SwitchTarget event.
        articleAdapter.setItemClickListener(new ItemSelectListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemSelect(int what, CircleArticleInfo.CircleArticle data) {
                DetailFragment fragment = DetailFragment.newInstance(false, new ContentEntity(data));
                EventBus.getDefault().post(new SwitchTarget(fragment));
            }
        });
        // Only the follow button is handled. If the user already follows data.circleId the tap
        // does nothing; otherwise a progress dialog is shown and the follow request starts. The
        // dialog is closed later by handleConcernStateChange.
        articleAdapter.setOnItemChildClickListener(new ItemClickListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemClick(final int position, final CircleArticleInfo.CircleArticle data, View view) {
                switch (view.getId()) {
                    case R.id.tv_concern_circle:
                        UserService userService = TYIMClient.getService(UserService.class);
                        boolean isFollowed = userService.isFollowedUser(data.circleId);
                        if (!isFollowed) {
                            showProgressDialog("关注中...", false);
                            FollowManager.getInstance().updateFollow(true, data.circleId);
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 2 puts this handler ahead of lower-priority subscribers of FilterState, and
     * ThreadMode.MAIN makes it run on the main thread.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onConcernStateChangeEvent(final FilterState result) {
        // The result is handled 500 ms later through the RecyclerView's message queue, so the
        // progress dialog stays up for at least that long after the event.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleConcernStateChange(result);
            }
        }, 500);
    }

    private void handleConcernStateChange(FilterState result) {
        cancelProgressDialog();
        // visible false is the failure case. The toast text depends on active (follow or
        // unfollow), and the toast appears only while this tab is the visible fragment; on success
        // every row is rebound.
        if (!result.visible) {
            if (isSupportVisible()) {
                showShortToast(result.active ? "关注失败" : "取消关注失败");
            }
        } else {
            articleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Text of the last search, kept so that onLoadMore pages through the same query.
     */
    private String keyword;

    @Subscribe
    public void onSearchArticleEvent(TitleLabel label) {
        // Refresh is enabled only to show the spinner during the search; showCircleArticle turns
        // it off again.
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setRefreshing(true);
        keyword = label.title;
        // First page: 10 articles from offset 0, with an empty tag because no response has set one
        // yet.
        mPresenter.loadCircleArticle(10, 0, "", keyword);
    }

    @Override
    public void onLoadMore() {
        // Paging uses a cursor. The next request starts at the index of the last article in the
        // adapter (0 if getArticle returns null), passes -1 as the first argument, and sends the
        // tag from the last response together with the keyword. For example, if the last row has
        // index 20, the call is loadMoreCircleArticle(-1, 20, tag, keyword).
        String lastKeyword = articleAdapter.getKeyword();
        final CircleArticleInfo.CircleArticle article = articleAdapter.getArticle(articleAdapter.getItemCount() - 1);
        mPresenter.loadMoreCircleArticle(-1, article == null ? 0 : article.index, lastKeyword == null ? "" : lastKeyword, keyword);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showCircleArticle(boolean success, Throwable throwable, CircleArticleInfo data) {
        // The spinner stops and refresh is disabled again whatever the outcome.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        if (success) {
            // The response tag is stored on the adapter so that onLoadMore can send it back with
            // the next page request.
            articleAdapter.setKeyword(data.tag);
            if (!CommonUtils.isEmpty(data.data)) {
                swipeToLoadLayout.setLoadMoreEnabled(data.hasMore);
                tvSearchNone.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
                articleAdapter.replaceArticles(data.data);
            } else {
                tvSearchNone.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);

                // The cast selects the List overload of replaceArticles for the null argument,
                // which empties the adapter.
                articleAdapter.replaceArticles((List<CircleArticleInfo.CircleArticle>) null);
            }
        } else {
            // On failure the list stays visible with its previous contents, and only a toast
            // reports the error.
            showShortToast("搜索文章失败(" + throwable.getMessage() + ")");
            tvSearchNone.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMoreCircleArticle(boolean success, Throwable throwable, CircleArticleInfo data) {
        // Load-more is re-enabled only when a non-empty page says hasMore. An empty page turns it
        // off, and a failure leaves it as it was, so the user can pull again.
        swipeToLoadLayout.setLoadingMore(false);
        if (success) {
            articleAdapter.setKeyword(data.tag);
            if (!CommonUtils.isEmpty(data.data)) {
                swipeToLoadLayout.setLoadMoreEnabled(data.hasMore);
                // The second argument is false here; new articles are appended after the current
                // ones, not swapped in as replaceArticles does.
                articleAdapter.addArticles(data.data, false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }
        } else {
            showShortToast("加载更多文章失败(" + throwable.getMessage() + ")");
        }
    }
}
