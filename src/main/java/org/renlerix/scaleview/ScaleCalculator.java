/*
 * Holds one scale factor for the process and applies it to text sizes, paddings, fixed sizes and
 * margins, remembering which views and LayoutParams it already scaled. init should run before any
 * scaled view inflates; otherwise getInstance fixes the factor from system metrics, and a later
 * init replaces it only for views scaled afterwards.
 */
package org.renlerix.scaleview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按屏幕宽度缩放尺寸：设计稿宽 360dp，比例 = 屏幕宽(dp) / 360。
 * <p>
 * 每个 View 的 padding 与每个 LayoutParams 只缩放一次，所以自适配的子 View 与其自适配的父布局
 * 可以各自调用而不会重复缩放。
 */
public class ScaleCalculator {

    private static final float DESIGN_WIDTH_DP = 360f;

    private static ScaleCalculator sInstance;

    private final float factor;

    /**
     * Weak keys, so remembering a scaled view or LayoutParams does not keep it alive after its
     * screen is gone.
     */
    private final Map<Object, Boolean> scaled = new WeakHashMap<>();

    private ScaleCalculator(DisplayMetrics metrics) {
        // Width in dp over 360: a 1080px wide screen at density 3 is 360dp, factor 1.0; at density
        // 2.625 it is about 411.4dp, factor about 1.143.
        factor = metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP;
    }

    public static void init(Context context) {
        sInstance = new ScaleCalculator(context.getResources().getDisplayMetrics());
    }

    /**
     * 未 init 时按系统的屏幕参数计算
     */
    public static ScaleCalculator getInstance() {
        if (sInstance == null) {
            sInstance = new ScaleCalculator(Resources.getSystem().getDisplayMetrics());
        }
        return sInstance;
    }

    private int scale(int px) {
        // Rounded to the nearest pixel: 15px at factor 1.143 is 17.14, so 17.
        return Math.round(px * factor);
    }

    public int scaleTextSize(float size) {
        return Math.round(size * factor);
    }

    /**
     * 缩放 padding、固定的宽高与 margin（MATCH_PARENT / WRAP_CONTENT 不变）
     */
    public void scaleView(View view) {
        // put returns the previous value, so null means this view is seen for the first time;
        // padding is scaled only then, and its LayoutParams are tracked on their own since a view
        // can be given new params later.
        if (scaled.put(view, true) == null) {
            view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                    scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without LayoutParams gets only its padding scaled, and params scaled before are
        // left alone.
        if (params == null || scaled.put(params, true) != null) {
            return;
        }
        // Only positive sizes are fixed pixel values; MATCH_PARENT and WRAP_CONTENT are negative
        // constants, and 0 stays 0.
        if (params.width > 0) {
            params.width = scale(params.width);
        }
        if (params.height > 0) {
            params.height = scale(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(scale(margins.leftMargin), scale(margins.topMargin),
                    scale(margins.rightMargin), scale(margins.bottomMargin));
        }
        // Setting the params again makes the view request a layout with the changed values.
        view.setLayoutParams(params);
    }

    /**
     * 缩放布局自身及其全部子 View
     */
    public void scaleViewGroup(ViewGroup group) {
        // The group is scaled before its children; the recursion reaches every descendant, and the
        // map skips those that already scaled themselves in their own onFinishInflate.
        scaleView(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                scaleViewGroup((ViewGroup) child);
            } else {
                scaleView(child);
            }
        }
    }
}
