/*
 * Shows the user accounts found for a search hint and opens a user's main page when a row is
 * tapped. onLazyInitView registers the fragment on the EventBus and builds the adapter over the
 * searchResults list. A HintLabel event then starts a presenter search, and the presenter answers
 * through showCircleSearch, which refills that same list and switches between the list and the
 * empty-result text. Until onLazyInitView has run, the fragment is not registered, so a HintLabel
 * posted earlier is not delivered to it. Pull-to-refresh is disabled, and the spinner only marks a
 * running search.
 */
package com.welnozo.sharepassport.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.search2.SearchContract;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.sharepassport.event.target.SwitchTarget;
import com.welnozo.sharepassport.event.label.HintLabel;
import com.welnozo.sharepassport.share.ShareSearchOtherSourceImpl;
import com.welnozo.sharepassport.hotarticle.ShareSearchListPresenter;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ScreenUtils;

public class TabAccountFragment extends BaseAppFragment<ShareSearchListPresenter, ShareSearchOtherSourceImpl> implements SearchContract.CircleSearchView {
    public static TabAccountFragment newInstance() {
        return new TabAccountFragment();
    }


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_search_none)
    TextView tvSearchNone;

    @Override
    protected int getLayoutResID() {
        mNeedTopView=false;
        return R.layout.fragment_tab_account;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        // The user cannot pull to refresh; setRefreshing is still called from code so the spinner
        // shows while a search is running.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_red, R.color.google_yellow,
                R.color.google_green);

    }

    private CommonAdapter adapter;

    /**
     * Backing list shared with the adapter. showCircleSearch clears and refills it in place and
     * then notifies, so it must stay the instance the adapter was built with.
     */
    private List<ShareSearchBean> searchResults;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Avatar corner radius of 6 dp converted to pixels; on a screen with density 2.0 this
        // comes to about 12 px.
        int corner = ScreenUtils.dip2px(getContext(), 6);
        searchResults = new ArrayList<>();
        adapter = new CommonAdapter<ShareSearchBean>(this, R.layout.item_circle_concerned, searchResults) {
            @Override
            public void convert(ViewHolder holder, final ShareSearchBean circle) {
                holder.setRoundedImage(R.id.iv_circle_logo, circle.getAvatarUrl(), corner);
                holder.setText(R.id.tv_circle_name, circle.getUserName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation is done by whichever subscriber handles SwitchTarget; this
                        // fragment only posts the target page for the tapped user's id.
                        SharederMainFragment mainFragment = SharederMainFragment.newInstanceWithUserId(circle.getUserId());
                        EventBus.getDefault().post(new SwitchTarget(mainFragment));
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
        // Pairs with the register call in onLazyInitView, so a recreated view can register again
        // without a duplicate registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With the default thread mode the handler runs on the posting thread, and it touches views
     * directly, so the event has to be posted from the main thread.
     */
    @Subscribe
    public void onSearchPublicCircleEvent(HintLabel label) {
        swipeRefreshLayout.setRefreshing(true);
        // Requests the first page: 10 results from offset 0, an empty third argument, and the hint
        // text as the query.
        mPresenter.loadCircleSearch(10, 0, "", label.hint);
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        tvSearchNone.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showCircleSearch(boolean success, Throwable throwable, List<ShareSearchBean> circles) {
        // The list is cleared in every case, so an empty or failed search leaves no rows from the
        // previous query.
        swipeRefreshLayout.setRefreshing(false);
        searchResults.clear();
        if (CommonUtils.isEmpty(circles)) {
            tvSearchNone.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvSearchNone.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            searchResults.addAll(circles);
        }
        adapter.notifyDataSetChanged();
        // The error is shown after the list update, so showError's visibility changes win: a
        // failed search always ends with the empty text shown and the list hidden, even if circles
        // had entries.
        if (!success) {
            showError(throwable.getMessage());
        }
    }

    @Override
    public void showMoreCircleSearch(boolean success, Throwable throwable, List<ShareSearchBean> circles) {

    }
}
