/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 * Written from the calls in this tree: page stacks on the support library's fragments, visibility
 * and lazy-init callbacks, back handling and the soft keyboard. Swipe-back is not rebuilt: its
 * calls do nothing.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    private boolean mSupportVisible;
    private boolean mLazyInited;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    // ---- visibility: resumed, not hidden, the pager's current page, and the parent visible ----

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    private void dispatchVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible());
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).dispatchVisible();
            }
        }
        if (!visible) {
            onSupportInvisible();
        }
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Called each time the page comes into view; the first time it runs onLazyInitView. */
    public void onSupportVisible() {
        if (!mLazyInited) {
            mLazyInited = true;
            onLazyInitView(mSavedState);
        }
    }

    public void onSupportInvisible() {
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    // ---- page stack ----

    /** A back press reaches the top page first; false hands it on to the parent, then the activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The animations of this page's start and pop; null takes the activity's. */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** A page reused by a SINGLETOP or SINGLETASK start receives the new arguments here. */
    protected void onNewBundle(Bundle args) {
    }

    /**
     * Nothing here ever calls this. In the library it runs once a page that this page started for
     * a result is popped.
     */
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(SupportFragment to) {
        start(to, 0);
    }

    /** launchMode: 0 standard, 1 single top, 2 single task. */
    public void start(SupportFragment to, int launchMode) {
        Transactions.start(getFragmentManager(), this, to, launchMode, false);
    }

    /** Starts to in place of this page. */
    public void startWithPop(SupportFragment to) {
        Transactions.start(getFragmentManager(), this, to, 0, true);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    public void popTo(Class<?> cls, boolean includeSelf) {
        Transactions.popTo(getFragmentManager(), cls, includeSelf);
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> cls) {
        return (T) getFragmentManager().findFragmentByTag(cls.getName());
    }

    /** The page below this one at the same level. */
    public SupportFragment getPreFragment() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        SupportFragment pre = null;
        for (Fragment f : fragments) {
            if (f == this) {
                return pre;
            }
            if (f instanceof SupportFragment) {
                pre = (SupportFragment) f;
            }
        }
        return null;
    }

    /** Loads the first page of this page's own container. */
    public void loadRootFragment(int containerId, SupportFragment to) {
        Transactions.loadRoot(getChildFragmentManager(), containerId, to, false, true);
    }

    /** Adds all pages to the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... tos) {
        Transactions.loadMultiple(getChildFragmentManager(), containerId, showPosition, tos);
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        getChildFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    // ---- keyboard ----

    protected void hideSoftInput() {
        View view = _mActivity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses view and opens the keyboard on it once it is in the window. */
    protected void showSoftInput(final View view) {
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    // ---- swipe-back: not rebuilt ----

    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * Gives the page's own view, where the library gives the SwipeBackLayout that wraps it.
     */
    public View getSwipeBackLayout() {
        return getView();
    }
}
