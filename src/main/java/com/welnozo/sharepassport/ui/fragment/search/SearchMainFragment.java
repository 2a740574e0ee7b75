/*
 * Hosts SearchFragment as the root child of its container and passes on the searchType argument.
 * On a restore it reuses the existing SearchFragment rather than adding a second one. Between
 * initView and onDestroyView it listens on EventBus for SwitchTarget events and starts the
 * fragment each event carries.
 */
package com.welnozo.sharepassport.ui.fragment.search;

import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.event.target.SwitchTarget;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.framework.base.BaseSwipeBackFragment;

public class SearchMainFragment extends BaseSwipeBackFragment {

    private SupportFragment searchFragment;

    /**
     * @param searchType  搜索文章或搜索共享号
     */
    public static SearchMainFragment newInstance(int searchType) {
        Bundle args = new Bundle();
        args.putInt(SearchFragment.SEARCH_ARTICLE_KEY, searchType);
        SearchMainFragment fragment = new SearchMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        mNeedTopView = false;
        return R.layout.fragment_search_main;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);//禁止滑动返回
        // Registration is paired with the unregister in onDestroyView, so SwitchTarget events are
        // handled only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initChildFragment(Bundle savedInstanceState) {
        // After a configuration change the child fragment is restored by the system, so it is
        // looked up and kept instead of loading a duplicate.
        if (savedInstanceState != null) {
            searchFragment = findFragment(SearchFragment.class);
            if (searchFragment != null) return;
        }

        // Falls back to tab 0, the article search, when no type was supplied.
        int searchType = getArguments().getInt(SearchFragment.SEARCH_ARTICLE_KEY, 0);
        searchFragment = SearchFragment.newInstance(searchType);
        loadRootFragment(R.id.fl_container_main, searchFragment);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onStartSearchBrotherEvent(SwitchTarget event) {
        // Opens the fragment carried by the event through this fragment's start, so SwitchTarget
        // events lead to pages being opened from this container.
        start(event.fragment);
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }
}
