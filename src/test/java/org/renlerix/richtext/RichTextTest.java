/*
 * Builds a rich text from an editor holding a title, one paragraph and an inserted image. It then
 * shows the same parts in a parser view and checks both sides. Both views get a host fragment
 * attached to a plain FragmentActivity. The main looper is idled after each view is set as
 * content, so that its posted layout work runs.
 */
package org.renlerix.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.richtext.entity.RichText;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    @Test
    public void titleParagraphAndImageBecomeRichTextAndParseBack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the host at once, so it is already added when the editor is given it.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();

        File image = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40×30 PNG on disk, which the editor and the parser then load by path.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RichTextEditor editor = new RichTextEditor(activity);
        editor.setFragment(host);
        activity.setContentView(editor);
        shadowOf(Looper.getMainLooper()).idle();

        // The spaces around the title are trimmed in the built rich text.
        editor.setTitleEdit("  My first article ");
        editor.setFirstEdit("Hello rich text");
        // Tag 2 marks the first body edit.
        EditText body = (EditText) editor.findViewWithTag(2);
        // With the cursor at the end of the paragraph, the image is inserted after it.
        body.setSelection(body.length());
        editor.insertImage(image.getAbsolutePath());
        RichText richText = editor.buildRichText();

        assertEquals("My first article", richText.title);
        // The summary is the first paragraph's text.
        assertEquals("Hello rich text", richText.summary);
        assertEquals(image.getAbsolutePath(), richText.imagePath);
        assertTrue(richText.isValid());
        // body edit, image, and the empty edit that follows the image
        assertEquals(3, richText.data.size());
        assertEquals("Hello rich text", richText.data.get(0).inputText);
        assertEquals(image.getAbsolutePath(), richText.data.get(1).imagePath);

        RichTextParser parser = new RichTextParser(activity);
        parser.setFragment(host);
        activity.setContentView(parser);
        parser.setTitleText(richText.title);
        parser.setFirstText(richText.data.get(0).inputText);
        // getLastIndex places the image after the paragraph, in the same order the editor built.
        parser.addImageViewAtIndex(parser.getLastIndex(), richText.data.get(1).imagePath);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My first article", ((TextView) parser.findViewById(R.id.tv_title)).getText().toString());
        TextView first = (TextView) parser.findViewWithTag(2);
        assertEquals("Hello rich text", first.getText().toString());
        DataImageView shown = (DataImageView) parser.findViewById(R.id.edit_imageView);
        assertEquals(image.getAbsolutePath(), shown.getAbsolutePath());
        // Added before the first layout pass, the image still gets a size.
        assertTrue(shown.getLayoutParams().width > 0 && shown.getLayoutParams().height > 0);
    }
}
