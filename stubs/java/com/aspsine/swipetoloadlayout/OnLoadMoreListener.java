package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's OnLoadMoreListener (com.aspsine.swipetoloadlayout).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
