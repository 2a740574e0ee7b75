/*
 * Checks that the Discover tab lists hot articles, refreshes on a pull down, pages on at the
 * bottom and, with no network, refreshes from the cached first page. The test seeds `server` with
 * articles, logs in through `UserSteps`, switches to tab 2 and reaches the list through
 * `DiscoverTabFragment`'s view. It then drives the `swipeToLoadLayout` with `UserSteps.pull` and
 * waits on the adapter after each step. Each step depends on the one before, because the order and
 * contents of the list build on the earlier refreshes.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.main.fragment.tab.DiscoverTabFragment;
import com.welnozo.sharepassport.ui.adapter.article.CommonArticleAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Discover tab: the hot articles, a finger pull refreshes them (from the cache when offline), one at the bottom pages on. */
@RunWith(RobolectricTestRunner.class)
public class HotArticlesTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    @Test
    public void hotArticlesRefreshAndPageOn() throws Exception {
        // Seven reads put this seeded article first in a most-read ordering, ahead of the ten new
        // ones added below.
        server.articles.get(0).readCount = 7;
        // Ten articles are added one after another, so `随笔10` is the newest and ends up right
        // after the most-read article, at position 2.
        for (int i = 1; i <= 10; i++) {
            server.newArticle("10002", "随笔" + i, "第" + i + "篇随笔");
        }
        FragmentActivity main = UserSteps.login("13800000004");
        UserSteps.tab(main, 2);
        // The tab's fragments attach asynchronously. Without this wait, `findFragmentByTag` could
        // return null and the cast or `getView()` would throw.
        await("the discover tab", () -> UserSteps.top(main).getChildFragmentManager().getFragments().size() > 0);
        DiscoverTabFragment tab = (DiscoverTabFragment) UserSteps.top(main).getChildFragmentManager().findFragmentByTag(DiscoverTabFragment.class.getName());
        View layout = tab.getView().findViewById(R.id.swipeToLoadLayout);
        RecyclerView list = tab.getView().findViewById(R.id.swipe_target);
        CommonArticleAdapter adapter = (CommonArticleAdapter) list.getAdapter();
        // The search header and the first ten, the most read first, then the newest.
        await("the hot articles", () -> adapter.getItemCount() == 11);
        assertEquals("区块链版权登记入门", adapter.getArticle(1).article.title);
        // Adapter position 0 is the header, so article positions start at 1.
        assertEquals("随笔10", adapter.getArticle(2).article.title);

        // This article is added after the first load. Only a refresh can bring it in, and as the
        // newest it should take position 2.
        server.newArticle("10001", "刚写的", "新鲜出炉");
        UserSteps.pull(layout, true);
        await("the refreshed list", () -> "刚写的".equals(adapter.getArticle(2).article.title));

        // Paging on only fires at the end of the list, so the list is scrolled there and the test
        // waits until it can scroll down no further.
        list.scrollToPosition(adapter.getItemCount() - 1);
        await("the list's end", () -> !list.canScrollVertically(1));
        UserSteps.pull(layout, false);
        // The next page brings 3 more items: 11 + 3 = 14. The last one has `index` 13, which
        // matches its adapter position.
        await("the next page", () -> adapter.getItemCount() == 14);
        assertEquals(13, adapter.getArticle(13).index);
        assertEquals("共享护照使用心得", adapter.getArticle(13).article.title);

        // Without a network a refresh shows the first page last loaded, from the cache.
        list.scrollToPosition(0);
        // The refresh pull needs the list at its top.
        await("the list's top", () -> !list.canScrollVertically(-1));
        // This article exists only on the server. If it does not show up, the refresh came from
        // the cache.
        server.newArticle("10001", "离线时写的", "没有网络");
        // Clearing the active network info makes the shadowed `ConnectivityManager` report no
        // connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing old toasts makes sure the awaited text comes from this refresh.
        ShadowToast.reset();
        UserSteps.pull(layout, true);
        await("the refreshed list", () -> "刷新了10篇热门文章".equals(ShadowToast.getTextOfLatestToast()));
        // The 14 items drop back to the header plus 10, with the last online first page intact.
        assertEquals(11, adapter.getItemCount());
        assertEquals("刚写的", adapter.getArticle(2).article.title);
    }
}
