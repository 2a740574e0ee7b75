package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's OnRefreshListener under the obfuscated name some fragments
 * implement, with b() for onRefresh().
 */
public interface b extends OnRefreshListener {
    void b();

    @Override
    default void onRefresh() {
        b();
    }
}
