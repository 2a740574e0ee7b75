/*
 * Shows a scrolling list of article certificates under a header, with pull-to-refresh for newer
 * items and load-more for older ones, both fetched through the presenter. onLazyInitView reads the
 * user id, builds the adapter and puts the swipe layout into its refreshing state, which starts
 * the first onRefresh; the adapter and uuid must exist before any refresh or load-more runs.
 * Refresh results come back through showArticle and load-more results through showUpdatedArticle.
 * The flags hasMore and firstLoad are shared between these callbacks to choose the request
 * arguments and whether load-more stays enabled.
 */
package com.welnozo.sharepassport.ui.fragment.copyright;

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
import com.welnozo.sharepassport.article.ArticleContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.data.article.CircleArticleRemote;
import com.welnozo.sharepassport.presenter.article.ArticleCertificatePresenter;
import com.welnozo.sharepassport.search.SearchActivity;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.copyright.CopyrightAdapter;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.userdata.UserDataManager;

public class CopyrightFragment extends BaseAppFragment<ArticleCertificatePresenter, CircleArticleRemote> implements OnRefreshListener,
        OnLoadMoreListener, ArticleContract.ArticleView {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    private CopyrightAdapter adapter;
    /**
     * Gates onLoadMore: it starts true, is cleared when a request returns no articles, and is
     * mirrored into setLoadMoreEnabled after results arrive.
     */
    private boolean hasMore;
    private String uuid;
    /**
     * True only until the first refresh runs, so that refresh sends 60 with an empty time and
     * every later one sends -1 with the newest article's time.
     */
    private boolean firstLoad;

    public static CopyrightFragment newInstance() {
        Bundle bundle = new Bundle();
        CopyrightFragment fragment = new CopyrightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_copyright;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarTitle("中国版权链");
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Read once per lazy init, so every request from this fragment uses the uuid the user had
        // when the view was first shown.
        uuid = UserDataManager.getInstance().getBasicInfo().getUuid();
        hasMore = true;
        firstLoad = true;
        setUpAdapter();
        swipeToLoadLayout.setRefreshing(true);
    }

    private void setUpAdapter() {
        adapter = new CopyrightAdapter(CopyrightFragment.this);
        adapter.setItemClickListener(new ItemSelectListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemSelect(int position, CircleArticleInfo.CircleArticle t) {
                // Tapping an article row opens the detail screen with the article wrapped in a
                // ContentEntity.
                start(DetailFragment.newInstance(true, new ContentEntity(t)));
            }
        });
        adapter.setViewClickListener(new ItemClickListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemClick(int position, CircleArticleInfo.CircleArticle t, View containerView) {
                // Only the search layout inside the header reacts to clicks; any other clicked
                // view falls through to the empty default.
                switch (containerView.getId()) {
                    case R.id.rl_search_layout:
                        SearchActivity.launch(_mActivity, 0);
                        break;
                    default:
                        break;
                }
            }
        });
        // The header sits before the articles, which is why onRefresh reads position 1 and
        // showArticle treats an item count of at most 1 as having no articles.
        adapter.addHeader();
        recyclerView.setAdapter(adapter);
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
    public void onRefresh() {
        if (mPresenter != null) {
            if (firstLoad) {
                firstLoad = false;
                mPresenter.loadArticle(60, uuid, 0, "");
            } else {
                // Position 1 is the newest article below the header; if the adapter returns null
                // there, the time stays an empty string.
                CircleArticleInfo.CircleArticle article = adapter.getArticle(1);
                String lastTime = article != null ? String.valueOf(article.sendMQTime) : "";
                mPresenter.loadArticle(-1, uuid, 0, lastTime);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            // No request is made here, so the loading spinner must be stopped directly or it would
            // keep spinning.
            if (!hasMore) {
                swipeToLoadLayout.setLoadingMore(false);
                showShortToast("没有更多文章证书可加载了");
            } else {
                // The last adapter position holds the oldest loaded article, for example index 10
                // when the header plus 10 articles give a count of 11; its sendMQTime becomes the
                // paging cursor, or 0 if nothing is there.
                CircleArticleInfo.CircleArticle article = adapter.getArticle(adapter.getItemCount() - 1);
                long lastTime = article != null ? article.sendMQTime : 0;
                mPresenter.updateArticle(-1, uuid, lastTime, "");
            }
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showArticle(boolean isSuccess, Throwable error, CircleArticleInfo circleArticleInfo) {
        // Both the first load and later refreshes end here, so the refresh spinner is always
        // stopped before the result is inspected.
        swipeToLoadLayout.setRefreshing(false);
        if (isSuccess) {
            if (circleArticleInfo.data == null || circleArticleInfo.data.size() == 0) {
                // An empty result with only the header present means nothing exists at all, so
                // load-more is turned off; with articles already shown, the list is left as is and
                // only a toast reports that nothing new was found.
                if (adapter.getItemCount() <= 1) {
                    showShortToast("没有找到文章证书");
                    hasMore = false;
                    swipeToLoadLayout.setLoadMoreEnabled(hasMore);
                } else {
                    showShortToast("暂未发现新的文章证书");
                }
            } else {
                hasMore = true;
                swipeToLoadLayout.setLoadMoreEnabled(hasMore);
                adapter.setArticles(circleArticleInfo.data);
            }
        } else {
            // The failure branch reads error.getMessage(), so the presenter must pass a non-null
            // error whenever isSuccess is false.
            showShortToast("刷新文章证书失败，" + error.getMessage());
        }
    }

    @Override
    public void showUpdatedArticle(boolean isSuccess, Throwable error, CircleArticleInfo info) {
        swipeToLoadLayout.setLoadingMore(false);
        if (isSuccess) {
            // The server's hasMore flag is taken first, but an empty page overrides it to false,
            // so load-more is never left enabled after a page with no data.
            hasMore = info.hasMore;
            if (info.data == null || info.data.size() == 0) {
                hasMore = false;
                showShortToast("没有更多文章证书可加载了");
            } else {
                // New items are added through addArticles with false as its second argument,
                // keeping the articles already shown.
                adapter.addArticles(info.data, false);
                showShortToast("加载了" + info.data.size() + "篇文章证书");
            }
            swipeToLoadLayout.setLoadMoreEnabled(hasMore);
        } else {
            showShortToast("加载更多文章证书失败，" + error.getMessage());
        }
    }

}
