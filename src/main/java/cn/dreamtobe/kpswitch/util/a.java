package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 控制管理编辑框、输入法、自定义键盘等两者或三者之间的切换
 */
public class a {
    /**
     * Callback for a panel toggle. It receives true when the panel root has just been made visible
     * and false when the root was asked to give way to the edit text.
     */
    public interface b {
        void a(boolean show);
    }

    /**
     * Pairs a panel view (a) with the view whose click selects it (b). Both fields are final, so a
     * pair is fixed once built.
     */
    public static class a_2 {
        final View a;
        final View b;

        /**
         * 将键盘的第二部分和显示输入法和自定义面板的按钮绑定
         * 
         * @param firstView
         *            一般代表自定义面板
         * @param secondView
         *            一般代表按钮
         */
        public a_2(View firstView, View secondView) {
            this.a = firstView;
            this.b = secondView;
        }
    }

    /**
     * 使得键盘和键盘面板的切换效果提升
     * 
     * @param mPanelRoot
     *            监听的view，比如 自定义键盘的View
     * @param mPanel
     *            触发的View（一般代表按钮），比如 按钮
     * @param mEditText 
     *            点击键盘触发的编辑框
     */
    public static void a(final View mPanelRoot, View mPanel, final View mEditText) {
        a(mPanelRoot, mPanel, mEditText, null);
    }

