package cn.dreamtobe.kpswitch.util;

/**
 * Stand-in for the real-named side of the keyboard/panel switch library's KeyboardUtil
 * (cn.dreamtobe.kpswitch): its listener type, which is the listener of c, the name the IM input
 * uses.
 */
public class KeyboardUtil {

    public interface OnKeyboardShowingListener extends c.b {
        void onKeyboardShowing(boolean isShowing);

        @Override
        default void a(boolean isShowing) {
            onKeyboardShowing(isShowing);
        }
    }
}
