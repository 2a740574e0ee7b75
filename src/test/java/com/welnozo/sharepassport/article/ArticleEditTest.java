/*
 * Drives the article editor through taps and keys as a logged-in user. The first test splits a
 * paragraph with Enter, inserts a gallery photo, saves, and finds the draft under Mine → 我的文章. It
 * then previews the draft, reopens it in the editor, and removes the image, checking that the
 * stored file goes with it. The second test checks that a user without 实名认证 gets a prompt instead
 * of the editor. Every step runs on one activity from UserSteps.login, and UserSteps.top shows
 * which page is current.
 */
package com.welnozo.sharepassport.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.fragment.article.ArticleEditFragment;
import com.welnozo.sharepassport.ui.fragment.article.ArticlePreviewFragment;
import com.welnozo.sharepassport.ui.fragment.mine.MineArticleFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.richtext.DataImageView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Writing an article with an image as a certified user, its draft in Mine, preview and edit. */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditTest extends StandInTest {
    @After
    public void closeScreens() {
        // Destroying every screen opened here keeps them from taking EventBus events in the next
        // test.
        UserSteps.closeAll();
    }

    /** The editor's blocks after the title row, as text or "[image]". */
    private static String blocks(ViewGroup editor) {
        // The editor's first child holds the rows, and index 0 of that holder is skipped. Any
        // child that is not an EditText counts as an image, so a paragraph, a photo and a
        // paragraph give "桃花开了|[image]|梨花也开了|".
        ViewGroup all = (ViewGroup) editor.getChildAt(0);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < all.getChildCount(); i++) {
            View child = all.getChildAt(i);
            out.append(child instanceof EditText ? ((EditText) child).getText() + "|" : "[image]|");
        }
        return out.toString();
    }

    @Test
    public void writeWithAnImageKeepTheDraftPreviewAndEditIt() throws Exception {
        FragmentActivity main = UserSteps.login("13800000001");
        View page = UserSteps.openEditor(main);
        ViewGroup editor = page.findViewById(R.id.rte_content);
        ((EditText) page.findViewById(R.id.et_title)).setText("春天的花");
        // Index 1 of the row holder is the first paragraph, the one right after the skipped row.
        EditText first = (EditText) ((ViewGroup) editor.getChildAt(0)).getChildAt(1);
        first.requestFocus();
        first.setText("桃花开了梨花也开了");
        // Index 4 is just after "桃花开了", so Enter splits the text into "桃花开了" and "梨花也开了".
        first.setSelection(4);
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("桃花开了|梨花也开了|", blocks(editor));

        // An image from the gallery goes in after the focused paragraph.
        first.requestFocus();
        // After the split, 4 is the end of the first paragraph, so the photo goes in between the
        // two paragraphs.
        first.setSelection(4);
        UserSteps.insertPhoto(main, page);
        // The photo arrives through an activity result, so the block list is polled until it shows
        // up.
        await("the image", () -> blocks(editor).equals("桃花开了|[image]|梨花也开了|"));

        // 保存 leaves the editor; Mine → 我的文章 shows the draft.
        page.findViewById(R.id.fl_toolbar_left_menu).performClick();
        // The left toolbar menu saves, and the editor is gone once another page is on top.
        await("back", () -> !(UserSteps.top(main) instanceof ArticleEditFragment));
        UserSteps.tab(main, 3);
        UserSteps.top(main).getView();
        main.findViewById(R.id.tv_mine_article).performClick();
        await("my articles", () -> UserSteps.top(main) instanceof MineArticleFragment);
        View mine = UserSteps.top(main).getView();
        // The row's preview control appears only after the saved draft has loaded, so the title
        // check waits for it.
        await("the draft", () -> mine.findViewById(R.id.tv_preview_article) != null);
        assertEquals("春天的花", ((TextView) mine.findViewById(R.id.tv_article_title)).getText().toString());

        // The preview renders the blocks.
        mine.findViewById(R.id.tv_preview_article).performClick();
        await("the preview", () -> UserSteps.top(main) instanceof ArticlePreviewFragment);
        ViewGroup preview = UserSteps.top(main).getView().findViewById(R.id.rte_content);
        // The editor's layout has the skipped row plus three blocks, so at least four children
        // means the whole draft has rendered.
        await("the rendered draft", () -> ((ViewGroup) preview.getChildAt(0)).getChildCount() >= 4);
        UserSteps.top(main).getView().findViewById(R.id.fl_toolbar_left_menu).performClick();
        await("my articles again", () -> UserSteps.top(main) instanceof MineArticleFragment);

        // Edit reads the draft back into the same blocks; the image's close removes block and file.
        mine.findViewById(R.id.tv_edit_old_article).performClick();
        await("the editor again", () -> UserSteps.top(main) instanceof ArticleEditFragment);
        ViewGroup again = UserSteps.top(main).getView().findViewById(R.id.rte_content);
        await("the draft's blocks", () -> blocks(again).equals("桃花开了|[image]|梨花也开了|"));
        // Index 2 is the image block: after the skipped row and the first paragraph.
        RelativeLayout image = (RelativeLayout) ((ViewGroup) again.getChildAt(0)).getChildAt(2);
        // The image view gives the file the draft points to, which must exist before the close is
        // tapped.
        File stored = new File(((DataImageView) image.findViewById(R.id.edit_imageView)).getAbsolutePath());
        assertTrue(stored.exists());
        image.findViewById(R.id.image_close).performClick();
        assertEquals("桃花开了|梨花也开了|", blocks(again));
        // The close both drops the block and deletes the file from disk.
        assertFalse(stored.exists());
    }

    @Test
    public void anUncertifiedUserIsAskedToCertifyFirst() throws Exception {
        // This account is expected to lack 实名认证, so asking to write an article is refused.
        FragmentActivity main = UserSteps.login("13800000004");
        main.findViewById(R.id.fl_toolbar_right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_article).performClick();
        // The menu tap posts its work to the main looper, and idling it lets the prompt dialog
        // open.
        shadowOf(getMainLooper()).idle();
        // The latest dialog is now the prompt, not the menu tapped above.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().contains("实名认证"));
        assertFalse(UserSteps.top(main) instanceof ArticleEditFragment);
    }
}
