/*
 * The tab listing the users the current account follows. Followers are read from the IM client's
 * UserService each time the tab becomes visible, wrapped as CircleBean into one shared list,
 * sorted by the index bar, and shown in a RecyclerView with sticky letter headers and a side
 * index. An empty result shows a placeholder instead. The tab talks to MainFragment over EventBus:
 * its plus button asks for the menu dialog, and re-selecting this tab scrolls the list to the top.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.entity.contacts.CircleBean;
import com.welnozo.sharepassport.event.target.FlagTarget;
import com.welnozo.sharepassport.event.target.IndexTarget;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.search.SearchActivity;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.view.DividerItemDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleCalculator;

public class ConcernTabFragment extends BaseAppFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ib_index)
    IndexBar ibIndex;//右边字母表
    @BindView(R.id.tv_index_hint)
    TextView tvIndexHint;//中间显示字母的TextView
    @BindView(R.id.tv_concern_none)
    TextView tvConcernNone;
    private CommonAdapter adapter;
    private List<CircleBean> circleList;
    /**
     * Used to skip scroll-to-top on the first visit, because onSupportVisible clears it after the
     * first load.
     */
    private boolean firstShow = true;

    public static ConcernTabFragment newInstance() {
        Bundle args = new Bundle();
        ConcernTabFragment fragment = new ConcernTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_concern_tab;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);

        hideToolbarLeftMenu();
        // The plus icon's click posts FlagTarget(true), which MainFragment turns into its menu
        // dialog.
        showToolbarRightImageMenu(R.mipmap.menu_icon_plus);

        showToolbarTitle(getString(R.string.concern_tab_name));

        // Pull-to-refresh is turned off; loading happens on visibility instead.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_red, R.color.google_yellow, R.color.google_green);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Registered in lazy init rather than initView, so tab events are only received once this
        // tab has been initialized; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        initList();
    }

    private void initList() {

        // Header height, left padding and font size are converted from dp to px and then passed
        // through ScaleCalculator, while the avatar corner radius is only converted.
        final int corner = ScreenUtils.dip2px(getContext(), 6);
        int indexStyleTextSize = ScreenUtils.dip2px(getContext(), 26);
        indexStyleTextSize = ScaleCalculator.getInstance().scaleTextSize(indexStyleTextSize);
        int textLength = ScreenUtils.dip2px(getContext(), 14);
        textLength = ScaleCalculator.getInstance().scaleTextSize(textLength);
        int normalTextSize = ScreenUtils.dip2px(getContext(), 15);
        normalTextSize = ScaleCalculator.getInstance().scaleTextSize(normalTextSize);

        circleList = new ArrayList<>();
        // The adapter, the header decoration and the index bar all hold this same list object, so
        // it must be refilled in place and never reassigned.
        adapter = new CommonAdapter<CircleBean>(this, R.layout.item_circle_concerned, circleList) {
            @Override
            public void convert(ViewHolder holder, CircleBean t) {
                final TYIMUserInfo userInfo = t.mTYIMUserInfo;
                // Each row shows the follower's avatar with rounded corners (head_default as
                // placeholder) and name; tapping the row opens a chat session with that user id.
                ImageLoader.loadRoundedCornersAndCache(fragment, userInfo.avatarUrl, R.mipmap.head_default,
                        (ImageView) holder.findView(R.id.iv_circle_logo), corner);
                holder.setText(R.id.tv_circle_name, userInfo.userName);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SessionActivity.start(ConcernTabFragment.this._mActivity, userInfo.userId);
                    }
                });
            }
        };
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        // The decoration reads circleList to draw a floating group title above each letter group.
        recyclerView.addItemDecoration(new SuspensionDecoration(getContext(), circleList).setTitleFontSize(normalTextSize)
                .setmTitleHeight(indexStyleTextSize)
                .setColorTitleBg(getContext().getResources().getColor(R.color.suspension_decoration_bg))
                .setTitleLeftPadding(textLength)
                .setColorTitleFont(getContext().getResources().getColor(R.color.suspension_decoration_text_color)));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // The index bar shows the pressed letter in tvIndexHint and scrolls through the same
        // layout manager as the list.
        ibIndex.setmPressedShowTextView(tvIndexHint).setmLayoutManager(manager);

        // Kept hidden until showFollowers finds at least one follower.
        ibIndex.setVisibility(View.GONE);
    }

    private void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Detaching the adapter before teardown keeps the RecyclerView from holding on to the
        // adapter and its rows.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void onClickToolbarRightMenu() {
        super.onClickToolbarRightMenu();
        // Received by MainFragment.onShowMenuDialog.
        EventBus.getDefault().post(new FlagTarget(true));
    }

    @OnClick(R.id.rl_search_layout)
    public void onClickSearch() {
        SearchActivity.launch(_mActivity, 1);
    }

    @Subscribe
    public void onTabSelectedEvent(IndexTarget target) {
        int selectedIndex = target.position;
        if (selectedIndex == MainFragment.CONCERN_TAB_INDEX) {
            // Stops this IndexTarget from being delivered to subscribers that have not yet
            // received it, since this tab has handled it.
            EventBus.getDefault().cancelEventDelivery(target);
            // Scrolling is skipped until the tab has been visible at least once.
            if (!firstShow)
                scrollToTop();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visit, so the list reflects the follow list as UserService reports it at
        // that moment.
        loadFollowers();
        firstShow = false;
    }

    // 拉取关注的人
    private void loadFollowers() {
        List<TYIMUserInfo> followers = TYIMClient.getService(UserService.class).getFollowUserInfoList();
        showFollowers(followers);
    }

    // 显示关注的人
    private void showFollowers(List<TYIMUserInfo> followers) {
        // A null field means the views were already unbound, so nothing is touched.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // Null or empty input shows the placeholder text and hides the list and index bar. The
        // checks only change visibility when it differs.
        if (CommonUtils.isEmpty(followers)) {
            AppLog.logDebug("not concern any of the public circle");

            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }

            if (ibIndex.getVisibility() == View.VISIBLE) {
                ibIndex.setVisibility(View.GONE);
            }

            if (tvConcernNone.getVisibility() != View.VISIBLE) {
                tvConcernNone.setVisibility(View.VISIBLE);
            }
        } else {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (ibIndex.getVisibility() != View.VISIBLE) {
                ibIndex.setVisibility(View.VISIBLE);
            }

            if (tvConcernNone.getVisibility() == View.VISIBLE) {
                tvConcernNone.setVisibility(View.GONE);
            }

            // Rebuilt in place from the new followers, so the adapter, decoration and index bar
            // keep seeing the same list object.
            circleList.clear();
            for (TYIMUserInfo userInfo : followers) {
                circleList.add(new CircleBean(userInfo));
            }
            // 数据源确定后将它传递给indexBar
            ibIndex.getDataHelper().sortSourceDatas(circleList);

            // Sorting happens first, so the index bar is told the data is already sorted and only
            // builds its letters from the list.
            ibIndex.setNeedRealIndex(true).setSourceDatasAlreadySorted(true)
                    .setmSourceDatas(circleList)
                    .invalidate();

            // The adapter is refreshed last, after sorting, so rows and headers appear in index
            // order.
            adapter.notifyDataSetChanged();
        }
    }

}
