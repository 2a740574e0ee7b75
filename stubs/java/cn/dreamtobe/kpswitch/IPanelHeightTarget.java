package cn.dreamtobe.kpswitch;

/**
 * Stand-in for the keyboard/panel switch library's IPanelHeightTarget (cn.dreamtobe.kpswitch),
 * which the IM input uses: a panel told the keyboard's height and whether the keyboard shows.
 */
public interface IPanelHeightTarget {

    void refreshHeight(int panelHeight);

    void onKeyboardShowing(boolean keyboardShowing);
}
