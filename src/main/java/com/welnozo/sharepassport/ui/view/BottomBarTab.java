package com.welnozo.sharepassport.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleCalculator;
import org.renlerix.scaleview.ScaleFrameLayout;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleLinearLayout;
import org.renlerix.scaleview.ScaleTextView;

/**
 * One bottom bar tab: an icon over a title, centered in a vertical row, with a badge bubble
 * overlaid in the same frame. Selection recolors the title and selects the icon.
 */
public class BottomBarTab extends ScaleFrameLayout {

    /**
     * Stays -1 until setTabPosition is called.
     */
    private int tabPosition = -1;

    private static final int dipUnit = 1;
    private static final int iconSize = 22;
    private static final int titleTextSize = 8;
    private static final int badgeSize = 11;
    private static final int badgePadding = 5;
    private static final int badgeMarginLeft = 15;
    private static final int badgeMarginBottom = 14;
    /**
     * Counts above this show overflowText, and getUnreadCount then reads back this value, not the
     * real count.
     */
    private static final int maxUnreadCount = 90;
    private static final String overflowText = "99+";

    private Context context;
    private LinearLayout container;
    private ImageView iconView;
    private TextView titleView;
    private TextView badgeView;

    public BottomBarTab(Context context, @DrawableRes int tabIcon, CharSequence tabTitle) {
        this(context, null, tabIcon, tabTitle);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int tabIcon, CharSequence tabTitle) {
        this(context, attrs, 0, tabIcon, tabTitle);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, int tabIcon,
            CharSequence tabTitle) {
        super(context, attrs, defStyleAttr);
        initView(context, tabIcon, tabTitle);
    }

    private void initView(Context context, int tabIcon, CharSequence tabTitle) {
        this.context = context;
        // Uses the theme's borderless selectable background for the tab. The array is recycled
        // once the drawable is taken.
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        Drawable drawable = ta.getDrawable(0);
        setBackgroundDrawable(drawable);
        ta.recycle();

        container = new ScaleLinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);

        iconView = new ScaleImageView(context);
        // Converts 22 dp to pixels for the current density, e.g. 44 px at density 2.0. The cast
        // truncates.
        int iconSz = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                iconSize, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSz, iconSz);
        iconView.setImageResource(tabIcon);
        iconView.setSelected(false);
        iconView.setLayoutParams(params);
        container.addView(iconView);

        titleView = new ScaleTextView(context);
        titleView.setText(tabTitle);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipUnit,
                getResources().getDisplayMetrics());
        int titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titleTextSize,
                getResources().getDisplayMetrics());
        titleView.setTextSize(titleSize);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.bottombar_title_color_normal));
        titleView.setLayoutParams(titleLp);
        container.addView(titleView);
        container.setBackgroundResource(R.color.app_theme);
        addView(container);

        // The badge size is converted to pixels and then passed through ScaleCalculator, while
        // padding and margins are only converted from dp.
        int badgeSz = dpToPx(context, badgeSize);
        int scaledBadgeSize = ScaleCalculator.getInstance().scaleTextSize(badgeSz);
        int scaledPadding = dpToPx(context, badgePadding);
        badgeView = new ScaleTextView(context);
        badgeView.setBackgroundResource(R.drawable.bg_msg_bubble);
        badgeView.setMinWidth(scaledBadgeSize);
        badgeView.setMinHeight(scaledBadgeSize);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setPadding(scaledPadding, 0, scaledPadding, 0);
        badgeView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(scaledBadgeSize, scaledBadgeSize);
        // Centered in the frame, the left and bottom margins shift the badge up and to the right
        // of the icon's center.
        badgeLp.gravity = Gravity.CENTER;
        badgeLp.leftMargin = dpToPx(context, badgeMarginLeft);
        badgeLp.bottomMargin = dpToPx(context, badgeMarginBottom);
        badgeView.setLayoutParams(badgeLp);
        // Hidden until setUnreadCount or showBadge makes it visible.
        badgeView.setVisibility(GONE);
        addView(badgeView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.bottombar_title_color_selected));
            iconView.setSelected(true);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.bottombar_title_color_normal));
            iconView.setSelected(false);
        }
    }

    /**
     * Position 0 is selected on assignment, so the first tab starts highlighted. Other positions
     * leave selection unchanged.
     */
    public void setTabPosition(int position) {
        tabPosition = position;
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * Zero or negative hides the badge and resets its text to "0", so getUnreadCount returns 0
     * afterwards. Counts 1 to 90 show the number, and 91 and up show "99+".
     */
    public void setUnreadCount(int count) {
        if (count <= 0) {
            badgeView.setText(String.valueOf(0));
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            if (count > maxUnreadCount) {
                badgeView.setText(overflowText);
            } else {
                badgeView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Parses the count back from the badge text. Empty text gives 0, "99+" gives 90, and text that
     * fails to parse leaves 0. Visibility is ignored, so a hidden badge still reports its last
     * text.
     */
    public int getUnreadCount() {
        int count = 0;
        if (!TextUtils.isEmpty(badgeView.getText())) {
            if (overflowText.equals(badgeView.getText().toString())) {
                count = maxUnreadCount;
            } else {
                try {
                    count = Integer.valueOf(badgeView.getText().toString());
                } catch (Exception ignore) {
                }
            }
        }
        return count;
    }

    /**
     * Shows the badge without touching its text, so it displays whatever was last set, or nothing
     * if no count was ever set.
     */
    public void showBadge() {
        if (badgeView.getVisibility() != VISIBLE) {
            badgeView.setVisibility(VISIBLE);
        }
    }

    public void hideBadge() {
        if (badgeView.getVisibility() == VISIBLE) {
            badgeView.setVisibility(GONE);
        }
    }

    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
