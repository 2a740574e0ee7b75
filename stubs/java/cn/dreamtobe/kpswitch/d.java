package cn.dreamtobe.kpswitch;

/**
 * Stand-in for the keyboard/panel switch library's IPanelHeightTarget (cn.dreamtobe.kpswitch),
 * under the obfuscated name the IM input uses: a panel told the keyboard's height and whether the
 * keyboard shows.
 */
public interface d {

    void a(int panelHeight);

    void a(boolean keyboardShowing);
}
