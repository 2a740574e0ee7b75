/*
 * Binds a second platform and unbinds the first on the manager page reached from the wallet sheet,
 * checking the list and the server after each step. Binding passes through the add row, a pay
 * password dialog that expects the password seeded on the account, a platform picker, and then
 * BindAcountWebViewActivity. That page answers with a redirect, and handing the redirect to the
 * WebView client finishes it. The manager's controller is paused while the bind page runs and
 * resumed afterwards, when the list must show the new platform.
 */
package com.welnozo.sharepassport.pay;

import static com.welnozo.sharepassport.pay.PaySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.wallet.ManagerAcountActivity;
import com.welnozo.sharepassport.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.MoneyRoutes;

/** Wallet → 管理: a platform is bound through its bind page and another one unbound; the list follows. */
@RunWith(RobolectricTestRunner.class)
public class BindPlatformTest extends StandInTest {
    @Test
    public void bindingOnePlatformAndUnbindingAnotherChangeTheList() throws Exception {
        // The password is seeded so the digits typed into the dialog match it.
        server.accounts.get("13800000002").payPassword = "246800";
        WalletActivity wallet = PaySteps.wallet("13800000002");
        wallet.findViewById(R.id.fl_toolbar_right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter_manager).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        ActivityController<ManagerAcountActivity> controller = Robolectric.buildActivity(ManagerAcountActivity.class, open).setup();
        ManagerAcountActivity manager = controller.get();
        RecyclerView platforms = manager.findViewById(R.id.rv_id);
        // There are two rows: the one platform already bound and the add row that always follows.
        await("the bound platform and the add row", () -> platforms.getChildCount() == 2);
        assertEquals("星河资产", text(platforms.getChildAt(0), R.id.tv_platform_name));

        // The add row, the pay password, then the platform to bind in the picker.
        ((ViewGroup) platforms.getChildAt(1)).getChildAt(0).performClick();
        // The add row opens a pay password dialog with its own key view, which is polled for.
        await("the pay password", () -> ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay_modify) != null);
        PaySteps.typeKeys(ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay_modify), "246800");
        await("the picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_platform_id) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's first row is 云帆资产. The row is clicked through the RecyclerView two levels
        // above the name view.
        assertEquals("云帆资产", text(picker.getWindow().getDecorView(), R.id.tv_platform_id));
        ((RecyclerView) picker.getWindow().getDecorView().findViewById(R.id.tv_platform_id).getParent().getParent())
                .getChildAt(0).performClick();

        // The bind page is opened with the authorization code; it redirects to the app's success link.
        controller.pause();
        Intent bindIntent = shadowOf(manager).getNextStartedActivity();
        BindAcountWebViewActivity bind =
                Robolectric.buildActivity(BindAcountWebViewActivity.class, bindIntent).setup().get();
        WebView page = bind.findViewById(R.id.web_view);
        await("the bind page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The page is fetched directly with redirects turned off, so the 302 and its Location can
        // be read, because the WebView shadow loads nothing.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        // Passing the Location to the client plays the redirect in the WebView. True means the app
        // took it over, and the page then finishes.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, connection.getHeaderField("Location")));
        await("the page closed", bind::isFinishing);
        assertTrue(MoneyRoutes.holding(server, "13800000002", "P002").bound);
        // The transfer sent to her on that platform before (电影票) can now be accepted.
        assertEquals(1, server.trades.stream().filter(trade -> "电影票".equals(trade.text)).findFirst().get().status);
        controller.resume();
        // There are three rows now, with the new platform second, before the add row.
        await("both platforms", () -> platforms.getChildCount() == 3 && "云帆资产".equals(text(platforms.getChildAt(1), R.id.tv_platform_name)));

        // A long press on the first platform deletes it.
        platforms.getChildAt(0).findViewById(R.id.content).performLongClick();
        // The long press opens a confirmation dialog, and its positive button deletes the
        // platform.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // With the first platform gone, 云帆资产 moves to the top and P001 is recorded as unbound.
        await("the platform unbound", () -> platforms.getChildCount() == 2 && "云帆资产".equals(text(platforms.getChildAt(0), R.id.tv_platform_name)));
        assertFalse(MoneyRoutes.holding(server, "13800000002", "P001").bound);
    }
}
