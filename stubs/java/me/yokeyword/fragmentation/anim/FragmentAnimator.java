/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 * Written from the calls in this tree: the four anim resources of a fragment transaction.
 */
package me.yokeyword.fragmentation.anim;

/**
 * Enter, exit, pop-enter and pop-exit anim resources of a fragment start (0 = no animation).
 * Subclasses may set the fields directly.
 */
public class FragmentAnimator {
    /**
     * Unlike the library's FragmentAnimator, this stub is not Parcelable and has no setters.
     */
    protected int a; // enter
    protected int b; // exit
    protected int c; // pop enter
    protected int d; // pop exit

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        a = enter;
        b = exit;
        c = popEnter;
        d = popExit;
    }

    public int getEnter() {
        return a;
    }

    public int getExit() {
        return b;
    }

    public int getPopEnter() {
        return c;
    }

    public int getPopExit() {
        return d;
    }
}
