/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 */
package me.yokeyword.fragmentation.anim;

import com.welnozo.tyimlib.R;

/** The new page slides up from the bottom over the old one; popping slides it back down. */
public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_pop_enter, R.anim.v_fragment_pop_exit);
    }
}
