package com.welnozo.sharepassport.main.fragment.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.recentsession.RecentSessionContract.RecentSessionView;
import com.welnozo.sharepassport.event.value.StatusValue;
import com.welnozo.sharepassport.event.value.TextValue;
import com.welnozo.sharepassport.event.target.FlagTarget;
import com.welnozo.sharepassport.event.target.IndexTarget;
import com.welnozo.sharepassport.data.im.SessionDataSource;
import com.welnozo.sharepassport.presenter.chat.RecentSessionPresenter;
import com.welnozo.sharepassport.search.SearchActivity;
import com.welnozo.sharepassport.ui.adapter.home.LatestMsgAdapter;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：消息-Tab界面
 */

public class HomeTabFragment extends BaseAppFragment<RecentSessionPresenter, SessionDataSource> implements RecentSessionView {
    @BindView(R.id.tv_search_input)
    TextView        tvSearchInput;
    @BindView(R.id.rl_search_layout)
    LinearLayout    rlSearchLayout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView       recyclerView;
    private LatestMsgAdapter adapter;
    private boolean atTop;
    private int     scrollOffset;
    private RemindDialog confirmDialog;

    public static HomeTabFragment newInstance() {
        Bundle          args     = new Bundle();
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        hideToolbarLeftMenu();
        showToolbarRightImageMenu(R.mipmap.menu_icon_plus);
        showToolbarTitle(getString(R.string.message_tab_name));


        // Pull-to-refresh is disabled. The indicator is only set in code: turned on in
        // onLazyInitView and turned off by showSessions.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_red, R.color.google_yellow, R.color.google_green);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Pairs with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        atTop = true;
        setupList();
        swipeRefreshLayout.setRefreshing(true);
        // The first showSessions callback clears the refresh indicator started above.
        mPresenter.loadRecentSessions();
        mPresenter.subscribeSessionEvents();
    }


    @Override
    protected void onClickToolbarRightMenu() {
        EventBus.getDefault().post(new FlagTarget(true));
    }

    private void setupList() {
        adapter = new LatestMsgAdapter(this);
        adapter.setListener(new ItemListener<RecentSession>() {

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, RecentSession item, int position) {
                showDeleteDialog(item);
                return true;
            }

            @Override
            public void onItemClick(ViewGroup parent, View itemView, RecentSession item, int position) {
                String targetId = item.userInfo.userId;
                SessionActivity.start(_mActivity, targetId);
                // Only sessions with unread messages post a TextValue; this fragment receives it
                // in onMarkMessageRead.
                if (item.unreadCount > 0) {
                    EventBus.getDefault().post(new TextValue(targetId));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecycleViewDecoration(_mActivity, 2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sums every dy since setup. Example: down 120 then up 200 gives -80, which still
                // counts as top.
                scrollOffset = scrollOffset + dy;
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
        if (adapter.getItemCount() != 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Detaches the adapter, which was built with this fragment, before the view is torn down.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @OnClick(R.id.rl_search_layout)
    public void onClickSearch() {
        SearchActivity.launch(_mActivity, 0);
    }

    @Subscribe
    public void onMarkMessageRead(TextValue event) {
        // The session is built from the user id carried in the event.
        TYIMSession session = new TYIMSession(1, event.getText());
        mPresenter.markSessionRead(session);
    }

    @Subscribe
    public void onTabSelectedEvent(IndexTarget event) {
        // Reacts only to reselecting tab 0 and stops further delivery. This needs the default
        // POSTING thread mode.
        if (event.position == 0) {
            EventBus.getDefault().cancelEventDelivery(event);
            if (!atTop) {
                scrollToTop();
            }

        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showSessions(List<RecentSession> sessions) {
        // Each adapter change below is followed by refreshSessions, and so is becoming visible.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setSessions(sessions);
        mPresenter.refreshSessions();
    }


    @Override
    public void showUnreadCount(int unreadCount) {
        // The bubble on tab 0 shows while any message is unread.
        EventBus.getDefault().post(new StatusValue(0, unreadCount > 0));
    }

    @Override
    public void showSession(RecentSession session) {
        adapter.updateSession(session);
        mPresenter.refreshSessions();
    }

    @Override
    public void updateSession(RecentSession session) {
        adapter.updateSession(session);
        mPresenter.refreshSessions();
    }

    @Override
    public void removeSession(RecentSession session) {
        adapter.removeSession(session);
        mPresenter.refreshSessions();
    }

    @Override
    public void updateSessions(List<RecentSession> sessions) {
        adapter.setSessions(sessions);
        mPresenter.refreshSessions();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mPresenter.refreshSessions();
    }

    public void showDeleteDialog(RecentSession item) {
        // Created only when absent. dismissDialog clears the reference, so the next call builds a
        // dialog whose listener captures that call's item.
        if (confirmDialog == null) {
            confirmDialog = new RemindDialog(_mActivity);
            confirmDialog.setTitle("提示");
            confirmDialog.setContent("删除后，将清空该聊天的消息记录");
            confirmDialog.setPositiveText("删除");
            confirmDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_negative:
                            dismissDialog();
                            break;
                        case R.id.tv_positive:
                            dismissDialog();
                            mPresenter.deleteRecentSession(item);
                            break;
                    }
                }
            });
        }
        confirmDialog.show();
    }

    public void dismissDialog() {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.cancel();
            }
            // Dropping the reference after cancel forces a fresh dialog next time.
            confirmDialog = null;
        }
    }
}
