/*
 * Opens the search screen and shows SearchMainFragment in its container, with the search type
 * carried as an Intent extra under SearchFragment.SEARCH_ARTICLE_KEY from launch to onCreate.
 */
package com.welnozo.sharepassport.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.search.SearchFragment;
import com.welnozo.sharepassport.ui.fragment.search.SearchMainFragment;

/**
 * 搜索：托管 SearchMainFragment，searchType 0 搜索文章，1 搜索共享号
 */
public class SearchActivity extends BaseAppActivity {

    public static void launch(Context context, int searchType) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putExtra(SearchFragment.SEARCH_ARTICLE_KEY, searchType);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation savedInstanceState is non-null and the fragment is not loaded a second
        // time.
        if (savedInstanceState == null) {
            // A missing extra falls back to type 0.
            int searchType = getIntent().getIntExtra(SearchFragment.SEARCH_ARTICLE_KEY, 0);
            loadRootFragment(R.id.fl_container_main, SearchMainFragment.newInstance(searchType));
        }
    }
}
