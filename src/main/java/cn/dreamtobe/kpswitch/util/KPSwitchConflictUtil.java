/*
 * Switches the area under an edit text between the soft keyboard and a custom panel root, which
 * may hold several sub-panels, each chosen by its own trigger button. The attach overloads install
 * click listeners on the triggers. When isHandleByPlaceholder(Activity) holds for the root's
 * Activity, they also install a touch listener on the edit text. Those listeners drive showPanel,
 * showKeyboard and the sub-panel selection. The root's visibility is the only shared state:
 * VISIBLE means the panel is showing, and INVISIBLE or GONE means it is not. Every method casts a
 * view's context to Activity, so all views must belong to one.
 */
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 控制管理编辑框、输入法、自定义键盘等两者或三者之间的切换
 */
public class KPSwitchConflictUtil {
    /**
     * Callback for a panel toggle. It receives true when the panel root has just been made visible
     * and false when the root was asked to give way to the edit text.
     */
    public interface SwitchClickListener {
        /**
         * Called only after the root's visibility has already been changed, so a listener reading
         * the root sees the new state.
         */
        void onClickSwitch(boolean show);
    }

    /**
     * Pairs a panel view (subPanelView) with the view whose click selects it (triggerView). Both fields are final, so a
     * pair is fixed once built.
     */
    public static class SubPanelAndTrigger {
        final View subPanelView;
        final View triggerView;

        /**
         * 将键盘的第二部分和显示输入法和自定义面板的按钮绑定
         * 
         * @param firstView
         *            一般代表自定义面板
         * @param secondView
         *            一般代表按钮
         */
        public SubPanelAndTrigger(View firstView, View secondView) {
            this.subPanelView = firstView;
            this.triggerView = secondView;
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
    public static void attach(final View mPanelRoot, View mPanel, final View mEditText) {
        // Delegates with a null listener, so clicks switch the panel without reporting anything.
        attach(mPanelRoot, mPanel, mEditText, null);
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
    public static void attach(final View mPanelRoot, View mPanel, final View mEditText, final SwitchClickListener mListener) {
        // The root view's context must be an Activity; the cast throws ClassCastException
        // otherwise.
        final Activity mContext = (Activity) mPanelRoot.getContext();

        // A null trigger view skips click binding only; the touch listener below is still
        // considered.
        if (mPanel != null) {
            mPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the new state: true if the root was hidden and has just been shown,
                    // false if it was visible and the keyboard was requested instead.
                    boolean showPanel = switchPanelAndKeyboard(mPanelRoot, mEditText);
                    if (mListener != null) {
                        mListener.onClickSwitch(showPanel);
                    }
                }
            });
        }

