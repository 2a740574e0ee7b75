/*
 * Publishes an article from the editor and checks what the server stored. The test types a title
 * and a paragraph with angle brackets and inserts a photo. It opens the publish dialog and backs
 * out of it, then edits the title and confirms a second dialog. It then checks the new article's
 * author, title, text, originality, image URL and served bytes. Last, it checks that the saved
 * draft was cleared.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.fragment.article.ArticleEditFragment;
import com.welnozo.sharepassport.userdata.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;

/** Publishing from the editor: the image is uploaded, then the article created for the user. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePublishTest extends StandInTest {
    @After
    public void closeScreens() {
        UserSteps.closeAll();
    }

    @Test
    public void publishUploadsTheImageAndCreatesTheArticle() throws Exception {
        FragmentActivity main = UserSteps.login("13800000002");
        View page = UserSteps.openEditor(main);
        ((EditText) page.findViewById(R.id.et_title)).setText("夏天");
        // The first paragraph sits at index 1 of the editor's row holder, after the row UserSteps
        // and the block reader skip.
        EditText first = (EditText) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.rte_content)).getChildAt(0)).getChildAt(1);
        first.requestFocus();
        first.setText("雨下了一整天 <真大>");
        UserSteps.insertPhoto(main, page);
        // The row holder reaches four children once the image block has been added.
        await("the image", () -> ((ViewGroup) ((ViewGroup) page.findViewById(R.id.rte_content)).getChildAt(0)).getChildCount() == 4);
        // New articles are added at the end, so the one this test creates will sit at index
        // before.
        int before = server.articles.size();
        // A publish dialog closed with back is not reused: the next one publishes the edited title.
        page.findViewById(R.id.fl_toolbar_right_menu).performClick();
        // Cancel dismisses the dialog as a back press would.
        ShadowDialog.getLatestDialog().cancel();
        ((EditText) page.findViewById(R.id.et_title)).setText("夏天的雨");

        page.findViewById(R.id.fl_toolbar_right_menu).performClick();
        // The positive button of a fresh dialog confirms publishing with the title as it is now.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        await("the publish", () -> !(UserSteps.top(main) instanceof ArticleEditFragment));

        assertEquals(before + 1, server.articles.size());
        BackendServer.Article article = server.articles.get(before);
        // The user who logged in with 13800000002 is stored as author 10002.
        assertEquals("10002", article.authorId);
        assertEquals("夏天的雨", article.title);
        // The text is stored with its angle brackets as typed, not escaped.
        assertEquals("雨下了一整天 <真大>", article.text);
        assertEquals(1, article.isOriginal);
        // The article's HTML embeds the uploaded image under the same URL stored in imageUrl.
        assertTrue(article.content.contains("<img class=\"news-img\" src=\"" + article.imageUrl + "\""));
        // The uploaded image is served at the URL the article names; the draft is gone.
        try (InputStream in = new URL(article.imageUrl).openStream()) {
            // Stripping baseUrl from the image URL gives the key of the uploaded file in
            // server.files. The bytes served at that URL must equal it.
            assertArrayEquals(server.files.get(article.imageUrl.substring(server.baseUrl.length())), readAll(in));
        }
        // After publishing, no rich-text draft is left to load.
        assertEquals(null, UserDataManager.getInstance().loadRichText(main));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Bytes are copied one at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
