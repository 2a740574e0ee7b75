package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's OnLoadMoreListener under the obfuscated name some fragments
 * implement, with a() for onLoadMore().
 */
public interface c extends OnLoadMoreListener {
    void a();

    @Override
    default void onLoadMore() {
        a();
    }
}
