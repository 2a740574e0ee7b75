/*
 * Shows a one-to-one chat with the user whose id comes in the fragment arguments. On lazy init it
 * registers with EventBus and subscribes the presenter to message and user-info events. It then
 * gets the peer's TYIMUserInfo from the local cache or a remote fetch, and only after that asks
 * the presenter for history. The presenter answers through the ChatView callbacks, which feed
 * BaseMsgAdapter and keep the list scrolled to its last item. ImMessageEvent posts are routed in
 * onItemClick to navigation, sending, forwarding or a transfer screen, and pull-to-refresh pages
 * older messages before the first adapter item.
 */
package com.welnozo.sharepassport.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.chat2.ChatContract;
import com.welnozo.sharepassport.entity.common.ContentEntity;
import com.welnozo.sharepassport.entity.user.BasicUserInfo;
import com.welnozo.sharepassport.event.value.ImMessageEvent;
import com.welnozo.sharepassport.im.adapter.BaseMsgAdapter;
import com.welnozo.sharepassport.im.input.TYIMInputLayout;
import com.welnozo.sharepassport.im.input.TransferMenuItem;
import com.welnozo.sharepassport.data.im.MessageDataSource;
import com.welnozo.sharepassport.pay.TransferAccountActivity;
import com.welnozo.sharepassport.presenter.chat.ChatMessagePresenter;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.RequestCallback;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.CommonUtils;

/**
 * 会话
 */

