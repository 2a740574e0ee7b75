/*
 * Checks Mine → 我的文章 for the logged-in user. The test seeds eleven notes for user 10001 and opens
 * the list from the Mine tab. It reads the newest page, scrolls to the end, and pulls up to load
 * the older page. It then long-presses a row, confirms the dialog, and checks that the row is gone
 * both from the SharederArticleAdapter and from the server's articles.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.adapter.circle.SharederArticleAdapter;
import com.welnozo.sharepassport.ui.fragment.mine.MineArticleFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Mine → 我的文章: the user's articles newest first, more at the bottom, delete by a long press. */
@RunWith(RobolectricTestRunner.class)
public class MyArticlesTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    @Test
    public void myArticlesPageOnAndOneIsDeleted() throws Exception {
        // Eleven notes plus the user's earlier article are more than one page of ten.
        for (int i = 1; i <= 11; i++) {
            server.newArticle("10001", "笔记" + i, "第" + i + "篇笔记");
        }
        // The phone logs in as user 10001, the author of the seeded notes.
        FragmentActivity main = UserSteps.login("13800000001");
        UserSteps.tab(main, 3);
        main.findViewById(R.id.tv_mine_article).performClick();
        await("my articles", () -> UserSteps.top(main) instanceof MineArticleFragment);
        View page = UserSteps.top(main).getView();
        RecyclerView list = page.findViewById(R.id.swipe_target);
        SharederArticleAdapter adapter = (SharederArticleAdapter) list.getAdapter();
        // The header row and the newest page of ten.
        await("the newest page", () -> adapter.getItemCount() == 11);
        assertEquals("笔记11", adapter.getArticle(1).article.title);

        list.scrollToPosition(adapter.getItemCount() - 1);
        await("the list's end", () -> !list.canScrollVertically(1));
        UserSteps.pull(page.findViewById(R.id.swipeToLoadLayout), false);
        // Thirteen items are the header plus twelve articles. The older page adds 笔记1 and the
        // earlier article, which ends up last at position 12.
        await("the older page", () -> adapter.getItemCount() == 13);
        assertEquals("区块链版权登记入门", adapter.getArticle(12).article.title);

        // A long press on a row deletes it, here and on the server.
        String deleted = adapter.getArticle(2).articleId;
        list.scrollToPosition(2);
        // The view holder only exists once the row is laid out, so the test scrolls there first
        // and waits.
        await("the row", () -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // One fewer item means the adapter dropped the row, and the loop checks that the server
        // dropped it too.
        await("the row removed", () -> adapter.getItemCount() == 12);
        for (BackendServer.Article article : server.articles) {
            assertFalse(article.articleId.equals(deleted));
        }
    }
}
