/*
 * Stretches a header view when the user pulls down on a NestedScrollView that is already at its
 * top, then springs it back on release. The touch listener grows targetView's height from a
 * default of two thirds of the screen width. animateToDefaultHeight restores that default over 200
 * ms. The scroll view's listener holds the instance, so attach keeps no reference.
 */
package com.welnozo.sharepassport.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.renlerix.doraemon.ScreenUtils;

public class ScrollViewStretcher {

    private NestedScrollView scrollView;
    private View targetView;
    private float startY = 0;
    private Boolean dragging = false;
    private int screenWidth;
    public ScrollViewStretcher(NestedScrollView scrollView, View targetView){
        this.scrollView = scrollView;
        this.targetView = targetView;
        this.screenWidth = ScreenUtils.getScreenWidth(scrollView.getContext());
        setupTouchListener();
    }

    public static void attach(NestedScrollView scrollView, View targetView){
      new ScrollViewStretcher(scrollView, targetView);
    }

    private void setupTouchListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        animateToDefaultHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragging) {
                            // A drag can start only at scroll position 0, and startY is the first
                            // move event seen there, not the touch-down point.
                            if (scrollView.getScrollY() != 0) {
                                break;
                            }
                            startY = event.getY();
                        }
                        // Only 40% of the finger travel is applied: with a 1080-pixel screen width
                        // the default height is 720, and a 200-pixel pull gives 800.
                        int diffY = (int) ((event.getY() - startY) * 0.4);
                        if (diffY >= 0) {
                            dragging = true;

                            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                            layoutParams.height = diffY + screenWidth * 2 / 3;
                            targetView.setLayoutParams(layoutParams);
                            // Returning true consumes the move, so the scroll view does not scroll
                            // while stretching; a move above startY returns false and scrolls
                            // normally.
                            return true;
                        }
                }
                return false;
            }
        });

    }

    public void animateToDefaultHeight() {
        final ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        final float startWidth = targetView.getLayoutParams().width;
        final float startHeight = targetView.getLayoutParams().height;
        final float endWidth = screenWidth;
        final float endHeight =  (screenWidth * 2) / 3;

        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        // 动画进度回调
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前的时间进度（0~1）
                float p = (float) animation.getAnimatedValue();
                // Height moves linearly in p from where the drag left it back to the default, so
                // going from 800 toward 720, p = 0.5 gives 760.
                layoutParams.height = (int)(startHeight - p * (startHeight-endHeight));
                targetView.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }
}
