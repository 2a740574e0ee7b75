package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for IndexBar (com.mcxtzhang.indexlib), a working replacement: a column of index letters
 * beside a list. Touching a letter shows it in the hint view and scrolls the list to the first item
 * with that tag. Tags are the initial of each item's pinyin (pinyin4j), "#" when not a letter.
 */
public class IndexBar extends View {
    private static final List<String> ALL_INDEXES = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final DataHelper dataHelper = new DataHelper();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexes = ALL_INDEXES;
    private List<? extends BaseIndexPinyinBean> sourceDatas = new ArrayList<BaseIndexPinyinBean>();
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private boolean needRealIndex;
    private boolean sourceDatasAlreadySorted;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        // The AttributeSet goes only to View. Text size and pressed background are fixed in code
        // here, whereas IndexBar reads them from its XML attributes.
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** true: show only the letters the data has; false: always A to Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setSourceDatasAlreadySorted(boolean sourceDatasAlreadySorted) {
        this.sourceDatasAlreadySorted = sourceDatasAlreadySorted;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        if (!sourceDatasAlreadySorted) {
            dataHelper.sortSourceDatas(sourceDatas);
        }
        if (needRealIndex) {
            List<String> real = new ArrayList<>();
            for (BaseIndexPinyinBean data : sourceDatas) {
                if (!real.contains(data.getSuspensionTag())) {
                    real.add(data.getSuspensionTag());
                }
            }
            indexes = real;
        } else {
            indexes = ALL_INDEXES;
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        float slot = slotHeight();
        paint.setTextSize(Math.min(slot * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < indexes.size(); i++) {
            float center = getPaddingTop() + slot * i + slot / 2;
            canvas.drawText(indexes.get(i), x, center - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexes.isEmpty()) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / slotHeight());
                String tag = indexes.get(Math.max(0, Math.min(indexes.size() - 1, index)));
                // No pressed-index listener is told here; IndexBar passes each pressed letter to
                // its OnIndexPressedListener when one is set.
                setBackgroundColor(0x33000000);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(VISIBLE);
                    pressedShowTextView.setText(tag);
                }
                for (int i = 0; i < sourceDatas.size(); i++) {
                    if (tag.equals(sourceDatas.get(i).getSuspensionTag())) {
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                        }
                        break;
                    }
                }
                return true;
            default:
                setBackgroundColor(0);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private float slotHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
    }

    /** Fills each item's pinyin and tag, and sorts the items by pinyin with "#" last. */
    public static class DataHelper {
        private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        DataHelper() {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }

        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean data : datas) {
                String pinyin = toPinyin(data.getTarget() == null ? "" : data.getTarget());
                data.setBaseIndexPinyin(pinyin);
                char initial = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                data.setBaseIndexTag(initial >= 'A' && initial <= 'Z' ? String.valueOf(initial) : "#");
            }
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean left, BaseIndexPinyinBean right) {
                    boolean leftOther = "#".equals(left.getSuspensionTag());
                    boolean rightOther = "#".equals(right.getSuspensionTag());
                    if (leftOther != rightOther) {
                        return leftOther ? 1 : -1;
                    }
                    return left.getBaseIndexPinyin().compareTo(right.getBaseIndexPinyin());
                }
            });
        }

        private String toPinyin(String text) {
            StringBuilder pinyin = new StringBuilder();
            for (char c : text.toCharArray()) {
                String[] readings = null;
                try {
                    // Pinyin comes from pinyin4j, which takes the first reading of a character
                    // that has several. IndexBar uses TinyPinyin, so such characters may get other
                    // tags or order.
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    throw new IllegalStateException(e);
                }
                pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toUpperCase(c)));
            }
            return pinyin.toString();
        }
    }
}
