/*
 * Editable rich-text view: a ScrollView holding one vertical LinearLayout whose child 0 is the
 * title block and whose later children are body EditTexts and RelativeLayout image blocks in
 * reading order. Key, click and focus listeners made in the constructor are shared by all body
 * views. Enter splits an EditText at the cursor, backspace at the start of the text merges it into
 * the EditText above, and an image's close button removes its block. insertImage splits the last
 * focused EditText around a new image, and buildRichText walks the children in order to produce a
 * RichText. setFragment supplies the fragment that image loading receives.
 */
package org.renlerix.richtext;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.richtext.entity.RichText;

public class RichTextEditor extends ScrollView {

    /**
     * Both values are in dp and are converted to pixels in the constructor. VIEW_MARGIN becomes
     * the top and bottom margin of body views, and VIEW_PADDING becomes their left and right
     * margin, which getEnableWidth subtracts twice.
     */
    public static final int VIEW_MARGIN = 20;
    public static final int VIEW_PADDING = 15;

    /**
     * Tag counter for each created view. The title block gets 1 and the first body EditText gets
     * 2, and an image's close button copies its block's tag.
     */
    private int viewTagIndex = 1;

    private LinearLayout allLayout;
    private LayoutTransition layoutTransition;
    private LayoutInflater inflater;

    private OnKeyListener keyListener;

    private OnClickListener btnListener;

    private OnFocusChangeListener focusListener;

    private OnChildFocusChangeListener onChildFocusChangeListener;

    private int disappearingImageIndex = 0;
    private int viewMargin;
    private int viewPadding;

    private LinearLayout.LayoutParams viewLayoutParams;

    /**
     * Passed to ImageLoader for each image; stays null until setFragment is called.
     */
    private Fragment fragment;

    private EditText titleEdit;

    /**
     * Body EditText that last gained focus. It starts as the first body EditText, and it is the
     * one that insertImage splits and setFirstEdit writes to.
     */
    private EditText focusingEdit;

    public interface OnChildFocusChangeListener {

