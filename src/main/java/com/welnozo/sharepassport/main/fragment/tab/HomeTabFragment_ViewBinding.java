/*
 * Binds HomeTabFragment's text view, search layout, refresh layout and RecyclerView by ID from the
 * inflated layout, and routes clicks on the search layout to the fragment's onClickSearch. The
 * search view is kept in a field so unbind can detach its click listener, then every bound field
 * is nulled. A second unbind throws because target is already cleared.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class HomeTabFragment_ViewBinding implements Unbinder {
    private HomeTabFragment target;

    private View searchLayoutView;

    @UiThread
    public HomeTabFragment_ViewBinding(final HomeTabFragment target, View source) {
        this.target = target;

        target.tvSearchInput = Utils.findRequiredViewAsType(source, R.id.tv_search_input, "field 'tvSearchInput'", TextView.class);
        View view;
        // The same view fills the rlSearchLayout field and receives the click listener, so it is
        // looked up once and then cast to LinearLayout.
        view = Utils.findRequiredView(source, R.id.rl_search_layout, "field 'rlSearchLayout' and method 'onClickSearch'");
        target.rlSearchLayout = Utils.castView(view, R.id.rl_search_layout, "field 'rlSearchLayout'", LinearLayout.class);
        searchLayoutView = view;
        // ButterKnife's debouncing listener ignores repeat clicks that arrive before the next
        // main-thread frame, so a rapid double tap calls onClickSearch once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickSearch();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSearchInput = null;
        target.rlSearchLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;

        // Removing the listener drops its reference to the fragment. This must run before
        // searchLayoutView is nulled.
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;

        this.target = null;
    }
}
