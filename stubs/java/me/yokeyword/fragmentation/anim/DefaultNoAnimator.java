/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves.
 */
package me.yokeyword.fragmentation.anim;

/** Pages change without animation. */
public class DefaultNoAnimator extends FragmentAnimator {
}
