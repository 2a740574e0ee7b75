/*
 * Extends the fragmentation library's horizontal animator; its constructor replaces the inherited
 * animation ids with four app-defined horizontal fragment animations, which it stores in the
 * inherited fields a, b, d and c.
 */
package com.welnozo.sharepassport.util;

import com.welnozo.sharepassport.R;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

public class DefaultHorizontalReverseAnimator extends DefaultHorizontalAnimator {
    public DefaultHorizontalReverseAnimator() {
        int enter = R.anim.h_fragment_enter;
        int exit = R.anim.h_fragment_exit;
        int popEnter = R.anim.h_fragment_pop_enter;
        int popExit = R.anim.h_fragment_pop_exit;

        a = enter;
        b = exit;
        d = popEnter;
        c = popExit;
    }
}
