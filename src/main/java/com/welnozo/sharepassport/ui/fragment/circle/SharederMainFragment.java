/*
 * Shows one circle's header and its article list, with pull-to-refresh for newer articles and
 * load-more for older ones. Presenter requests (loadCircleInfo, loadArticle, updateArticle) answer
 * through the CircleView callbacks, which update circleInfo, the adapter and hasMoreData. Position
 * 0 of the adapter is always the header row, so articles start at index 1. A scroll listener sums
 * scrollOffset and switches the toolbar between transparent, fading and opaque looks, and two
 * pending flags keep the status-bar mode from being reset on every scroll event. Follow changes go
 * through FollowManager, and their result comes back as a FilterState event on EventBus, which is
 * registered in onLazyInitView and unregistered in onDestroyView.
 */
package com.welnozo.sharepassport.ui.fragment.circle;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.circle.CircleContract.CircleView;
import com.welnozo.sharepassport.event.value.TextValue;
import com.welnozo.sharepassport.event.state.FilterState;
import com.welnozo.sharepassport.manager.FollowManager;
import com.welnozo.sharepassport.model.circle.CircleRepositoryImpl;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.publiccircle.PublicCircleArticlePresenter;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.circle.SharederArticleAdapter;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.util.StatusBarUtil;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class SharederMainFragment extends BaseAppFragment<PublicCircleArticlePresenter, CircleRepositoryImpl> implements OnRefreshListener, OnLoadMoreListener, CircleView {
    /**
     * Argument keys for the two factories; each factory stores only one of them.
     */
    private static final String CONTENT_ENTITY_ARG = "CONTENT_ENTITY";
    private static final String USER_ID_ARG = "ARG_UESR_ID";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    ScaleTextView tvToolbarTitle;
    @BindView(R.id.view_toolbar_shadow)
    View viewToolbarShadow;
    @BindView(R.id.iv_toolbar_left_image_menu)
    ScaleImageView ivToolbarLeft;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    private SharederArticleAdapter articleAdapter;
    private CircleInfo circleInfo;
    /**
     * Taken from the entity's circle id when an entity was passed, otherwise from the user id
     * argument.
     */
    private String circleId;

    /**
     * Scroll distance in pixels at which the toolbar becomes fully opaque; recomputed from the
     * screen width in initRecyclerView.
     */
    public int titleThreshold = 1;
    /**
     * Running sum of vertical scroll deltas since the list was set up, so it goes down again when
     * scrolling back up.
     */
    private int scrollOffset = 0;
    private Drawable backIconGray;
    private Drawable backIconWhite;

    /**
     * hasMoreData gates onLoadMore; firstLoad makes the first refresh a full 60-article load
     * instead of a since-newest query.
     */
    private boolean hasMoreData, firstLoad;
    private RemindDialog unfollowDialog;

    /**
     * Each flag allows one status-bar call, and each state re-arms the other. The status bar is
     * therefore switched only when moving between the transparent and opaque states.
     */
    private boolean clearStatusBarPending = true;
    private boolean fullScreenStatusPending = true;

    @OnClick({R.id.iv_toolbar_left_image_menu})
    public void onClick(View view) {
        // The back icon is the only view bound to this handler.
        switch (view.getId()) {
            case R.id.iv_toolbar_left_image_menu:
                pop();
                break;
        }
    }

    public static SharederMainFragment newInstanceWithEntity(ContentEntity contentEntity) {
        Bundle args = new Bundle();
        args.putParcelable(CONTENT_ENTITY_ARG, contentEntity);
        SharederMainFragment fragment = new SharederMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SharederMainFragment newInstanceWithUserId(String userId) {
        Bundle args = new Bundle();
        args.putString(USER_ID_ARG, userId);
        SharederMainFragment fragment = new SharederMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created by newInstanceWithEntity has only the entity, and one created by
        // newInstanceWithUserId has only the id string.
        ContentEntity entity = getArguments().getParcelable(CONTENT_ENTITY_ARG);
        circleId = getArguments().getString(USER_ID_ARG);
        if (entity == null && TextUtils.isEmpty(circleId))
            pop();
        // When an entity is present its circle id wins over the string argument.
        circleId = entity != null ? entity.getCircleId() : circleId;
    }

    @Override
    protected int getLayoutResID() {
        mNeedTopView = false;
        return R.layout.fragment_shareder_circle_main;
    }

    @Override
    protected void initView() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        EventBus.getDefault().register(this);
        // More data is assumed until a response says otherwise.
        hasMoreData = true;
        // Makes the first call to onRefresh() request 60 articles with no time anchor.
        firstLoad = true;
        // The list must exist before either request can answer into the adapter.
        initRecyclerView(recyclerView);
        // The header info is requested here; the articles are loaded by onRefresh while the
        // refresh indicator is shown.
        mPresenter.loadCircleInfo(60, circleId);
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        articleAdapter = new SharederArticleAdapter(this);
        articleAdapter.setItemClickListener(new ItemSelectListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemSelect(int position, CircleArticleInfo.CircleArticle circleArticle) {
                // Tapping an article row opens its detail screen.
                start(DetailFragment.newInstance(false, new ContentEntity(circleArticle)));
            }
        });
        articleAdapter.setArticleClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                // circleInfo stays null until showCircleInfo succeeds, so the header buttons only
                // show a wait toast before that.
                if (circleInfo == null) {
                    showShortToast("加载中,请稍后");
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_send_msg:
                        SessionActivity.start(_mActivity, circleInfo.getId());
                        EventBus.getDefault().post(new TextValue(circleInfo.getId()));
                        break;
                    case R.id.tv_follow:
                        // The current follow state from the IM user service decides the action.
                        // Unfollowing needs confirmation in a dialog, while following starts at
                        // once with a progress dialog.
                        if (TYIMClient.getService(UserService.class).isFollowedUser(circleInfo.getId())) {
                            showUnfollowDialog();
                        } else {
                            showProgressDialog("关注中...");
                            FollowManager.getInstance().updateFollow(true, circleInfo.getId());
                        }
                        break;
                }
            }
        });

        recyclerView.setAdapter(articleAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
        // An empty CircleInfo fills the header row until the real one arrives. This row is why
        // "item count <= 1" later means no articles are loaded yet.
        articleAdapter.setHeaderInfo(5, new CircleInfo());

        // mutate() gives this copy its own state, so tinting it gray does not tint other uses of
        // the same drawable resource.
        backIconGray = DrawableCompat.wrap(getResources().getDrawable(R.drawable.toolbar_back)).mutate();
        DrawableCompat.setTint(backIconGray, Color.GRAY);

        backIconWhite = DrawableCompat.wrap(getResources().getDrawable(R.drawable.toolbar_back)).mutate();
        DrawableCompat.setTint(backIconWhite, Color.WHITE);

        ivToolbarLeft.setImageDrawable(backIconWhite);
        // Example: on a 1080 px wide screen at 3x density, with a padding of 48 px, this is 720 -
        // 297 - 48 = 375.
        titleThreshold = (ScreenUtils.getScreenWidth(_mActivity) * 2 / 3) - ScreenUtils.dip2px(getContext(), 99f) - getResources().getDimensionPixelSize(R.dimen.mine_toolbar_padding);
        // Fades the toolbar in while the header scrolls out of view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when scrolling up, so the sum tracks the current distance from
                // the top.
                scrollOffset += dy;

                if (toolbar != null) {
                    // With a threshold of 375, an offset of 5 gives the transparent look, 150 the
                    // fading look, and 400 or more the opaque look.
                    if (scrollOffset < 10) {
                        applyTransparentToolbar();
                    } else if (titleThreshold > scrollOffset) {
                        applyScrollingToolbar();
                    } else {
                        applyOpaqueToolbar();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }


    private void applyTransparentToolbar() {
        // Runs only on the first entry into this state after the opaque state.
        if (clearStatusBarPending) {
            StatusBarUtil.clearStatusBarLightModeButFullScreen(_mActivity);
            fullScreenStatusPending = true;
            clearStatusBarPending = false;
        }

        tvToolbarTitle.setVisibility(View.GONE);
        viewToolbarShadow.setVisibility(View.GONE);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // Resets the partial alpha the fading state may have left behind.
        toolbar.setAlpha(1f);
        ivToolbarLeft.setImageDrawable(backIconWhite);
    }

    private void applyScrollingToolbar() {
        tvToolbarTitle.setVisibility(View.VISIBLE);
        viewToolbarShadow.setVisibility(View.VISIBLE);
        ivToolbarLeft.setImageDrawable(backIconGray);
        toolbar.setBackgroundColor(Color.WHITE);
        // Example: 150 / 375 = 0.4. This branch needs 10 <= offset < threshold, so the alpha stays
        // below 1.
        float ratio = scrollOffset * 1f / titleThreshold;
        toolbar.setAlpha(ratio);
    }

    private void applyOpaqueToolbar() {
        // Switches the status bar once when the opaque state is reached, and re-arms the
        // transparent switch.
        if (fullScreenStatusPending) {
            StatusBarUtil.statusBarLightModeAndFullScreen(_mActivity);
            fullScreenStatusPending = false;
            clearStatusBarPending = true;
        }
        toolbar.setAlpha(1f);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // When the screen is shown again while the header is still under the toolbar, the
        // transparent-header status-bar mode is restored.
        if (scrollOffset < titleThreshold)
            StatusBarUtil.clearStatusBarLightModeButFullScreen(_mActivity);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving the screen restores the light status-bar mode and drops any pending progress
        // dialog.
        StatusBarUtil.statusBarLightModeAndFullScreen(_mActivity);

        cancelProgressDialog();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onLazyInitView, so events stop once the views are gone.
        EventBus.getDefault().unregister(this);
        dismissUnfollowDialog();
        super.onDestroyView();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    public void showUnfollowDialog() {
        // Built lazily. dismissUnfollowDialog clears the reference on every dismissal, so each
        // show builds a fresh dialog.
        if (unfollowDialog == null) {
            unfollowDialog = new RemindDialog(_mActivity);
            unfollowDialog.setContent("取消关注后，您将收不到任何来自该共享号的文章");
            unfollowDialog.setPositiveText("取消关注");
            unfollowDialog.setNegativeText("关闭");
            unfollowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissal by back press or by touching outside also clears the reference.
                    dismissUnfollowDialog();
                }
            });
            unfollowDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_negative:
                            dismissUnfollowDialog();
                            break;
                        case R.id.tv_positive:
                            dismissUnfollowDialog();
                            showProgressDialog("取消关注中...");
                            // circleInfo is non-null here, because the dialog is opened only from
                            // the header handler after its null check.
                            FollowManager.getInstance().updateFollow(false, circleInfo.getId());
                            break;
                    }
                }
            });
        }
        unfollowDialog.show();
    }

    public void dismissUnfollowDialog() {
        if (unfollowDialog != null) {
            if (unfollowDialog.isShowing())
                unfollowDialog.cancel();
            unfollowDialog = null;
        }
    }

    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void onConcernStateChangeEvent(final FilterState state) {
        // Events for other circles are ignored.
        if (state.filter.equals(circleId)) {
            // The result is shown 500 ms later on the main thread, through the list's handler.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showConcernResult(state);
                }
            }, 500);
        }
    }

    private void showConcernResult(FilterState state) {
        cancelProgressDialog();
        // visible false is treated as failure, and active picks between the follow and unfollow
        // wording.
        if (!state.visible) {
            if (isSupportVisible()) {
                showShortToast(state.active ? "关注失败" : "取消关注失败");
            }
        } else {
            if (isSupportVisible()) {
                showShortToast(state.active ? "关注成功" : "已取消关注");
            }
            // Rebinds the header row so the follow button reflects the new state.
            articleAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            // Retries the header info if the first request failed.
            if (circleInfo == null && !firstLoad) {
                mPresenter.loadCircleInfo(60, circleId);
            }
            if (firstLoad) {
                firstLoad = false;
                // First load: 60 articles with an empty time anchor.
                mPresenter.loadArticle(60, circleId, 0, "");
            } else {
                // Index 1 is the first article after the header. Its send time is the anchor for
                // fetching newer ones, or an empty string if no article is loaded.
                CircleArticleInfo.CircleArticle headerEntity = articleAdapter.getArticle(1);
                String sendTime = headerEntity == null ? "" : headerEntity.sendMQTime + "";
                mPresenter.loadArticle(-1, circleId, 0, sendTime);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            if (!hasMoreData) {
                swipeToLoadLayout.setLoadingMore(false);
                showShortToast("没有更多文章可加载了");
            } else {
                // The last row holds the oldest article. Its send time is the numeric anchor for
                // older ones, or 0 if none is found.
                CircleArticleInfo.CircleArticle footerEntity = articleAdapter.getArticle(articleAdapter.getItemCount() - 1);
                long sendTime = footerEntity == null ? 0 : footerEntity.sendMQTime;
                mPresenter.updateArticle(-1, circleId, sendTime, "");
            }
        }
    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void showCircleInfo(boolean isSuccess, Throwable throwable, CircleInfo info) {
        if (isSuccess) {
            circleInfo = info;
            articleAdapter.setHeaderInfo(5, info);
            articleAdapter.notifyItemChanged(0);
            tvToolbarTitle.setText(info.getName());
        } else {
            showShortToast("加载共享号信息失败，" + throwable.getMessage());
        }
    }

    @Override
    public void showArticle(boolean isSuccess, Throwable throwable, CircleArticleInfo articleInfo) {
        // Stops the refresh spinner whether or not the request succeeded.
        swipeToLoadLayout.setRefreshing(false);
        if (isSuccess) {
            if (articleInfo.data == null || articleInfo.data.size() == 0) {
                // Only the header row is present, so the circle has no articles; load-more is
                // turned off.
                if (articleAdapter.getItemCount() <= 1) {
                    showShortToast("当前共享号还未发布文章");
                    hasMoreData = false;
                    swipeToLoadLayout.setLoadMoreEnabled(hasMoreData);
                } else {
                    showShortToast("没有发现新文章");
                }
            } else {
                if (articleAdapter.getItemCount() <= 1) {
                    hasMoreData = true;
                    swipeToLoadLayout.setLoadMoreEnabled(hasMoreData);
                    // The first page replaces the list. Later refreshes are added with the true
                    // flag, at the end the refresh direction implies.
                    articleAdapter.replaceArticles(articleInfo.data);
                } else {
                    articleAdapter.addArticles(articleInfo.data, true);
                }
                showShortToast("刷新了" + articleInfo.data.size() + "篇新文章");
            }
        } else {
            showShortToast("刷新文章失败，" + throwable.getMessage());
        }
    }

    @Override
    public void showUpdatedArticle(boolean isSuccess, Throwable throwable, CircleArticleInfo articleInfo) {
        swipeToLoadLayout.setLoadingMore(false);
        if (isSuccess) {
            // An empty page forces hasMoreData to false even if the server flag says there is
            // more.
            hasMoreData = articleInfo.hasMore;
            if (articleInfo.data == null || articleInfo.data.size() == 0) {
                hasMoreData = false;
                showShortToast("没有更多文章可加载了");
            } else {
                articleAdapter.addArticles(articleInfo.data, false);
                showShortToast("加载了" + articleInfo.data.size() + "篇文章");
            }
            // Load-more is disabled once hasMoreData is false and re-enabled only by a successful
            // empty-list refresh.
            swipeToLoadLayout.setLoadMoreEnabled(hasMoreData);
        } else {
            showShortToast("加载更多文章失败，" + throwable.getMessage());
        }
    }

    @Override
    public void onStatusChanged(boolean isSuccess, Throwable throwable, int value) {

    }

    @Override
    public void onOperationDone(boolean isSuccess, Throwable throwable) {

    }
}
