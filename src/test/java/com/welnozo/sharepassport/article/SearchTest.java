/*
 * Covers the search screen opened from the Discover tab's header. openSearch logs in, taps the
 * header row, and starts SearchActivity from the recorded intent. enter types a query and presses
 * Enter. shownList returns a result list only when it is visible and has rows, so it doubles as a
 * wait condition. One test searches articles by key and opens the hit. The other searches share
 * users by phone: it opens a registered user's page, then sends an invitation to an unregistered
 * number through SessionActivity.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.main.fragment.tab.DiscoverTabFragment;
import com.welnozo.sharepassport.search.SearchActivity;
import com.welnozo.sharepassport.ui.adapter.article.CommonArticleAdapter;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search from the Discover tab's header: articles by a key, share users by phone. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    /** The search screen, opened from the header of the Discover tab's list. */
    private static FragmentActivity openSearch() throws Exception {
        FragmentActivity main = UserSteps.login("13800000004");
        UserSteps.tab(main, 2);
        String discover = DiscoverTabFragment.class.getName();
        await("the discover tab", () -> UserSteps.top(main).getChildFragmentManager().findFragmentByTag(discover) != null);
        // Position 0 of the tab's list is the header that holds the search bar.
        RecyclerView list = UserSteps.top(main).getChildFragmentManager().findFragmentByTag(discover).getView().findViewById(R.id.swipe_target);
        await("the search header", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_search_layout).performClick();
        // Robolectric only records the started intent, so the test launches SearchActivity from it
        // itself.
        Intent search = shadowOf(main).getNextStartedActivity();
        FragmentActivity screen = UserSteps.open(SearchActivity.class, search);
        await("the search field", () -> screen.findViewById(R.id.et_search) != null);
        return screen;
    }

    private static void enter(FragmentActivity screen, String text) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(text);
        // Enter submits the search field's query.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The tab's result list once it shows rows. */
    private static RecyclerView shownList(FragmentActivity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A list that is missing, hidden or still empty gives null, which keeps await polling.
        return list != null && list.isShown() && list.getChildCount() > 0 ? list : null;
    }

    @Test
    public void articlesByKeyOpenTheArticle() throws Exception {
        FragmentActivity screen = openSearch();
        // A query of only spaces is refused with a toast and sends no search.
        enter(screen, "  ");
        assertEquals("搜索内容无效", ShadowToast.getTextOfLatestToast());

        enter(screen, "转账");
        await("the found article", () -> shownList(screen, R.id.swipe_target) != null);
        RecyclerView found = shownList(screen, R.id.swipe_target);
        CommonArticleAdapter adapter = (CommonArticleAdapter) found.getAdapter();
        // Only one article matches 转账.
        assertEquals(1, adapter.getItemCount());
        assertEquals("共享护照使用心得", adapter.getArticle(0).article.title);
        found.getChildAt(0).performClick();
        await("the article page", () -> UserSteps.top(screen) instanceof DetailFragment);
    }

    @Test
    public void usersByPhoneOpenTheirPageOrAnInvitation() throws Exception {
        FragmentActivity screen = openSearch();
        ((TabLayout) screen.findViewById(R.id.tb_id)).getTabAt(1).select();
        enter(screen, "13800000002");
        await("小红", () -> shownList(screen, R.id.recycler_view) != null);
        RecyclerView found = shownList(screen, R.id.recycler_view);
        assertEquals("小红", ((TextView) found.getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString());
        // A registered user's row hides the invitation.
        assertEquals(View.GONE, found.getChildAt(0).findViewById(R.id.tv_invitation).getVisibility());
        found.getChildAt(0).performClick();
        await("小红's page", () -> UserSteps.top(screen) instanceof SharederMainFragment);

        // The page's left toolbar image goes back to the search results.
        UserSteps.top(screen).getView().findViewById(R.id.iv_toolbar_left_image_menu).performClick();
        await("the search again", () -> !(UserSteps.top(screen) instanceof SharederMainFragment));
        // This number is expected to have no account, so its row shows the number itself as the
        // name.
        enter(screen, "13900000000");
        await("the invitation", () -> shownList(screen, R.id.recycler_view) != null
                && ((TextView) shownList(screen, R.id.recycler_view).getChildAt(0).findViewById(R.id.tv_circle_name)).getText().toString().equals("13900000000"));
        View row = shownList(screen, R.id.recycler_view).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_invitation).getVisibility());
        row.performClick();
        // Confirming the invitation starts a chat whose user id is the phone number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000000", chat.getStringExtra(SessionActivity.USER_ID_KEY));
    }
}
