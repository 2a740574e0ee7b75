package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's OnRefreshListener (com.aspsine.swipetoloadlayout).
 */
public interface OnRefreshListener {
    void onRefresh();
}
