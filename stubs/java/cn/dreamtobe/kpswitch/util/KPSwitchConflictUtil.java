package cn.dreamtobe.kpswitch.util;

/**
 * Stand-in for the real-named side of the keyboard/panel switch library's KPSwitchConflictUtil
 * (cn.dreamtobe.kpswitch): its listener type, which is the listener of a, the name the IM input
 * uses for the conflict util.
 */
public class KPSwitchConflictUtil {

    public interface SwitchClickListener extends a.b {
        void onClickSwitch(boolean switchToPanel);

        @Override
        default void a(boolean switchToPanel) {
            onClickSwitch(switchToPanel);
        }
    }
}