        /**
         * input is true for the title field and false for body EditTexts.
         */
        void onChildFocusChange(boolean input, boolean hasFocus);
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public void setOnChildFocusChangeListener(OnChildFocusChangeListener onChildFocusChangeListener) {
        this.onChildFocusChangeListener = onChildFocusChangeListener;
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        viewMargin = ScreenUtils.dip2px(context, VIEW_MARGIN);
        viewPadding = ScreenUtils.dip2px(context, VIEW_PADDING);
        allLayout = new LinearLayout(context);
        allLayout.setFocusable(true);
        allLayout.setFocusableInTouchMode(false);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        setupLayoutTransitions();

        addView(allLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Enter is consumed, so no newline is typed. DEL returns false, so the EditText still
        // handles the key itself after the merge check.
        keyListener = new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:
                            onEnterPress((EditText) v);
                            result = true;
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            onBackspacePress((EditText) v);
                            break;
                    }
                }
                return result;
            }
        };

        // The cast assumes that the close button's direct parent is the image RelativeLayout built
        // by createImageLayout.
        btnListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                RelativeLayout parentView = (RelativeLayout) v.getParent();
                onImageCloseClick(parentView);
            }
        };

        // Only focus gains are recorded, so focusingEdit keeps pointing at the last body EditText
        // while the title has focus.
        focusListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusingEdit = (EditText) v;
                }

                if (onChildFocusChangeListener != null) {
                    onChildFocusChangeListener.onChildFocusChange(false, hasFocus);
                }
            }
        };

        LinearLayout firstView = (LinearLayout) inflater.inflate(R.layout.edit_title, null);
        firstView.setTag(viewTagIndex++);
        titleEdit = (EditText) firstView.findViewById(R.id.et_title);
        titleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onChildFocusChangeListener != null) {
                    onChildFocusChangeListener.onChildFocusChange(true, hasFocus);
                }
            }
        });
        allLayout.addView(firstView);

        viewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        viewLayoutParams.topMargin = viewMargin;
        viewLayoutParams.bottomMargin = viewMargin;
        viewLayoutParams.leftMargin = viewPadding;
        viewLayoutParams.rightMargin = viewPadding;

        // The first body EditText sits at index 1 with a hint and extra top padding; later
        // EditTexts get neither.
        EditText et = createEditText("正文", viewMargin);
        allLayout.addView(et, allLayout.indexOfChild(firstView) + 1, viewLayoutParams);

        focusingEdit = et;

        // addEditTextAtIndex and addImageViewAtIndex reuse this same params object, so blocks
        // added later get no top margin.
        viewLayoutParams.topMargin = 0;
    }

    /**
     * 处理软键盘backSpace回退事件
     */
    private void onBackspacePress(EditText editTxt) {
        int startSelection = editTxt.getSelectionStart();
        // 只有在光标已经顶到文本开头，并且不是第一个AddEditText的时候，需要执行合并若干个EditText的操作
        if (startSelection == 0) {
            // Example: with children [title, "ab", "cd"] and the cursor at the start of "cd", "cd"
            // is removed, the EditText above becomes "abcd", and the cursor lands at 2. At index 1
            // the previous child is the title LinearLayout, which matches neither branch, so
            // nothing happens.
            int editIndex = allLayout.indexOfChild(editTxt);
            View preView = allLayout.getChildAt(editIndex - 1);
            if (null != preView) {
                // Backspace right after an image leaves both the image and the text in place.
                if (preView instanceof RelativeLayout) {
                    return;
                }

                if (preView instanceof EditText) {
                    String preText = editTxt.getText().toString();

                    EditText preOne = (EditText) preView;
                    String preOneText = preOne.getText().toString();

                    allLayout.removeView(editTxt);
                    preOne.setText(preOneText + preText);

                    // 第一个children被删除
                    if (editIndex == 2 && allLayout.getChildAt(editIndex + 1) == null) {
                        // After the removal, when only [title, merged] is left, getChildAt(3) is
                        // null and the merged EditText at index 1 gets its hint back.
                        preOne.setHint("正文");
                    }

                    preOne.requestFocus();
                    preOne.setSelection(preOneText.length(), preOneText.length());
                }
            }
        }
    }

    /**
     * 处理软键盘回车事件
     */
    private void onEnterPress(EditText editTxt) {
        int editIndex = allLayout.indexOfChild((View) editTxt);
        // Index 1 is the first body EditText; its hint is cleared once a second body line follows
        // it.
        if (editIndex == 1) {
            editTxt.setHint("");
        }

        // The new EditText is added before the text checks, so Enter in an empty field still adds
        // an empty line below.
        EditText nextEdit = addEditTextAtIndex(editIndex + 1, "");

        int startSelection = editTxt.getSelectionStart();

        String text = editTxt.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // if enter an empty EditText, do nothing

        } else {
            // Example: "hello" with the cursor at 2 keeps "he" and moves "llo" down. With the
            // cursor at 5, nothing moves and the new line stays empty.
            if (startSelection <= text.length() - 1) {
                // if press enter key somewhere of the string, move the remainder to next editText
                nextEdit.setText(text.substring(startSelection));
                editTxt.setText(text.substring(0, startSelection));
            }
        }

        nextEdit.requestFocus();
        nextEdit.setSelection(0, 0);
    }

    /**
     * 处理图片叉掉的点击事件
     *
     * @param view 触发点击事件的view
     */
    private void onImageCloseClick(View view) {
        // view is the image RelativeLayout passed from btnListener. The instanceof check guards
        // the cast before the stored path is handed to FileUtils.deleteFileOrDir.
        disappearingImageIndex = allLayout.indexOfChild(view);
        View imgRelativeLayout = allLayout.getChildAt(disappearingImageIndex);
        if (imgRelativeLayout instanceof RelativeLayout) {
            DataImageView image = (DataImageView) imgRelativeLayout.findViewById(R.id.edit_imageView);
            //在这里就可以删除图片路径了
            if (image.getAbsolutePath() != null) {
                FileUtils.deleteFileOrDir(image.getAbsolutePath(), true);
            }
        }

        allLayout.removeView(view);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTitleEdit(String text) {
        titleEdit.setText(text == null ? "" : text);
    }

    /**
     * Writes into focusingEdit, which is the first body EditText only until another body EditText
     * gains focus.
     */
    public void setFirstEdit(String text) {
        focusingEdit.setText(text == null ? "" : text);
    }

    public void requestFocusLastEdit() {
        // index points at the last child; nothing happens if that child is an image block.
        int index = getLastIndex() - 1;
        View lastView = allLayout.getChildAt(index);
        if (lastView instanceof EditText) {
            EditText edit = (EditText) lastView;
            edit.requestFocus();

            Editable e = edit.getText();
            edit.setSelection(e.length(), e.length());
        }
    }

    public int getEnableWidth() {
        // Uses the title field's measured width. Example: 1080 px with a viewPadding of 45 px
        // gives 990.
        int width = titleEdit.getWidth();
        if (width <= 0) {
            // Before the first layout pass, fall back to the screen width.
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width - 2 * viewPadding;
    }

    public void clearAllLayout() {
        // Removes the title block too; titleEdit and focusingEdit still point at the detached
        // views.
        allLayout.removeAllViews();
    }

    public int getLastIndex() {
        // The child count is also the index that appends a new child at the end.
        return allLayout.getChildCount();
    }

    public EditText createEditText(String hint, int paddingTop) {
        EditText editText = (EditText) inflater.inflate(R.layout.rich_edittext, null);
        editText.setTag(viewTagIndex++);
        editText.setPadding(0, paddingTop, 0, 0);
        editText.setHint(hint);
        // Every body EditText shares these two listeners, which drive Enter, backspace and focus
        // tracking.
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    private RelativeLayout createImageLayout() {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.edit_image, null);
        layout.setTag(viewTagIndex++);
        View closeView = layout.findViewById(R.id.image_close);
        // The close button carries its block's tag, but the click handler finds the block through
        // getParent instead.
        closeView.setTag(layout.getTag());
        closeView.setOnClickListener(btnListener);
        return layout;
    }

    int[] location = new int[2];

    public void insertImage(String path) {
        String focusingText = focusingEdit.getText().toString();
        int cursorIndex = focusingEdit.getSelectionStart();
        // Requires a cursor in focusingEdit: without one, getSelectionStart returns -1 and
        // substring throws.
        String beforeText = focusingText.substring(0, cursorIndex);
        // 第一个EditText不能裁剪成功
        int focusingIndex = allLayout.indexOfChild(focusingEdit);

        // When the cursor is at the start or the text is empty, outside the first body EditText,
        // the image goes at focusingIndex, above the EditText, and no text is split.
        if (focusingIndex != 1 && (focusingText.length() == 0 || beforeText.length() == 0)) {
            addImageViewAtIndex(focusingIndex, path);

        } else {
            // 说明焦点在第一个EditText，或者cursorIndex != 0 && editStr.length() != 0
            // 当EditText表达式中间插入图片时
            if (focusingIndex == 1) {
                focusingEdit.setHint("");
            }

            String afterText = focusingText.substring(cursorIndex);

            // Splits when the EditText is the last child or when text follows the cursor. Example:
            // "hello" at index 3 with the cursor at 2 ends as "he" (3), image (4), "llo" (5). If
            // the cursor is at the end and more children follow, no new EditText is made and the
            // image goes right below.
            if ((allLayout.getChildCount() - 1 == focusingIndex) || !TextUtils.isEmpty(afterText)) {
                // 分四步
                // 1. 当前焦点EditText（之前的EditText）
                // 2. 需要插入的新图片
                // 3. 新的EditText
                // 4. 下一个EditText

                focusingEdit.setText(beforeText);

                EditText newEdit = addEditTextAtIndex(focusingIndex + 1, afterText);

                newEdit.requestFocus();
                newEdit.setSelection(afterText.length(), afterText.length());
            }

            addImageViewAtIndex(focusingIndex + 1, path);
        }

        hideKeyBoard();

        // Logs the focused EditText's screen position at error level after the insert.
        focusingEdit.getLocationOnScreen(location);

        Log.e("RichText", "EditText(" + focusingEdit.toString() + "), x(" + location[0] + "), y(" + location[1] + ")");
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusingEdit.getWindowToken(), 0);
    }

    /**
     * 在指定位置插入文本输入框
     */
    public EditText addEditTextAtIndex(final int index, CharSequence editStr) {
        // Added blocks get no hint and no top padding, unlike the first body EditText.
        EditText editText = createEditText("", 0);
        editText.setText(editStr);

        allLayout.addView(editText, index, viewLayoutParams);
        return editText;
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
        // This height is used when the file cannot be decoded and decodeFile returns null.
        int imageHeight = 500;

        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        if (bmp != null) {
            int imageWidth = bmp.getWidth();
            int bitmapHeight = bmp.getHeight();
            // Keeps the aspect ratio against allLayout's width (the screen width before layout),
            // using integer division. Example: width 1080 with an 800x600 bitmap gives
            // 1080*600/800 = 810.
            int layoutWidth = allLayout.getWidth() > 0
                    ? allLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
            imageHeight = layoutWidth * bitmapHeight / imageWidth;
            // Frees the pixels at once, since the bitmap was decoded only to read its size.
            bmp.recycle();
        }

        // The width is enableWidth, which is narrower than the layoutWidth used to work out the
        // height.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(enableWidth, imageHeight));
        allLayout.addView(imageLayout, index, viewLayoutParams);
    }

    public String getTitle() {
        return titleEdit.getText().toString().trim();
    }

    /**
     * 新建内容时，生成多媒体列表
     */
    public RichText buildRichText() {
        RichText richText = new RichText();
        List<RichText.RichData> richDataList = new ArrayList<>();

        StringBuilder summaryBuilder = new StringBuilder();

        View childView;
        int len = allLayout.getChildCount();
        // Starts at 1 to skip the title block. Each body child adds one RichData, so empty
        // EditTexts give empty entries and list positions follow the layout.
        for (int index = 1; index < len; index++) {
            childView = allLayout.getChildAt(index);

            RichText.RichData richData = new RichText.RichData();
            richDataList.add(richData);
            if (childView instanceof EditText) {

                String str = ((EditText) childView).getText().toString();
                if (!CommonUtils.isEmpty(str)) {
                    // Putting a non-space letter in front keeps trim from touching the start, so
                    // only trailing whitespace is cut: "  hi \n" becomes "  hi".
                    richData.inputText = ("a" + str).trim().substring(1);

                    // Blocks are appended while the summary is at most 100 chars long, each capped
                    // at 101 chars with a space before it. Example: texts of 100 and 150 chars
                    // give 100 + 1 + 101 = 202.
                    if (summaryBuilder.length() <= 100) {
                        // 已经处理过1次了
                        if (summaryBuilder.length() != 0) {
                            summaryBuilder.append(" ");
                        }

                        if (str.length() > 100) {
                            summaryBuilder.append(str.substring(0, 101));
                        } else {
                            summaryBuilder.append(str);
                        }
                    }

                    // Any non-empty text marks the content valid.
                    if (!richText.isValidData) {
                        richText.isValidData = true;
                    }
                }

            } else if (childView instanceof RelativeLayout) {
                DataImageView iv = (DataImageView) childView.findViewById(R.id.edit_imageView);

                String imagePath = iv.getAbsolutePath();
                richData.imagePath = imagePath;

                // Keeps the first image path that passes the empty check as the RichText's own
                // imagePath.
                if ((CommonUtils.isEmpty(richText.imagePath))) {
                    richText.imagePath = imagePath;
                }

                //正文中有图片也算有内容
                if (!richText.isValidData && !CommonUtils.isEmpty(imagePath)) {
                    richText.isValidData = true;
                }
            }
        }

        // The title is trimmed at both ends, unlike body text.
        richText.title = titleEdit.getText().toString().trim();
        richText.summary = summaryBuilder.toString();
        richText.data = richDataList;
        return richText;
    }

    private void setupLayoutTransitions() {
        layoutTransition = new LayoutTransition();
        // Animates children as they are added or removed; setDuration below makes each animation
        // last 300 ms.
        allLayout.setLayoutTransition(layoutTransition);

        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                                        int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    // 动画结束后，处理操作
                }
            }
        });

        layoutTransition.setDuration(300);
    }
}
