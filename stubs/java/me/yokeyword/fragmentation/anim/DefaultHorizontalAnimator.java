/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 */
package me.yokeyword.fragmentation.anim;

import com.welnozo.tyimlib.R;

/** The new page slides in from the right; popping slides it back out. */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
    }
}
