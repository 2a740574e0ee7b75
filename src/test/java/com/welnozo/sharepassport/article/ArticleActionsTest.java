package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The article page's share sheet: reporting the article, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    @Test
    public void aReasonReportsTheArticle() throws Exception {
        FragmentActivity main = UserSteps.login("13800000004");
        // Index 1 here matches server.articles.get(1) in the checks below.
        DetailFragment page = UserSteps.openHotArticle(main, 1);
        page.getView().findViewById(R.id.fl_toolbar_right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        await("the reasons", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rc_id) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rc_id)).getChildCount() == 5);
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.rc_id);
        assertEquals("抄袭侵权", ((TextView) reasons.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
        reasons.getChildAt(2).performClick();
        // Waits for both the stored accusation and the thanks dialog, whose positive button shows
        // that the report was handled.
        await("the thanks", () -> server.accusations.size() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive) != null);
        BackendServer.Accusation accusation = server.accusations.get(0);
        assertEquals(server.articles.get(1).articleId, accusation.articleId);
        assertEquals(3, accusation.typeId);
        assertEquals("抄袭侵权", accusation.content);
        assertEquals("10004", accusation.reporterId);
    }

    @Test
    public void sharingCountsOnTheArticle() throws Exception {
        FragmentActivity main = UserSteps.login("13800000004");
        DetailFragment page = UserSteps.openHotArticle(main, 1);
        for (int shares = 1; shares <= 2; shares++) {
            // The share sheet opens again after a share.
            page.getView().findViewById(R.id.fl_toolbar_right_menu).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.ll_weChat_friends).performClick();
            // The lambda needs an effectively final copy of the loop counter.
            final int expected = shares;
            await("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast())
                    && server.articles.get(1).shareCount == expected);
            // Clearing the toasts keeps the second round from matching the first round's success
            // toast before its own share is counted.
            ShadowToast.reset();
        }
    }
}
