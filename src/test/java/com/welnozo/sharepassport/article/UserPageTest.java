/*
 * Opens a share user's public page from a chat's toolbar menu and checks its header, its one
 * article, and its follow button. The test starts SessionActivity for user 10002 from the main
 * screen and opens it from the recorded intent. It waits for the page's list and title, then
 * forces a layout so the header and article rows can be looked up. After a follow tap, it checks
 * the toast, the server's follow list and the header's new label.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's public page opened from the chat: header from CircleStat, their articles from CircleMsg2, and its follow button. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    @Test
    public void theChatsMenuOpensThePageWithTheUsersArticles() throws Exception {
        FragmentActivity main = UserSteps.login("13800000001");
        // start only records the intent on the main screen, so the chat is opened from it next.
        SessionActivity.start(main, "10002");
        FragmentActivity chat = UserSteps.open(SessionActivity.class, shadowOf(main).getNextStartedActivity());
        await("the chat", () -> chat.findViewById(R.id.fl_toolbar_right_menu) != null);
        chat.findViewById(R.id.fl_toolbar_right_menu).performClick();
        await("the user's page", () -> UserSteps.top(chat) instanceof SharederMainFragment);
        SharederMainFragment page = (SharederMainFragment) UserSteps.top(chat);
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        // Two items are the header plus the user's single article, and the toolbar title shows
        // once the stats have loaded.
        await("the header and the article", () -> list.getAdapter().getItemCount() == 2
                && "小红".equals(((TextView) page.getView().findViewById(R.id.tv_toolbar_title)).getText().toString()));
        list.measure(0, 0);
        // A large layout binds both the header and the article row, so findViewById on the list
        // reaches their views.
        list.layout(0, 0, 1080, 4000);
        assertEquals("小红", ((TextView) list.findViewById(R.id.tv_mine_nickname)).getText().toString());
        // The article count shows on the first line of its text, with one article here.
        assertTrue(((TextView) list.findViewById(R.id.tv_article_count)).getText().toString().startsWith("1\n"));
        assertEquals("共享护照使用心得", ((TextView) list.findViewById(R.id.tv_article_title)).getText().toString());

        // Its follow button follows through FollowManager, and the header then shows it.
        list.findViewById(R.id.tv_follow).performClick();
        await("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The logged-in user 10001 now follows 10002 on the server.
        assertTrue(server.shareUsers.get("10001").following.contains("10002"));
        // Laying the list out again rebinds the header, so the button shows the new 已关注 state.
        list.layout(0, 0, 1080, 4000);
        assertEquals("已关注", ((TextView) list.findViewById(R.id.tv_follow)).getText().toString());
    }
}
