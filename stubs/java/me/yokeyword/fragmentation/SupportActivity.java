/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 * Written from the calls in this tree: the activity that holds the page stack, on the support
 * library's FragmentActivity. Swipe-back is not rebuilt: its calls do nothing.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends FragmentActivity {
    private FragmentAnimator mFragmentAnimator;

    /** The animations of pages that bring none of their own. */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void loadRootFragment(int containerId, SupportFragment to) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, to, false, true);
    }

    public void replaceLoadRootFragment(int containerId, SupportFragment to, boolean addToBack) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, to, true, addToBack);
    }

    public SupportFragment getTopFragment() {
        return Transactions.top(getSupportFragmentManager());
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    public void popTo(Class<?> cls, boolean includeSelf) {
        Transactions.popTo(getSupportFragmentManager(), cls, includeSelf);
    }

    /** A back press goes to the top page (its children first), then its parents, then here. */
    @Override
    public final void onBackPressed() {
        if (!Transactions.dispatchBack(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** Pops the top page; with only the root page left, closes the activity. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    public void setSwipeBackEnable(boolean enable) {
    }
}
