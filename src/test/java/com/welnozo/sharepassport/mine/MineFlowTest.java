/*
 * Drives the logged-in app with Robolectric against the backend `server` that the tests seed and
 * read. Each test logs in with a phone number, opens the resulting main screen on its Mine tab,
 * clicks through pages, and compares what the views show with figures computed from the server's
 * own data. The helpers share the static `mainScreen` controller: `mine` sets it and
 * `closeMainScreen` tears it down after every test. Every click is followed by idling the main
 * looper, so posted work has run before anything is asserted. Views are looked up on the Mine tab
 * fragment or on the top fragment of the fragmentation stack, so which helper fits depends on the
 * page that is open.
 */
package com.welnozo.sharepassport.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.account.register.share.SharePublicActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.main.fragment.tab.MineTabFragment;
import com.welnozo.sharepassport.ui.fragment.blockchain.BlockChainFragment;
import com.welnozo.sharepassport.ui.fragment.copyright.CopyrightFragment;
import com.welnozo.sharepassport.ui.fragment.credit.RealNameAuthenticationFragment;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.ui.fragment.mine.AppServiceFragment;
import com.welnozo.sharepassport.ui.fragment.mine.MineArticleFragment;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.ui.fragment.share.ShareHeadPictureFragment;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.wallet.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.MoneyRoutes;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The Mine tab and the pages it opens, from the login screen on, against the backend stand-in:
 * the overview and its certification gate, profile editing, onboarding of a user without a share
 * user, the settings with the blockchain figures and the copyright list, and the app services.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFlowTest extends StandInTest {
    /**
     * These are the picture bytes written as crop output. Each upload is compared byte for byte
     * with this array. A copy lengthened to 8, which Arrays.copyOf pads with zeros, serves as a
     * second picture that can be told apart from the first.
     */
    private static final byte[] JPEG = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 0x10, 0x20, 0x30};
    private static ActivityController<MainActivity> mainScreen;

    /** FileProvider keeps its roots statically; each Robolectric test has new cache folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private static field. Clearing its map makes FileProvider look up
        // its roots again for the current test's folders, instead of keeping paths from a finished
        // test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Closes the main screen, so its pages leave the (static) event bus before the next test; what
     * its clicks posted runs first (ButterKnife re-enables its clicks app-wide in a posted task).
     */
    @After
    public void closeMainScreen() {
        // Idling first lets clicks that are already posted finish while the screen and its pages
        // still exist.
        idle();
        if (mainScreen != null) {
            // The lifecycle goes down in order: pause, stop, destroy. The controller would not
            // accept destroy straight from resumed.
            mainScreen.pause().stop().destroy();
            // Clearing the field keeps a later test that never reaches `mine` from driving this
            // finished screen again.
            mainScreen = null;
        }
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper that are due now. The helpers call it
        // after each click, so assertions see the settled UI.
        shadowOf(getMainLooper()).idle();
    }

    /** Login screen, then the SMS code screen; returns the screen the login starts. */
    private static Intent login(String phone) throws Exception {
        // Passes a fixed code to the base class's two-argument login. The wait follows because the
        // verify screen starts its successor asynchronously.
        VerifyLoginActivity verify = login(phone, "abc12345");
        await("the next screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peek only looked at, so a second call
        // would return the activity started after it.
        return shadowOf(verify).getNextStartedActivity();
    }

    /** The main screen of the intent, on its Mine tab. */
    private static FragmentActivity mine(Intent main) {
        // Fails at once when the login led elsewhere, for example to SharePublicActivity for an
        // account without a share user.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // setup() brings the activity to resumed and visible. The controller is kept in the static
        // field so closeMainScreen can destroy it.
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        FragmentActivity activity = (FragmentActivity) mainScreen.get();
        idle();
        ((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(MainFragment.MINE_TAB_INDEX).performClick();
        idle();
        return activity;
    }

    private static Fragment top(FragmentActivity activity) {
        // Every activity passed here must be a fragmentation SupportActivity; both MainActivity
        // and SharePublicActivity are used. The top fragment is the page started last on its
        // stack, such as SettingsFragment after the settings icon.
        return ((SupportActivity) activity).getTopFragment();
    }

    private static View mineTab(FragmentActivity main, int id) {
        // The Mine tab is a child fragment of MainFragment, not the stack's top, so its views are
        // found through the two tags. The chain throws NullPointerException while either fragment
        // is missing.
        return main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getChildFragmentManager().findFragmentByTag(MineTabFragment.class.getName()).getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(FragmentActivity activity, int id) {
        // Reads from the top fragment's view, so it only applies once the page that holds `id` is
        // the newest on the stack.
        return text(top(activity).getView().findViewById(id));
    }

    private static void click(FragmentActivity activity, int id) {
        // Idling after the click makes a page the click starts the top one by the time the next
        // helper looks.
        top(activity).getView().findViewById(id).performClick();
        idle();
    }

    /** In the open SelectDialog: the gallery, then the crop screen, whose output gets the image. */
    private static void pickAndCrop(Activity activity, byte[] image) throws Exception {
        // The storage permissions are granted before the dialog choice, so the app goes straight
        // to the gallery instead of asking for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // `tv_select_center` is the gallery choice here, as the ACTION_PICK check after it
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_center).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with a media URI. The app then starts a crop for a result and supplies
        // its own EXTRA_OUTPUT URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The test plays the crop screen: it writes the image into that output URI, then reports
        // RESULT_OK with no data intent, and the app uploads what it finds there.
        try (OutputStream out = activity.getContentResolver().openOutputStream(
                (Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(image);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** The stored image behind a URL the stand-in returned. */
    private static byte[] stored(String url) {
        // The server keys files by their path after baseUrl, so the prefix is cut off. A null
        // result means the file is not uploaded yet, which is what the awaits poll on. An empty or
        // null `url` throws instead.
        return server.files.get(url.substring(server.baseUrl.length()));
    }

    /** The list laid out, so that its rows exist as views. */
    private static RecyclerView laidOut(View list) {
        // Without a window nothing is laid out. Measuring with 0 specs (UNSPECIFIED) and laying
        // out at 1080 by 1920 makes the RecyclerView create the rows that fit, so getChildCount
        // counts visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (RecyclerView) list;
    }

    @Test
    public void theMineTabShowsProfileCountsWalletAndServicesAndOpensMyArticlesAndWalletWhenCertified() throws Exception {
        // The data is seeded before login, so the first profile load already carries the
        // description, 10002 following 10001, and an article with known counts.
        server.shareUsers.get("10001").description = "写写区块链";
        server.shareUsers.get("10002").following.add("10001");
        BackendServer.Article article = server.newArticle("10001", "版权链上的第二篇", "正文");
        article.readCount = 12;
        article.upCount = 3;
        article.commentCount = 2;
        // Totals are summed over all of 10001's articles, not only the new one. For example, with
        // one earlier article of 5 reads, the tab must show "17\n阅读".
        int reads = 0, ups = 0, comments = 0, articles = 0;
        for (BackendServer.Article a : server.articles) {
            if (a.authorId.equals("10001")) {
                reads += a.readCount;
                ups += a.upCount;
                comments += a.commentCount;
                articles++;
            }
        }
        FragmentActivity main = mine(login("13800000001"));
        // The profile arrives asynchronously. Waiting on the description means the other fields
        // have been loaded when they are checked.
        await("the profile", () -> "写写区块链".equals(text(mineTab(main, R.id.tv_desc))));
        assertEquals("小明", text(mineTab(main, R.id.tv_mine_nickname)));
        assertEquals("粉丝：1", text(mineTab(main, R.id.tv_follow_count)));
        assertEquals(reads + "\n阅读", text(mineTab(main, R.id.tv_read_count)));
        assertEquals(comments + "\n评论", text(mineTab(main, R.id.tv_comment_count)));
        assertEquals(ups + "\n赞", text(mineTab(main, R.id.tv_up_countnt)));
        assertEquals(articles + "\n文章", text(mineTab(main, R.id.tv_article_count)));

        // Exactly two service rows are expected for this account. Each poll lays the list out
        // again so rows that arrived since then exist as views.
        await("the services", () -> laidOut(mineTab(main, R.id.rv_mine_service)).getChildCount() == 2);
        RecyclerView services = (RecyclerView) mineTab(main, R.id.rv_mine_service);
        assertEquals("共享商城", text(services.getChildAt(0).findViewById(R.id.tv_item_name)));
        assertEquals("共享资讯", text(services.getChildAt(1).findViewById(R.id.tv_item_name)));

        // Builds the expected wallet text: for each bound holding of this phone, one line per coin
        // of its platform, giving the formatted amount, the coin id and the platform name. A coin
        // with no asset entry shows 0. The order follows the holdings, then the platform's coins.
        StringBuilder coins = new StringBuilder();
        for (MoneyRoutes.Holding holding : server.holdings) {
            for (MoneyRoutes.Platform platform : server.settings.platforms) {
                if (holding.phone.equals("13800000001") && holding.bound && platform.platformId.equals(holding.platformId)) {
                    for (MoneyRoutes.Coin coin : platform.coins) {
                        Double asset = holding.assets.get(coin.coinId);
                        coins.append(NumberFormatter.formatAmount(asset == null ? 0 : asset)).append(' ')
                                .append(coin.coinId).append(' ').append(platform.platformName).append('\n');
                    }
                }
            }
        }
        await("the wallet rows", () -> laidOut(mineTab(main, R.id.rv_mine_wallet)).getChildCount() > 0);
        RecyclerView wallet = (RecyclerView) mineTab(main, R.id.rv_mine_wallet);
        StringBuilder shown = new StringBuilder();
        // Scrolls and lays out for each position because only rows within the laid-out area exist
        // as views. findViewByPosition then returns the row just brought in.
        for (int i = 0; i < wallet.getAdapter().getItemCount(); i++) {
            wallet.scrollToPosition(i);
            View row = laidOut(wallet).getLayoutManager().findViewByPosition(i);
            shown.append(text(row.findViewById(R.id.tv_item_count))).append(' ').append(text(row.findViewById(R.id.tv_item_name)))
                    .append(' ').append(text(row.findViewById(R.id.tv_item_platform_name))).append('\n');
        }
        assertEquals(coins.toString(), shown.toString());

        // The click sits inside the poll, so it is repeated until MineArticleFragment is on top.
        // An early click that opens nothing does not fail the test.
        await("my articles", () -> {
            mineTab(main, R.id.tv_mine_article).performClick();
            idle();
            return top(main) instanceof MineArticleFragment;
        });
        // No idle is needed here because ShadowActivity records startActivity at once.
        mineTab(main, R.id.tv_open_mine_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUncertifiedUserIsSentFromMyArticlesToTheSettings() throws Exception {
        FragmentActivity main = mine(login("13800000004"));
        // This account is expected to be uncertified. The click is repeated until a RemindDialog
        // is showing.
        await("the certification dialog", () -> {
            mineTab(main, R.id.tv_mine_article).performClick();
            return ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // The dialog's positive button leads to the settings page instead of the articles.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        idle();
        assertTrue(top(main) instanceof SettingsFragment);
    }

    @Test
    public void aServiceRowOpensItsPageWhosePhoneLinkStartsTheCall() throws Exception {
        FragmentActivity main = mine(login("13800000002"));
        // This account is expected to see a single service row.
        await("the service row", () -> laidOut(mineTab(main, R.id.rv_mine_service)).getChildCount() == 1);
        ((RecyclerView) mineTab(main, R.id.rv_mine_service)).getChildAt(0).performClick();
        idle();
        assertTrue(top(main) instanceof AppServiceFragment);
        WebView page = (WebView) top(main).getView().findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL is the service path under the server's baseUrl.
        assertEquals(server.baseUrl + "service/mall2018", url);
        String html;
        // The WebView shadow renders nothing, so the same page is fetched over HTTP. The \A
        // delimiter makes the Scanner return the whole stream as one token.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        // Group 1 is the first tel: URI in an href, without the quotes. The find call must succeed
        // or the HTML is printed with the failure.
        Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(html);
        assertTrue(html, tel.find());

        // Calling the client directly plays a tap on the link. True means the app handles the tel:
        // link itself instead of letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, tel.group(1)));
        // Without CALL_PHONE, the app first starts PermissionsActivity for a result.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The permission is granted before PermissionsActivity is built, so it finishes at once.
        // Its result code is handed back to the main screen.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        assertTrue(permissions.isFinishing());
        shadowOf(main).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);
        // Only after that result does the main screen start ACTION_CALL with the link's URI.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(tel.group(1), call.getDataString());
    }

    @Test
    public void aNewUserChoosesNameAndPictureAndReachesTheMainScreen() throws Exception {
        // This account has no share user, so login leads to SharePublicActivity and not to the
        // main screen.
        Intent next = login("13800000003");
        assertEquals(SharePublicActivity.class.getName(), next.getComponent().getClassName());
        // Onboarding runs outside `mine`, so mainScreen is only set when the test reaches the main
        // screen at the end.
        FragmentActivity share = (FragmentActivity) Robolectric.buildActivity(SharePublicActivity.class, next).setup().get();
        idle();
        ((EditText) top(share).getView().findViewById(R.id.ed_share_create_number)).setText("小新");
        click(share, R.id.btn_create_share_next);
        await("the picture step", () -> top(share) instanceof ShareHeadPictureFragment);
        // The account now refers to the share user created by the name step, which is checked by
        // its stored name.
        final BackendServer.ShareUser user = server.shareUsers.get(server.accounts.get("13800000003").shareUserId);
        assertEquals("小新", user.userName);

        click(share, R.id.tv_share_create_head);
        pickAndCrop(share, JPEG);
        // The upload runs after the crop result, so the stored file is polled for.
        await("the uploaded picture", () -> stored(user.avatarUrl) != null);
        assertTrue(Arrays.equals(JPEG, stored(user.avatarUrl)));
        // The first skip leaves the picture step for real-name authentication. The second skips
        // that step as well and finishes onboarding.
        click(share, R.id.btn_create_share_skip);
        assertTrue(top(share) instanceof RealNameAuthenticationFragment);
        click(share, R.id.btn_create_share_skip);
        assertTrue(share.isFinishing());

        // The activity SharePublicActivity started while finishing must be the main screen.
        FragmentActivity main = mine(shadowOf(share).getNextStartedActivity());
        await("the chosen name", () -> "小新".equals(text(mineTab(main, R.id.tv_mine_nickname))));
        // The avatar is read from UserDataManager's cached basic info, which stays null until the
        // app loads it, hence the null check inside the poll.
        await("the chosen picture", () -> UserDataManager.getInstance().getBasicUserInfo() != null
                && user.avatarUrl.equals(UserDataManager.getInstance().getBasicUserInfo().avatarUrl));
    }

    @Test
    public void editProfileRefusesAnInvalidNameAndShowsTheNewNameIntroAndPictures() throws Exception {
        FragmentActivity main = mine(login("13800000002"));
        // Waiting for the loaded name means the edits start from the server's profile.
        await("the name", () -> "小红".equals(text(mineTab(main, R.id.tv_mine_nickname))));
        mineTab(main, R.id.tv_edit_name).performClick();
        idle();
        click(main, R.id.rl_modify_name);
        ((EditText) top(main).getView().findViewById(R.id.et_modify_content)).setText("小 红");
        click(main, R.id.fl_toolbar_right_menu);
        assertEquals("名称格式不正确：不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", server.shareUsers.get("10002").userName);

        ((EditText) top(main).getView().findViewById(R.id.et_modify_content)).setText("红红");
        // The valid name is saved, and the tab shows it once the server has accepted it.
        click(main, R.id.fl_toolbar_right_menu);
        await("the new name", () -> "红红".equals(text(mineTab(main, R.id.tv_mine_nickname))));
        click(main, R.id.rl_modify_introduction);
        ((EditText) top(main).getView().findViewById(R.id.et_modify_content)).setText("喜欢写文章");
        click(main, R.id.fl_toolbar_right_menu);
        await("the new intro", () -> "喜欢写文章".equals(text(mineTab(main, R.id.tv_desc))));
        // After the intro is saved, the edit page is on top again, and its own name field shows
        // the new name.
        assertEquals("红红", text(main, R.id.tv_name));
        // The name screen opens again on the name just saved.
        click(main, R.id.rl_modify_name);
        // The name screen prefills its field from the saved name rather than the first value
        // loaded.
        assertEquals("红红", text(main, R.id.et_modify_content));
        // Back closes the name screen without saving, leaving the edit page on top for the picture
        // rows.
        main.onBackPressed();
        idle();

        final BackendServer.ShareUser user = server.shareUsers.get("10002");
        // The avatar and the background go through the same pick-and-crop helper. Their different
        // byte arrays let each stored file be matched.
        click(main, R.id.rl_modify_head);
        pickAndCrop(main, JPEG);
        await("the avatar", () -> stored(user.avatarUrl) != null);
        click(main, R.id.rl_modify_back);
        pickAndCrop(main, Arrays.copyOf(JPEG, 8));
        await("the background", () -> stored(user.backgroundImgUrl) != null);
        // These are checked after both uploads, so the background upload is shown not to have
        // replaced the avatar.
        assertTrue(Arrays.equals(JPEG, stored(user.avatarUrl)));
        assertTrue(Arrays.equals(Arrays.copyOf(JPEG, 8), stored(user.backgroundImgUrl)));
        // The stand-in stores the picture before the app reads its answer.
        await("the answer", () -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsShowTheAccountAndTheBlockchainPagesShowTheStoredFigures() throws Exception {
        FragmentActivity main = mine(login("13800000001"));
        // The settings icon is on the Mine tab's toolbar, not on a stack page.
        mineTab(main, R.id.iv_toolbar_right_image_menu).performClick();
        idle();
        assertTrue(top(main) instanceof SettingsFragment);
        BackendServer.Account account = server.accounts.get("13800000001");
        // 查询中 shows while the pay password state loads, so the wait ends once the state is known.
        await("the pay password state", () -> !"查询中".equals(text(main, R.id.tv_dell_password)));
        await("the person on record", () -> text(main, R.id.tv_id_card).length() > 0);
        // The phone is masked except for its first three and last three digits.
        assertEquals("138*****001", text(main, R.id.tv_mobile_phone_number));
        assertEquals("已认证", text(main, R.id.tv_certified_des));
        // The row reads 设置 when the account has no pay password and 修改 when it has one.
        assertEquals(account.payPassword == null ? "设置" : "修改", text(main, R.id.tv_dell_password));
        assertEquals("王小明", text(main, R.id.tv_real_name));
        assertEquals("110***********1234", text(main, R.id.tv_id_card));
        // isShown also requires every parent to be visible, so these rows are really on screen for
        // a certified user.
        for (int shown : new int[]{R.id.tv_certified_des, R.id.tv_real_name, R.id.tv_id_card}) {
            assertTrue(top(main).getView().findViewById(shown).isShown());
        }

        click(main, R.id.rl_block_chain);
        assertTrue(top(main) instanceof BlockChainFragment);
        await("the figures", () -> top(main).getView().findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // The figures are compared with the server's collections: all accounts, articles and share
        // users. The verified count is a fixed 2.
        assertEquals(String.valueOf(server.accounts.size()), text(main, R.id.tv_total));
        assertEquals("2", text(main, R.id.tv_verified));
        assertEquals(String.valueOf(server.articles.size()), text(main, R.id.tv_work));
        assertEquals(String.valueOf(server.shareUsers.size()), text(main, R.id.tv_user));

        click(main, R.id.rly_copyright);
        assertTrue(top(main) instanceof CopyrightFragment);
        RecyclerView list = (RecyclerView) top(main).getView().findViewById(R.id.swipe_target);
        // The wait needs more than one child because child 0 is not compared; certificate rows
        // start at index 1.
        await("the certificates", () -> laidOut(list).getChildCount() > 1);
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i < list.getChildCount(); i++) {
            shown.append(text(list.getChildAt(i).findViewById(R.id.tv_article_title)))
                    .append(' ').append(text(list.getChildAt(i).findViewById(R.id.tv_article_Hash))).append('\n');
        }
        StringBuilder own = new StringBuilder();
        // The expected order is the reverse of server.articles, so the app must list the article
        // added last first. Only rows laid out within 1920 pixels are compared, so all of 10001's
        // certificates must fit.
        for (int i = server.articles.size() - 1; i >= 0; i--) {
            BackendServer.Article article = server.articles.get(i);
            if (article.authorId.equals("10001")) {
                own.append(article.title).append(' ').append(article.hash).append('\n');
            }
        }
        assertEquals(own.toString(), shown.toString());
    }
}