        // isHandleByPlaceholder(mContext) is checked once, at bind time. If it is false here, no touch listener is
        // ever installed, even if the inputs change later.
        if (isHandleByPlaceholder(mContext)) {
            // A view holds one touch listener, so this replaces any that was set on the edit text
            // before.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On finger lift the keyboard is requested, and showKeyboard evaluates the
                        // placeholder check again at that moment before making the root INVISIBLE.
                        showKeyboard(mPanelRoot, mEditText);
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
    public static void attach(final View mPanelRoot, final View mEditText, SubPanelAndTrigger... views) {
        // Delegates with a null listener. An empty views array binds no triggers and leaves only
        // the touch listener to consider.
        attach(mPanelRoot, mEditText, null, views);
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
    public static void attach(final View mPanelRoot, final View mEditText, final SwitchClickListener mListener, final SubPanelAndTrigger... views) {
        // Same Activity requirement as the single-panel overload.
        final Activity mContext = (Activity) mPanelRoot.getContext();

        // 处理panel之间的切换，以及panel的隐藏显示
        for (SubPanelAndTrigger v : views) {
            // Every pair shares the same views array, so each button switches among the same set
            // of panels.
            bindSubPanel(v, views, mEditText, mPanelRoot, mListener);
        }

        // Unlike the single-panel overload, this touch listener only hides the root and never
        // calls showKeyboard.
        if (isHandleByPlaceholder(mContext)) {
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
    public static void showPanel(View panelView) {
        final Activity mContext = (Activity) panelView.getContext();
        
        // The root is made visible before KeyboardUtil.hideKeyboard runs on the focused view.
        panelView.setVisibility(View.VISIBLE);

        // With nothing focused, this only shows the panel.
        if (mContext.getCurrentFocus() != null) {
            // Whatever view holds focus gets its keyboard hidden, which need not be the edit text
            // passed to attach.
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
    public static void showKeyboard(View mPanelRoot, View mEditText) {
        final Activity mContext = (Activity) mPanelRoot.getContext();
        
        // The keyboard request always targets mEditText, wherever focus currently is.
        KeyboardUtil.showKeyboard(mEditText);
        // When isHandleByPlaceholder(mContext) is false the panel root is left as it was, even though KeyboardUtil.showKeyboard has run.
        if (isHandleByPlaceholder(mContext)) {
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
    public static boolean switchPanelAndKeyboard(View mPanelRoot, View mEditText) {
        // INVISIBLE and GONE both count as hidden. Only VISIBLE makes this call hide the panel and
        // return false.
        boolean show = mPanelRoot.getVisibility() != View.VISIBLE;
        // Example: a root that is VISIBLE gives show false, so showKeyboard runs and false is
        // returned; a root that is GONE gives show true, so showPanel runs and true is returned.
        if (!show) {
            showKeyboard(mPanelRoot, mEditText);
        } else {
            showPanel(mPanelRoot);
        }
        return show;
    }

    /**
     * 隐藏键盘和自定义的键盘面板，并且编辑框失去光标
     * 
     * @param mPanelRoot
     *            自定义的键盘面板根布局
     */
    public static void hidePanelAndKeyboard(View mPanelRoot) {
        final Activity mContext = (Activity) mPanelRoot.getContext();

        // The focused view is treated as the edit text, whichever view it is. With nothing
        // focused, only the root is hidden.
        View mEditText = mContext.getCurrentFocus();
        if (mEditText != null) {
            KeyboardUtil.hideKeyboard(mContext.getCurrentFocus());
            // Focus is cleared after KeyboardUtil.hideKeyboard, so the call sees the view while it is still focused.
            mEditText.clearFocus();
        }
        // GONE collapses the root's layout space, unlike the INVISIBLE used in the other paths.
        mPanelRoot.setVisibility(View.GONE);
    }

    /**
     * Decides whether the placeholder path is taken, which means attach installs the edit text
     * touch listener and showKeyboard hides the root.
     */
    public static boolean isHandleByPlaceholder(boolean isFullScreen, boolean isTranslucentStatus, boolean isFitsSystem) {
        // True when isFullScreen is true. Otherwise both of the other conditions must hold.
        // Example: (false, true, true) gives false and (false, true, false) gives true.
        return isFullScreen || (isTranslucentStatus && !isFitsSystem);
    }

    /**
     * Reads the three flags through ViewUtil on every call, so the result follows the window's
     * state at call time.
     */
    static boolean isHandleByPlaceholder(Activity mContext) {
        return isHandleByPlaceholder(ViewUtil.isFullScreen(mContext), ViewUtil.isTranslucentStatus(mContext), ViewUtil.isFitsSystemWindows(mContext));
    }

    /**
     * Binds one trigger to its sub-panel. The full views array is passed in so that the click can
     * hide the sibling panels. Any earlier click listener on the trigger is replaced.
     */
    private static void bindSubPanel(final SubPanelAndTrigger v, final SubPanelAndTrigger views[], final View mEditText, final View mPanelRoot, final SwitchClickListener mListener) {
        final View mPanel = v.triggerView;
        final View mPanelView = v.subPanelView;
        mPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show stays null when switching between panels while the root is already visible,
                // so the listener is told nothing in that case.
                Boolean show = null;
                // There are three cases. Root visible with this panel visible goes to the
                // keyboard. Root visible with another panel showing switches panels silently. Root
                // hidden shows both the root and this panel.
                if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    if (mPanelView.getVisibility() == View.VISIBLE) {
                        // Tapping the button of the panel already shown reports false, whether or
                        // not showKeyboard(mPanelRoot, mEditText) actually hid the root.
                        showKeyboard(mPanelRoot, mEditText);
                        show = false;
                    } else {
                        showBoundTriggerSubPanel(mPanelView, views);
                    }
                } else {
                    // The root is shown first, then this pair's panel is selected among its
                    // siblings.
                    showPanel(mPanelRoot);
                    show = true;
                    showBoundTriggerSubPanel(mPanelView, views);
                }

                // The boxed Boolean lets null mean "no report", and it is unboxed only after the
                // null check.
                if (mListener != null && show != null) {
                    mListener.onClickSwitch(show);
                }
            }
        });
    }

    /**
     * Hides every other panel with GONE, then shows the chosen one. Panels are compared by
     * reference. If mPanelView is not in views, all listed panels are hidden and mPanelView is
     * still shown.
     */
    private static void showBoundTriggerSubPanel(final View mPanelView, final SubPanelAndTrigger[] views) {
        for (SubPanelAndTrigger v : views) {
            if (v.subPanelView != mPanelView) {
                v.subPanelView.setVisibility(View.GONE);
            }
        }
        // This runs after the loop, so the chosen panel is never left GONE.
        mPanelView.setVisibility(View.VISIBLE);
    }
}
