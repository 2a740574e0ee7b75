/*
 * Opens a hot article's page in a DetailFragment and follows its links without a rendered WebView.
 * shownPage fetches the URL the WebView was last told to load. tapLink hands an anchor's href to
 * the fragment's WebViewClient, as a tap on that link would. The test walks from the article to
 * its certificate and back. It then calls the follow script through shouldInterceptRequest and
 * checks the follow on the server. Last, it opens the author's homepage from the page's link.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.fragment.circle.SharederMainFragment;
import com.welnozo.sharepassport.ui.fragment.detail.DetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** A hot article's page: its certificate, follow and author's homepage through the page's links. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    /** The page the fragment's WebView was told to load, fetched as the WebView would. */
    static String shownPage(DetailFragment page) throws Exception {
        WebView web = page.getView().findViewById(R.id.web_view);
        // Robolectric records loads instead of rendering them, so the page is fetched again over
        // HTTP from the recorded URL.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The "\A" delimiter makes one next() call return the whole body. An empty body would
            // make next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Taps the page's link of this id. */
    static void tapLink(DetailFragment page, String html, String id) {
        // The regex needs the id attribute right before href, both in double quotes. A page that
        // orders them the other way fails the assertTrue.
        Matcher link = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        WebView web = page.getView().findViewById(R.id.web_view);
        // The href is still HTML-escaped, so "&amp;" is turned back into "&" before the client
        // sees the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
    }

    @Test
    public void theArticlePageLinksToItsCertificateAndItsAuthor() throws Exception {
        // The test expects hot row 2 to open the server's first article.
        BackendServer.Article article = server.articles.get(0);
        FragmentActivity main = UserSteps.login("13800000002");
        DetailFragment page = UserSteps.openHotArticle(main, 2);
        String html = shownPage(page);
        assertTrue(html.contains("<h1>" + article.title + "</h1>") && html.contains(article.text) && html.contains("小明"));
        // Opening the page counted exactly one read on the server.
        assertEquals(1, article.readCount);

        tapLink(page, html, "certificate");
        await("the certificate", () -> UserSteps.top(main) != page);
        DetailFragment certificate = (DetailFragment) UserSteps.top(main);
        // The certificate is only checked once its view exists and the fragment reports itself
        // visible.
        await("the certificate shown", () -> certificate.getView() != null && certificate.isSupportVisible());
        assertEquals(View.VISIBLE, certificate.getView().getVisibility());
        String shown = shownPage(certificate);
        assertTrue(shown.contains(article.hash) && shown.contains("小明") && shown.contains(article.title));

        certificate.getView().findViewById(R.id.fl_toolbar_left_menu).performClick();
        await("back on the article", () -> UserSteps.top(main) == page && page.isSupportVisible());

        // The page's follow button loads the follow script, which the app answers once followed.
        Matcher follow = Pattern.compile("s.src = '([^']+)' \\+ concerns \\+ '([^']+)'").matcher(html);
        assertTrue(follow.find());
        WebView web = page.getView().findViewById(R.id.web_view);
        AtomicReference<WebResourceResponse> script = new AtomicReference<>();
        // The interception runs on its own thread, as a WebView calls it off the main thread,
        // while the test thread polls in await.
        Thread loader = new Thread(() -> script.set(shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, follow.group(1) + "1" + follow.group(2))));
        loader.start();
        await("the follow", () -> script.get() != null);
        // The script body's first token is the callback the app returns after following.
        assertEquals("followed(1)", new Scanner(script.get().getData(), "UTF-8").next());
        // The logged-in user 10002 now follows the author 10001.
        assertTrue(server.shareUsers.get("10002").following.contains("10001"));

        tapLink(page, html, "homepage");
        await("the author's page", () -> UserSteps.top(main) instanceof SharederMainFragment);
    }
}
