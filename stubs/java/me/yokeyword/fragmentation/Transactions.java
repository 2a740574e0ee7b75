/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 * Page stacks as real transactions of the support library's FragmentManager; each page's tag and
 * back-stack name is its class name.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

final class Transactions {
    static final int SINGLETOP = 1;
    static final int SINGLETASK = 2;

    private Transactions() {
    }

    /** Adds (or replaces with) a root page; with a back-stack entry so that popTo can reach it. */
    static void loadRoot(FragmentManager fm, int containerId, SupportFragment to, boolean replace, boolean addToBack) {
        String tag = to.getClass().getName();
        FragmentTransaction t = fm.beginTransaction();
        if (replace) {
            t.replace(containerId, to, tag);
        } else {
            t.add(containerId, to, tag);
        }
        if (addToBack) {
            t.addToBackStack(tag);
        }
        t.commit();
    }

    static void loadMultiple(FragmentManager fm, int containerId, int showPosition, SupportFragment... tos) {
        FragmentTransaction t = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            t.add(containerId, tos[i], tos[i].getClass().getName());
            if (i != showPosition) {
                t.hide(tos[i]);
            }
        }
        t.commit();
    }

    /**
     * Puts a page on top of the stack of fm in the container of from, hiding the page that was
     * on top. SINGLETOP reuses a top page of the same class, SINGLETASK pops back to the last one
     * of that class; a reused page gets the new arguments through onNewBundle. With popFrom, from
     * is popped first and to takes its place.
     */
    static void start(FragmentManager fm, SupportFragment from, SupportFragment to, int launchMode, boolean popFrom) {
        String tag = to.getClass().getName();
        SupportFragment top = top(fm);
        if (popFrom) {
            fm.popBackStack();
            top = from.getPreFragment();
        }
        SupportFragment existing = null;
        if (launchMode == SINGLETOP && top != null && top.getClass() == to.getClass()) {
            existing = top;
        } else if (launchMode == SINGLETASK) {
            existing = (SupportFragment) fm.findFragmentByTag(tag);
        }
        if (existing != null) {
            if (existing != top) {
                fm.popBackStack(tag, 0);
            }
            existing.onNewBundle(to.getArguments());
            return;
        }

        FragmentAnimator animator = to.onCreateFragmentAnimator();
        if (animator == null) {
            animator = from._mActivity.getFragmentAnimator();
        }
        FragmentTransaction t = fm.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(from.getId(), to, tag);
        if (top != null) {
            t.hide(top);
        }
        t.addToBackStack(tag).commit();
    }

    static void popTo(FragmentManager fm, Class<?> cls, boolean includeSelf) {
        fm.popBackStack(cls.getName(), includeSelf ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** The page on top: the last added page of fm that is shown (and is the pager's current one). */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && !f.isHidden() && f.getUserVisibleHint()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /** Offers a back press to the top page of fm, its own children first; true when handled. */
    static boolean dispatchBack(FragmentManager fm) {
        SupportFragment top = top(fm);
        return top != null && (dispatchBack(top.getChildFragmentManager()) || top.onBackPressedSupport());
    }
}