    /**
     * 使得键盘和键盘面板的切换效果提升
     * 
     * @param mPanelRoot
     *            监听的view，比如 自定义键盘的View
     * @param mPanel
     *            触发的View（一般代表按钮），比如 按钮
     * @param mEditText 
     *            点击键盘触发的编辑框
     * @param mListener
     *            键盘显示或隐藏的监听 比如 键盘的显示或隐藏
     */
    public static void a(final View mPanelRoot, View mPanel, final View mEditText, final b mListener) {
        // The root view's context must be an Activity; the cast throws ClassCastException
        // otherwise.
        final Activity mContext = (Activity) mPanelRoot.getContext();

        // A null trigger view skips click binding only; the touch listener below is still
        // considered.
        if (mPanel != null) {
            mPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean showPanel = b(mPanelRoot, mEditText);
                    if (mListener != null) {
                        mListener.a(showPanel);
                    }
                }
            });
        }

        // a(mContext) is checked once, at bind time. If it is false here, no touch listener is
        // ever installed, even if the inputs change later.
        if (a(mContext)) {
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        a(mPanelRoot, mEditText);
                    }
                    // Returning false leaves the touch unconsumed, so the edit text still handles
                    // focus and the cursor itself.
                    return false;
                }
            });
        }
    }

    /**
     * 绑定一对一的键盘面板的切换显示
     * 
     * @param mPanelRoot
     *            自定义面板的最外层根布局
     * @param mEditText
     *            带有光标闪烁的编辑框
     * @param views
     *            键盘面板view的键值对，存储的关系是key为自定义键盘的view，value为触发这个自定义键盘显示的按钮view
     */
    public static void a(final View mPanelRoot, final View mEditText, a_2... views) {
        a(mPanelRoot, mEditText, null, views);
    }

    /**
     * 绑定一对一的键盘面板的切换显示
     * 
     * @param mPanelRoot
     *            自定义面板的最外层根布局
     * @param mEditText
     *            带有光标闪烁的编辑框
     * @param mListener
     *            键盘显示或隐藏的监听
     * @param views
     *            键盘面板view的键值对，存储的关系是key为自定义键盘的view，value为触发这个自定义键盘显示的按钮view
     */
    public static void a(final View mPanelRoot, final View mEditText, final b mListener, final a_2... views) {
        // Same Activity requirement as the single-panel overload.
        final Activity mContext = (Activity) mPanelRoot.getContext();

        // 处理panel之间的切换，以及panel的隐藏显示
        for (a_2 v : views) {
            // Every pair shares the same views array, so each button switches among the same set
            // of panels.
            a(v, views, mEditText, mPanelRoot, mListener);
        }

        if (a(mContext)) {
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // INVISIBLE, not GONE, so the root keeps its layout space while the edit
                        // text takes over.
                        mPanelRoot.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 显示自定义面板，并处理当前获得焦点的view
     * 
     * @param panelView
     *            键盘面板的自定义布局
     */
    public static void a(View panelView) {
        final Activity mContext = (Activity) panelView.getContext();
        
        // The root is made visible before KeyboardUtil.hideKeyboard runs on the focused view.
        panelView.setVisibility(View.VISIBLE);

        // With nothing focused, this only shows the panel.
        if (mContext.getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(mContext.getCurrentFocus());
        }
    }

    /**
     * 触发编辑框的输入法，必要时隐藏键盘面板
     * 
     * @param mPanelRoot
     *            键盘面板根布局view
     * @param mEditText 
     *            触发弹出输入法的编辑框
     */
    public static void a(View mPanelRoot, View mEditText) {
        final Activity mContext = (Activity) mPanelRoot.getContext();
        
        KeyboardUtil.showKeyboard(mEditText);
        // When a(mContext) is false the panel root is left as it was, even though KeyboardUtil.showKeyboard has run.
        if (a(mContext)) {
            mPanelRoot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 输入法和编辑框切换逻辑 自定义面板根布局
     * 
     * @param mPanelRoot
     *            涉及到的统一的点击自定义键盘按钮的根布局
     * @param mEditText
     *            输入框
     * @return 只有完全显示出自定义键盘时，才返回true
     * 
     */
    public static boolean b(View mPanelRoot, View mEditText) {
        // INVISIBLE and GONE both count as hidden. Only VISIBLE makes this call hide the panel and
        // return false.
        boolean show = mPanelRoot.getVisibility() != View.VISIBLE;
        if (!show) {
            a(mPanelRoot, mEditText);
        } else {
            a(mPanelRoot);
        }
        return show;
    }

    /**
     * 隐藏键盘和自定义的键盘面板，并且编辑框失去光标
     * 
     * @param mPanelRoot
     *            自定义的键盘面板根布局
     */
    public static void b(View mPanelRoot) {
        final Activity mContext = (Activity) mPanelRoot.getContext();

        View mEditText = mContext.getCurrentFocus();
        if (mEditText != null) {
            KeyboardUtil.hideKeyboard(mContext.getCurrentFocus());
            // Focus is cleared after KeyboardUtil.hideKeyboard, so the call sees the view while it is still focused.
            mEditText.clearFocus();
        }
        // GONE collapses the root's layout space, unlike the INVISIBLE used in the other paths.
        mPanelRoot.setVisibility(View.GONE);
    }

    public static boolean a(boolean hasMeasuredKeyboard, boolean isKeyboardMeasuredOnce, boolean isInMultiWindowMode) {
        // True when hasMeasuredKeyboard is true. Otherwise both of the other conditions must hold.
        // Example: (false, true, true) gives false and (false, true, false) gives true.
        return hasMeasuredKeyboard || (isKeyboardMeasuredOnce && !isInMultiWindowMode);
    }

    static boolean a(Activity mContext) {
        return a(ViewUtil.isFullScreen(mContext), ViewUtil.isTranslucentStatus(mContext), ViewUtil.isFitsSystemWindows(mContext));
    }

    private static void a(final a_2 v, final a_2 views[], final View mEditText, final View mPanelRoot, final b mListener) {
        final View mPanel = v.b;
        final View mPanelView = v.a;
        mPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show stays null when switching between panels while the root is already visible,
                // so the listener is told nothing in that case.
                Boolean show = null;
                if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    if (mPanelView.getVisibility() == View.VISIBLE) {
                        // Tapping the button of the panel already shown reports false, whether or
                        // not a(mPanelRoot, mEditText) actually hid the root.
                        a(mPanelRoot, mEditText);
                        show = false;
                    } else {
                        b(mPanelView, views);
                    }
                } else {
                    // The root is shown first, then this pair's panel is selected among its
                    // siblings.
                    a(mPanelRoot);
                    show = true;
                    b(mPanelView, views);
                }

                if (mListener != null && show != null) {
                    mListener.a(show);
                }
            }
        });
    }

    /**
     * Hides every other panel with GONE, then shows the chosen one. Panels are compared by
     * reference. If mPanelView is not in views, all listed panels are hidden and mPanelView is
     * still shown.
     */
    private static void b(final View mPanelView, final a_2[] views) {
        for (a_2 v : views) {
            if (v.a != mPanelView) {
                v.a.setVisibility(View.GONE);
            }
        }
        mPanelView.setVisibility(View.VISIBLE);
    }
}
