/*
 * Read-only counterpart of RichTextEditor: the same ScrollView with one vertical LinearLayout,
 * whose child 0 is a title block from edit_parser_title and whose later children are TextViews and
 * RelativeLayout image blocks. Callers fill it through setTitleText, setFirstText,
 * addTextViewAtIndex and addImageViewAtIndex, using getLastIndex to append. No key, click or focus
 * listeners are attached, and images are sized by the same rules as in the editor.
 */
package org.renlerix.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;

public class RichTextParser extends ScrollView {

    /**
     * Tag counter; the title block gets 1 and the first TextView gets 2.
     */
    private int viewTagIndex = 1;

    private LinearLayout allLayout;

    private LayoutInflater inflater;

    private int viewMargin;
    private int viewPadding;

    private LinearLayout.LayoutParams viewLayoutParams;

    private Fragment fragment;

    private TextView tvTitle;
    private TextView tvFirst;

    public RichTextParser(Context context) {
        this(context, null);
    }

    public RichTextParser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextParser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        viewMargin = ScreenUtils.dip2px(context, RichTextEditor.VIEW_MARGIN);
        viewPadding = ScreenUtils.dip2px(context, RichTextEditor.VIEW_PADDING);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);

        // 1. 初始化allLayout
        addView(allLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout firstView = (LinearLayout) inflater.inflate(R.layout.edit_parser_title, null);
        firstView.setTag(viewTagIndex++);
        tvTitle = (TextView) firstView.findViewById(R.id.tv_title);
        allLayout.addView(firstView);

        viewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        viewLayoutParams.topMargin = viewMargin;
        viewLayoutParams.bottomMargin = viewMargin;
        viewLayoutParams.leftMargin = viewPadding;
        viewLayoutParams.rightMargin = viewPadding;

        // The first body TextView sits at index 1 with extra top padding; setFirstText writes to
        // it.
        tvFirst = createTextView("", viewMargin);
        allLayout.addView(tvFirst, allLayout.indexOfChild(firstView) + 1, viewLayoutParams);

        // Later inserts reuse this shared params object, now with no top margin.
        viewLayoutParams.topMargin = 0;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text == null ? "" : text);
    }

    public void setFirstText(String text) {
        tvFirst.setText(text == null ? "" : text);
    }

    /**
     * Removes the title block and the first TextView too. tvTitle and tvFirst then point at
     * detached views, so setTitleText and setFirstText no longer show anything.
     */
    public void clearAllLayout() {
        allLayout.removeAllViews();
    }

    /**
     * The child count, usable as the index that appends a new child at the end.
     */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public TextView createTextView(String hint, int paddingTop) {
        TextView textView = (TextView) inflater.inflate(R.layout.rich_textview, null);
        textView.setTag(viewTagIndex++);
        textView.setPadding(0, paddingTop, 0, 0);
        textView.setHint(hint);
        return textView;
    }

    private RelativeLayout createImageLayout() {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.edit_image, null);
        layout.setTag(viewTagIndex++);
        View closeView = layout.findViewById(R.id.image_close);
        // The button is hidden and gets no click listener, so image blocks here cannot be removed.
        closeView.setVisibility(GONE);
        return layout;
    }

    /**
     * 在指定位置插入文本视图
     */
    public void addTextViewAtIndex(final int index, CharSequence editStr) {
        // Added TextViews have no hint and no top padding.
        TextView textView = createTextView("", 0);
        textView.setText(editStr);

        allLayout.addView(textView, index, viewLayoutParams);
    }

    public int getEnableWidth() {
        // Uses the title's width after layout, or the screen width before it. Example: 1080 px
        // with a viewPadding of 45 px gives 990.
        int width = tvTitle.getWidth();
        if (width <= 0) {
            // Before the first layout pass, fall back to the screen width.
            width = getResources().getDisplayMetrics().widthPixels;
        }

        return width - 2 * viewPadding;
    }

    /**
     * 在特定位置插入ImageView
     */
    public void addImageViewAtIndex(final int index, String imagePath) {
        RelativeLayout imageLayout = createImageLayout();
        DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        imageView.setAbsolutePath(imagePath);

        // The loader fills the view; the decode below is used only to size it.
        ImageLoader.fitCenterAndCache(fragment, imagePath, 0, imageView);

        int enableWidth = getEnableWidth();
        // Used when decodeFile returns null, for instance when the file is missing.
        int imageHeight = 500;

        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        if (bmp != null) {
            int imageWidth = bmp.getWidth();
            int bitmapHeight = bmp.getHeight();
            // Keeps the aspect ratio against allLayout's width (the screen width before layout),
            // using integer division. Example: width 1080 with an 800x600 bitmap gives 810.
            int layoutWidth = allLayout.getWidth() > 0
                    ? allLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
            imageHeight = layoutWidth * bitmapHeight / imageWidth;
            // Frees the pixels, which were decoded only to read the size.
            bmp.recycle();
        }

        // The width is enableWidth, which is narrower than the layoutWidth that scales the height.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(enableWidth, imageHeight));
        allLayout.addView(imageLayout, index, viewLayoutParams);
    }
}
