/*
 * Lists the current user's own articles in a pull-to-refresh, load-more list whose position 0 is a
 * header showing either the stored draft or an empty placeholder. Refresh and load-more gestures
 * call the presenter, which answers through the CircleView callbacks. Those callbacks fill the
 * adapter and switch load-more on or off through hasMore. Taps and long presses on the header or
 * on articles open the editor, the preview or the detail page, or raise a confirm dialog.
 * Confirming deletes the draft, publishes it, or deletes the selected article through the
 * presenter, and EventBus events for a publish or a draft edit reset or reload the header.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.circle.CircleContract.CircleView;
import com.welnozo.sharepassport.event.wrapper.ContentWrapper;
import com.welnozo.sharepassport.event.wrapper.TextWrapper;
import com.welnozo.sharepassport.model.circle.CircleRepositoryImpl;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.publiccircle.PublicCircleArticlePresenter;
import com.welnozo.sharepassport.ui.adapter.ItemClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemFilter;
import com.welnozo.sharepassport.ui.adapter.ItemLongClickListener;
import com.welnozo.sharepassport.ui.adapter.ItemSelectListener;
import com.welnozo.sharepassport.ui.adapter.circle.SharederArticleAdapter;
import com.welnozo.sharepassport.ui.fragment.article.ArticleEditFragment;
import com.welnozo.sharepassport.ui.fragment.article.ArticlePreviewFragment;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.dialog.DeleteArticleDialog;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.richtext.entity.RichText;

public class MineArticleFragment extends BaseAppFragment<PublicCircleArticlePresenter, CircleRepositoryImpl>
        implements OnLoadMoreListener, OnRefreshListener, CircleView {
    /**
     * Header types passed to the adapter; TYPE_DRAFT also serves as the confirm-dialog type for
     * deleting the draft.
     */
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_DRAFT = 2;
    /**
     * Confirm-dialog types; any type other than TYPE_DRAFT or ACTION_PUBLISH is handled as
     * deleting a published article.
     */
    private static final int ACTION_PUBLISH = 3;
    private static final int ACTION_DELETE_ARTICLE = 4;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private SharederArticleAdapter articleAdapter;
    private RemindDialog confirmDialog;
    private DeleteArticleDialog deleteDialog;
    /**
     * Draft read from UserDataManager; null when none is stored, in which case the header is the
     * empty placeholder and tryPublish does nothing.
     */
    private RichText draftArticle;
    /**
     * Position and article recorded by an article long press, read when the delete confirmation is
     * accepted.
     */
    private int selectedPosition;
    private CircleArticleInfo.CircleArticle selectedArticle;
    private String userId;
    /**
     * True until the first onRefresh, which requests with 60 and no date instead of the
     * incremental form used afterwards.
     */
    private boolean firstLoad = true;
    /**
     * Set from load results; while false, onLoadMore only stops the indicator and shows a toast.
     */
    private boolean hasMore = true;

    public static MineArticleFragment newInstance() {
        Bundle args = new Bundle();
        MineArticleFragment fragment = new MineArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(R.anim.h_fragment_enter, R.anim.h_fragment_exit,
                                    R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine_article;
    }

    @Override
    protected void initView() {
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle("我的文章");
        hideToolbarRightMenu();
        // Both listeners are this fragment, so the gestures arrive in onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers are called only
        // between these two points.
        EventBus.getDefault().register(this);
        // The user id is sent with every load request; without one the fragment pops itself.
        userId = TYIMClient.getService(UserService.class).getCurrentUserInfo().userId;
        if (userId == null) {
            pop();
        }
        initRecyclerView();
        // Starting the refresh indicator runs the refresh callback onRefresh(), which loads the first
        // page.
        swipeToLoadLayout.setRefreshing(true);
    }

    private void initRecyclerView() {
        articleAdapter = new SharederArticleAdapter(this);
        articleAdapter.setItemClickListener(new ItemSelectListener<CircleArticleInfo.CircleArticle>() {
            @Override
            public void onItemSelect(int position, CircleArticleInfo.CircleArticle object) {
                // Tapping an article opens its detail page, with the article wrapped in a
                // ContentEntity.
                start(DetailFragment.newInstance(false, new ContentEntity(object)));
            }
        });
        // A long press on an article stores its position and object for the delete callback, then
        // asks for delete confirmation; returning true consumes the press.
        articleAdapter.setItemLongClickListener(new ItemFilter<CircleArticleInfo.CircleArticle>() {
            @Override
            public boolean accept(int position, CircleArticleInfo.CircleArticle object) {
                selectedPosition = position;
                selectedArticle = object;
                showConfirmDialog(ACTION_DELETE_ARTICLE);
                return true;
            }
        });
        // 长按事件的监听
        articleAdapter.setArticleLongClickListener(new ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position, Object object, View view) {
                // Only a long press on the draft header's container reacts, asking to confirm
                // deleting the draft.
                switch (view.getId()) {
                    case R.id.rl_article_container:
                        showConfirmDialog(TYPE_DRAFT);
                        break;
                }
                return true;
            }
        });
        // 条目中组件的点击事件
        articleAdapter.setArticleClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object object, View view) {
                // Header buttons: new article opens the editor with no draft, the old-article
                // button and the header body reopen the stored draft, delete asks for
                // confirmation, preview shows the draft and publish validates it first.
                switch (view.getId()) {
                    case R.id.tv_edit_new_article:
                        start(ArticleEditFragment.newInstance(null));
                        break;
                    case R.id.tv_edit_old_article:
                        start(ArticleEditFragment.newInstance(draftArticle));
                        break;
                    case R.id.rl_article_container:
                        start(ArticleEditFragment.newInstance(draftArticle));
                        break;
                    case R.id.tv_delete_article:
                        showConfirmDialog(TYPE_DRAFT);
                        break;
                    case R.id.tv_preview_article:
                        start(ArticlePreviewFragment.newInstance(draftArticle));
                        break;
                    case R.id.tv_publish_article:
                        tryPublish();
                        break;
                }
            }
        });

        loadDraft();
        recyclerView.setAdapter(articleAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
    }

    /**
     * Reads the stored draft and rebuilds header position 0 from it: an empty placeholder when
     * none exists, otherwise an article built from the draft.
     */
    private void loadDraft() {
        draftArticle = UserDataManager.getInstance().loadRichText(_mActivity);
        if (draftArticle == null) {
            articleAdapter.setHeaderArticle(TYPE_EMPTY, new CircleArticleInfo.CircleArticle());
        } else {
            articleAdapter.setHeaderArticle(TYPE_DRAFT, CircleArticleInfo.CircleArticle
                    .build(draftArticle));
        }
        // Only position 0 changed, so only the header row is redrawn.
        articleAdapter.notifyItemChanged(0);
    }

    /**
     * Built once and reused until dismissDeleteDialog drops it; its delete button closes it and
     * opens the article-delete confirmation.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DeleteArticleDialog(_mActivity);
            deleteDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            dismissDeleteDialog();
                            break;
                        case R.id.tv_delete:
                            dismissDeleteDialog();
                            showConfirmDialog(ACTION_DELETE_ARTICLE);
                            break;
                    }
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * Checks the draft in order: a type must be chosen (-1 is rejected), type 0 also needs a
     * non-empty from, then a title, then valid content. The first failing check shows a toast, and
     * only a draft that passes all of them reaches the publish confirmation.
     */
    private void tryPublish() {
        if (draftArticle != null) {
            if (draftArticle.type == -1) {
                showShortToast("请选择文章类型");
            } else if (draftArticle.type == 0 && CommonUtils.isEmpty(draftArticle.from)) {
                showShortToast("请输入文章转载来源");
            } else if (CommonUtils.isEmpty(draftArticle.title)) {
                showShortToast("请输入文章标题");
            } else if (!draftArticle.isValidData) {
                showShortToast("请输入有效文章内容");
            } else {
                showConfirmDialog(ACTION_PUBLISH);
            }
        }
    }

    /**
     * The dialog's text and its positive action are fixed from type when it is built. Because
     * every dismissal nulls confirmDialog, the next call builds a new dialog for its own type; a
     * call made while one is still held reuses it with the earlier type.
     */
    public void showConfirmDialog(final int type) {
        if (confirmDialog == null) {
            confirmDialog = new RemindDialog(_mActivity);
            confirmDialog.setTitle("温馨提示");
            if (type == TYPE_DRAFT) {
                confirmDialog.setContent("您确定要删除该草稿？");
                confirmDialog.setPositiveText("删除");
                confirmDialog.setNegativeText("暂不");
            } else if (type == ACTION_PUBLISH) {
                confirmDialog.setContent("您确定在共享号发布文章？");
                confirmDialog.setPositiveText(getString(R.string.publish));
                confirmDialog.setNegativeText("暂不");
            } else {
                confirmDialog.setContent("删除文章后，文章的评论、点赞也随之删除，所有已关注用户将不能再查看文章。\n您是否要删除本文章？");
                confirmDialog.setPositiveText("删除");
                confirmDialog.setNegativeText("暂不");
            }
            // Any way of closing the dialog, including back or an outside touch, drops the
            // instance, so the next call rebuilds it for its own type.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissConfirmDialog();
                }
            });
            confirmDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_negative:
                            dismissConfirmDialog();
                            break;
                        case R.id.tv_positive:
                            dismissConfirmDialog();
                            // Deleting the draft clears it from storage and turns the header into
                            // the empty placeholder.
                            if (type == TYPE_DRAFT) {
                                UserDataManager.getInstance().clearArticleDrafts(getContext());
                                articleAdapter.setHeaderArticle(TYPE_EMPTY,
                                                                new CircleArticleInfo.CircleArticle());
                                articleAdapter.notifyItemChanged(0);
                            } else if (type == ACTION_PUBLISH) {
                                // The publish result comes back in onOperationDone, which closes
                                // this progress dialog.
                                showProgressDialog("文章发布中...", false);
                                mPresenter.publishArticle(draftArticle);
                            } else {
                                // The delete result comes back in onStatusChanged together with
                                // selectedPosition, which is then the row removed.
                                showProgressDialog("正在删除，请稍等...");
                                mPresenter.deleteArticle(selectedArticle.articleId, selectedPosition);
                            }
                            break;
                    }
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * Cancels the dialog if it is showing and drops the reference so the next showDeleteDialog
     * builds a fresh one.
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.cancel();
            }
            deleteDialog = null;
        }
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.cancel();
            }
            confirmDialog = null;
        }
    }

    /**
     * 文章发布成功事件
     */
    @Subscribe
    public void onPublishedArticleEvent(TextWrapper textEvent) {
        // Handles a publish reported by event instead of by the presenter callback; both end in
        // the same reset.
        showShortToast("文章发布成功");
        resetListAfterPublish();
    }

    /**
     * Empties the header and starts the refresh indicator, which runs onRefresh; since firstLoad
     * is false by then, the request carries the first article's time.
     */
    private void resetListAfterPublish() {
        articleAdapter.setHeaderArticle(TYPE_EMPTY, new CircleArticleInfo.CircleArticle());
        articleAdapter.notifyItemChanged(0);
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 编辑草稿更新事件
     */
    @Subscribe
    public void onArticleDraftUpdateEvent(ContentWrapper contentEvent) {
        loadDraft();
    }

    /**
     * scrolled down and need load more data.
     */
    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            if (!hasMore) {
                swipeToLoadLayout.setLoadingMore(false);
                showShortToast("没有更多文章可加载了");
            } else {
                // The last adapter position holds the oldest shown article, and its sendMQTime is
                // the paging cursor. For example, with a header and 10 articles getItemCount() is
                // 11, so position 10 is read. A null article sends 0.
                CircleArticleInfo.CircleArticle article = articleAdapter.getArticle(articleAdapter
                                                                                            .getItemCount() - 1);
                long lastTime = article != null ? article.sendMQTime : 0L;
                // The answer arrives in showUpdatedArticle.
                mPresenter.updateArticle(-1, userId, lastTime, "");
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            // Only the first refresh sends 60 with an empty date. Later refreshes send -1 with the
            // sendMQTime of position 1, the first article below the header, as text, or an empty
            // string when there is none. Both forms answer in showArticle.
            if (firstLoad) {
                firstLoad = false;
                mPresenter.loadArticle(60, userId, 0L, "");
            } else {
                CircleArticleInfo.CircleArticle firstArticle = articleAdapter.getArticle(1);
                String lastFetchDate = firstArticle != null ? String.valueOf(firstArticle
                                                                                     .sendMQTime) : "";
                mPresenter.loadArticle(-1, userId, 0L, lastFetchDate);
            }
        }
    }

    /**
     * 提供通用错误处理机制
     */
    @Override
    public void showError(String error) {
        // do nothing
    }

    /**
     * 获取圈子信息回调
     */
    @Override
    public void showCircleInfo(boolean success, Throwable throwable, CircleInfo circleInfo) {
        // do nothing
    }

    /**
     * 加载文章回调
     */
    @Override
    public void showArticle(boolean success, Throwable throwable, CircleArticleInfo articleInfo) {
        // The refresh indicator stops before any outcome is handled.
        swipeToLoadLayout.setRefreshing(false);
        if (success) {
            if (articleInfo.data != null && articleInfo.data.size() != 0) {
                // A count of at most 1 means only the header is present, so the list is replaced
                // and load-more is re-enabled. Otherwise the new articles go through addArticles
                // with true, unlike the false used when paging.
                if (articleAdapter.getItemCount() <= 1) {
                    hasMore = true;
                    swipeToLoadLayout.setLoadMoreEnabled(hasMore);
                    articleAdapter.replaceArticles(articleInfo.data);
                } else {
                    articleAdapter.addArticles(articleInfo.data, true);
                }
                showShortToast("刷新了" + articleInfo.data.size() + "篇新文章");
            } else {
                // With only the header shown and nothing returned there is nothing to page from,
                // so load-more is disabled.
                if (articleAdapter.getItemCount() <= 1) {
                    showShortToast("当前共享号还未发布文章");
                    hasMore = false;
                    swipeToLoadLayout.setLoadMoreEnabled(hasMore);
                } else {
                    showShortToast("没有发现新文章");
                }
            }
        } else {
            showShortToast("刷新文章失败，" + throwable.getMessage());
        }
    }

    /**
     * 分页加载文章回调
     */
    @Override
    public void showUpdatedArticle(boolean success, Throwable throwable, CircleArticleInfo articleInfo) {
        swipeToLoadLayout.setLoadingMore(false);
        if (success) {
            // hasMore follows the response, but an empty page forces it false; load-more is then
            // enabled or disabled to match.
            hasMore = articleInfo.hasMore;
            if (articleInfo.data != null && articleInfo.data.size() != 0) {
                articleAdapter.addArticles(articleInfo.data, false);
                showShortToast("加载了" + articleInfo.data.size() + "篇文章");
            } else {
                hasMore = false;
                showShortToast("没有更多文章可加载了");
            }
            swipeToLoadLayout.setLoadMoreEnabled(hasMore);
        } else {
            showShortToast("加载更多文章失败，" + throwable.getMessage());
        }
    }

    /**
     * 删除文章后的回调
     */
    @Override
    public void onStatusChanged(boolean success, Throwable throwable, int position) {
        // The progress dialog shown before the delete request closes in either case; only success
        // removes the row at the position the request carried.
        cancelProgressDialog();
        if (success) {
            articleAdapter.removeArticle(position);
        }
        showShortToast(success ? "文章删除成功" : "文章删除失败，" + throwable.getMessage());
    }

    /**
     * 发布文章后的回调
     */
    @Override
    public void onOperationDone(boolean success, Throwable throwable) {
        // Same outcome as the publish event: close progress, toast, then reset the header and
        // refresh.
        cancelProgressDialog();
        if (success) {
            showShortToast("文章发布成功");
            resetListAfterPublish();
        } else {
            showShortToast("文章发布失败，" + throwable.getMessage());
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroyView() {
        // Pairs the EventBus registration made in onLazyInitView and releases both held dialogs
        // before the view is torn down.
        EventBus.getDefault().unregister(this);
        dismissConfirmDialog();
        dismissDeleteDialog();
        super.onDestroyView();
    }
}
