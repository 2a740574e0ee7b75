/*
 * Lists the users found for a NoteLabel search. A tap on a user with a uuid opens that user's main
 * page; a tap on an entry without one shows an invitation dialog. The flow matches the account
 * tab: onLazyInitView registers on the EventBus and sets up the adapter, each event sends one
 * presenter request, and showShares refills the shared searchResults list. A non-empty uuid is the
 * only test used, both to hide the invitation views in the row and to choose navigation over the
 * dialog. The dialog's positive button starts SessionActivity with that user's id.
 */
package com.welnozo.sharepassport.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.search2.SearchContract;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.sharepassport.event.target.SwitchTarget;
import com.welnozo.sharepassport.event.label.NoteLabel;
import com.welnozo.sharepassport.share.ShareSearchSourceImpl;
import com.welnozo.sharepassport.hotarticle.ShareSearchPresenter;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ScreenUtils;

public class TabPhoneNumFragment extends BaseAppFragment<ShareSearchPresenter, ShareSearchSourceImpl> implements SearchContract.ShareSearchView {
    public static TabPhoneNumFragment newInstance() {
        return new TabPhoneNumFragment();
    }


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_search_none)
    TextView tvSearchNone;

    @Override
    protected int getLayoutResID() {
        mNeedTopView = false;
        // Uses the same layout as TabAccountFragment, so the bound view ids are the same as in
        // that tab.
        return R.layout.fragment_tab_account;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // The user cannot pull to refresh; setRefreshing from code still shows the spinner during
        // a search.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_red, R.color.google_yellow,
                R.color.google_green);

    }

    private CommonAdapter adapter;

    /**
     * Backing list shared with the adapter. showShares clears and refills it in place, so it must
     * stay the instance the adapter was built with.
     */
    private List<ShareSearchBean> searchResults;

    /**
     * The most recently created invitation dialog, kept so dismissInviteDialog can close it; each
     * showInviteDialog call replaces it.
     */
    private RemindDialog inviteDialog;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        int corner = ScreenUtils.dip2px(getContext(), 6);
        searchResults = new ArrayList<>();
        adapter = new CommonAdapter<ShareSearchBean>(this, R.layout.item_search_phone, searchResults) {
            @Override
            public void convert(ViewHolder holder, final ShareSearchBean userInfo) {
                holder.setRoundedImage(R.id.iv_circle_logo, userInfo.getAvatarUrl(), corner);
                holder.setText(R.id.tv_circle_name, userInfo.getUserName());
                // Both branches set visibility explicitly because a recycled row may still carry
                // the state of the user it showed before.
                if (!TextUtils.isEmpty(userInfo.getUuid())) {
                    holder.findView(R.id.tv_invitation).setVisibility(View.GONE);
                    holder.findView(R.id.right).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.tv_invitation).setVisibility(View.VISIBLE);
                    holder.findView(R.id.right).setVisibility(View.VISIBLE);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same uuid test as in the binding above: an entry without a uuid gets
                        // the invitation dialog instead of navigation.
                        if (TextUtils.isEmpty(userInfo.getUuid())) {
                            showInviteDialog(userInfo.getUserId());
                        } else {
                            SharederMainFragment mainFragment = SharederMainFragment.newInstanceWithUserId(userInfo.getUserId());
                            EventBus.getDefault().post(new SwitchTarget(mainFragment));
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With the default thread mode this runs on the posting thread and touches views, so NoteLabel
     * has to be posted from the main thread.
     */
    @Subscribe
    public void onSearchPublicCircleEvent(NoteLabel label) {
        swipeRefreshLayout.setRefreshing(true);
        // Requests the first page: 10 results from offset 0, an empty third argument, and the note
        // text as the query.
        mPresenter.loadShares(10, 0, "", label.note);
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        tvSearchNone.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showShares(boolean success, Throwable throwable, List<ShareSearchBean> results) {
        swipeRefreshLayout.setRefreshing(false);
        searchResults.clear();
        if (CommonUtils.isEmpty(results)) {
            tvSearchNone.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvSearchNone.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            searchResults.addAll(results);
        }
        adapter.notifyDataSetChanged();
        // The error is shown after the list update, so a failed search always ends with the empty
        // text shown and the list hidden.
        if (!success) {
            showError(throwable.getMessage());
        }
    }

    @Override
    public void showMoreShares(boolean success, Throwable throwable, List<ShareSearchBean> results) {

    }

    /**
     * 邀请好友弹窗
     */
    public void showInviteDialog(final String userId) {
        // A new dialog is built on every call; the field keeps only the latest one.
        inviteDialog = new RemindDialog(_mActivity);
        inviteDialog.setTitle("邀请朋友使用共享护照");
        inviteDialog.setContent("您的朋友还没有注册共享护照，您仍可以直接向他的手机号发送资产，信息会通过短信发送到对方手机。您的朋友注册共享护照后可以收取这些资产。");
        inviteDialog.setPositiveText("邀请");
        // One listener serves both buttons. Any tap dismisses the dialog first, and only
        // tv_positive goes on to start SessionActivity.
        inviteDialog.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInviteDialog();
                switch (v.getId()) {
                    case R.id.tv_positive:
                        SessionActivity.start(_mActivity, userId);
                        break;
                }
            }
        });
        inviteDialog.show();
    }

    public void dismissInviteDialog() {
        // The null check covers a call before any dialog was created, and isShowing skips a dialog
        // that is already closed.
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.cancel();
        }
    }
}