public class SessionFragment extends BaseAppFragment<ChatMessagePresenter, MessageDataSource> implements
        OnRefreshListener, OnLoadMoreListener, ChatContract.ChatView {

    /**
     * Bundle key under which newInstance stores the peer's user id and onLazyInitView reads it
     * back.
     */
    private static final String ARG_USER_ID = "ARG_USER_ID";

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @BindView(R.id.tyim_input_layout)
    TYIMInputLayout mTYIMInputLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created in initView; history replaces its content, older pages are prepended and incoming
     * messages appended, and every later adapter call depends on it existing.
     */
    private BaseMsgAdapter adapter;

    /**
     * Built in loadUserInfo from userId; every presenter call for history, sending, forwarding and
     * marking read passes it, so it has to be set before any of them runs.
     */
    private TYIMSession session;
    /**
     * Null until loadUserInfo resolves it; bindSession and onItemClick cases 1 and 4 read its
     * fields, so those paths expect it to be loaded.
     */
    private TYIMUserInfo userInfo;
    /**
     * Peer id, compared against each message's session id so events for other conversations are
     * ignored.
     */
    private String userId;
    boolean isInitialLoad = true;
    boolean isHistoryPending = true;

    /**
     * The id goes into the arguments bundle rather than a field so Android restores it when the
     * fragment is re-created; TransferMenuItem later receives this same bundle.
     */
    public static SessionFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        SessionFragment fragment = new SessionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_session;
    }

    /**
     * Switches to another peer without re-creating the fragment: old messages are cleared first,
     * then the new profile and history load through the same path as the first open.
     */
    public void reloadForUser(String userId) {
        this.userId = userId;
        adapter.clear();
        loadUserInfo();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ImMessageEvent posts reach onItemClick
        // from first lazy init until the fragment is destroyed.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);

        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarRightImageMenu(R.drawable.bottombar_mine_normal);
        // Read before loadUserInfo because both the session and the profile lookup are keyed by
        // it.
        userId = getArguments().getString(ARG_USER_ID);
        mPresenter.subscribeMessageEvents();
        mPresenter.subscribeUserInfoUpdates();
        // Ensures a stored BasicUserInfo exists, because bindSession and showUserInfo dereference
        // it to compare ids; it is seeded from the IM SDK's current user.
        if (UserDataManager.getInstance().getBasicUserInfo() == null) {
            UserDataManager.getInstance().saveBasicUserInfo(_mActivity, new BasicUserInfo(TYIMClient.getService(UserService.class).getCurrentUserInfo()));
        }
        loadUserInfo();
    }

    /**
     * Uses the profile cached by the user service when it has one and goes straight to
     * bindSession; otherwise it shows a progress dialog, fetches remotely, and either continues to
     * bindSession or reports the failure code or exception message and leaves.
     */
    private void loadUserInfo() {
        session = new TYIMSession(1, userId);
        userInfo = TYIMClient.getService(UserService.class).getUserInfo(userId);
        if (userInfo == null) {
            showProgressDialog("加载中...");
            TYIMClient.getService(UserService.class).fetchUserInfo(userId)
                    .setCallback(new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onUserInfoFetched((TYIMUserInfo) o);
                        }

                        public void onUserInfoFetched(TYIMUserInfo tyimUserInfo) {
                            cancelProgressDialog();
                            userInfo = tyimUserInfo;
                            bindSession();
                            mTYIMInputLayout.hidePanel();
                        }

                        @Override
                        public void onFailure(int i) {
                            cancelProgressDialog();
                            showError("加载失败：" + i);
                            // Leaving is required here because bindSession never ran, so the
                            // screen has no title, history or peer profile to show.
                            back();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            cancelProgressDialog();
                            showError("加载失败：" + throwable.getMessage());
                            back();
                        }
                    });

        } else {
            bindSession();
        }
    }

    /**
     * Runs only once userInfo is non-null; the history it requests arrives later through
     * showMessages.
     */
    private void bindSession() {
        showToolbarTitle(userInfo.userName);
        mPresenter.loadHistory(session);

        // The transfer menu item is added only when the peer is not the logged-in user; a chat
        // whose userId equals the stored user id keeps the default menu.
        if (!userId.equals(UserDataManager.getInstance().getBasicUserInfo().getUserId()))
            mTYIMInputLayout.setMenuItems(new TransferMenuItem(getArguments()));
    }

    @Override
    protected void onClickToolbarLeftMenu() {
        finishCurrentActivity();
    }

    @Override
    protected void onClickToolbarRightMenu() {
        // Uses userId rather than userInfo, so this works even before the profile has loaded.
        start(SharederMainFragment.newInstanceWithUserId(userId));
    }

    @Override
    public void initView() {
        showToolbarTitle("");
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh, which pages older history, is enabled; the bottom load-more
        // gesture is off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        adapter = new BaseMsgAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(adapter);
        // The keyboard shrinks the visible area, so when it appears the list jumps to the last
        // item to keep the newest message in view.
        mTYIMInputLayout.setOnKeyboardShowingListener(new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean b) {
                if (b)
                    layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        // Switching between keyboard and panel also re-scrolls to the last item for the same
        // reason.
        mTYIMInputLayout.setSwitchClickListener(new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean show) {
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        });


        // A touch-down anywhere on the list closes keyboard and panels; returning false lets the
        // list still receive the touch for scrolling and item clicks.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    mTYIMInputLayout.hideAll();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }

    @Override
    public boolean onBackPressedSupport() {
        // While a panel is showing the back press is consumed and super is never reached;
        // otherwise the normal back handling decides.
        return mTYIMInputLayout.isPanelShowing() || super.onBackPressedSupport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the input layout.
        mTYIMInputLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes keyboard and panels when this fragment stops being visible, so they are not left
        // open underneath another screen.
        mTYIMInputLayout.hideAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onItemClick(ImMessageEvent event) {
        // Cases by event type: 0 opens the logged-in user's page, 1 the peer's, 2 sends the event
        // text, 3 opens the message detail, 4 the transfer screen, 5 forwards the event's message
        // into this session; any other type does nothing.
        switch (event.getType()) {
            case 0:
                start(SharederMainFragment.newInstanceWithUserId(TYIMClient.getService(UserService.class).getCurrentUserId()));
                break;
            case 1:
                start(SharederMainFragment.newInstanceWithUserId(userInfo.userId));
                break;
            case 2:
                mPresenter.sendText(event.getContent(), session);
                break;
            case 3:
                start(DetailFragment.newInstance(false, new ContentEntity(event.getMessage())));
                break;
            case 4:
                Intent intent = new Intent(getActivity(), TransferAccountActivity.class);
                Bundle bundle = new Bundle();
                // The peer id is sent as sessionId because the session was built from userId.
                bundle.putString("sessionId", userId);
                bundle.putString("userName", userInfo.userName);
                bundle.putString("userLogo", userInfo.avatarUrl);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case 5:
                mPresenter.forwardMessage(event.getMessage(), session);
                break;
        }
    }

    @Override
    public void showError(String message) {
        showLongToast(message);
    }

    @Override
    public void showMessages(List<TYIMMessage> messageList) {
        // A null or empty history leaves the adapter as it was; otherwise the list is replaced and
        // scrolled to the last item.
        isHistoryPending = false;
        if (messageList != null && messageList.size() > 0) {
            adapter.setMessages(messageList);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void showMoreMessages(List<TYIMMessage> messageList) {
        // The spinner is stopped first, so it closes even when no older messages came back.
        swipeToLoadLayout.setRefreshing(false);
        if (messageList != null && messageList.size() > 0) {
            // No scroll follows, unlike the other show methods, so the list is not moved to the
            // bottom after paging.
            adapter.prependMessages(messageList);
        }
    }

    @Override
    public void showReceivedMessages(List<TYIMMessage> messageList) {
        // Only the first message's session id is checked, so a batch is treated as belonging to
        // one session; batches for other chats are dropped without scrolling or a read mark.
        if (!CommonUtils.isEmpty(messageList) && messageList.get(0).session.sessionId.equals(userId)) {
            adapter.appendMessages(messageList);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            mPresenter.markSessionRead(session);
        }
    }

    @Override
    public void showRevokedMessage(TYIMMessage message) {

    }

    @Override
    public void showUpdatedMessage(TYIMMessage message) {
        // Same session filter as for received messages; because the chat is open, the session is
        // marked read after applying the change.
        if (message.session.sessionId.equals(userId)) {
            adapter.updateMessage(message);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            mPresenter.markSessionRead(session);
        }
    }

    @Override
    public void showDeletedMessage(TYIMMessage message) {
        if (message.session.sessionId.equals(userId)) {
            adapter.removeMessage(message);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            mPresenter.markSessionRead(session);
        }
    }

    @Override
    public void showUserInfo(TYIMUserInfo userInfo) {
        // This local userId shadows the field, which is why the peer comparisons below use
        // this.userId.
        String userId = userInfo.userId;
        boolean changed = false;
        // If the update concerns the logged-in user, the stored copy is refreshed, and the return
        // value of saveBasicUserInfo decides whether a redraw is needed.
        if (userId.equals(UserDataManager.getInstance().getBasicUserInfo().userId)) {
            changed = UserDataManager.getInstance().saveBasicUserInfo(_mActivity, new BasicUserInfo(userInfo));
        }
        // Rows are redrawn when the own stored profile changed or the update is for the peer;
        // updates for any other user cause no redraw.
        if (changed || userId.equals(this.userId)) {
            adapter.notifyDataSetChanged();
        }

        if (userId.equals(this.userId)) {
            showToolbarTitle(userInfo.userName);
        }
    }

    @Override
    public void onRefresh() {
        // Paging is anchored on the oldest shown message; with an empty list there is nothing to
        // page from, so the spinner is just closed after 600 ms instead of staying open.
        if (adapter.getMessage(0) == null) {
            mTYIMInputLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }, 600);
        } else {
            mPresenter.loadMessagesBefore(session, adapter.getMessage(0));
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroyView() {
        // Marks the session read whenever the chat view is torn down, however it was left.
        mPresenter.markSessionRead(session);
        super.onDestroyView();
    }
}
