package com.welnozo.sharepassport.pay;

import static android.os.Looper.getMainLooper;
import static com.welnozo.sharepassport.pay.PaySteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.fragment.wallet.TradeHistoryFragment;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.MoneyRoutes;

/** A bill row → the trade's detail: the receiver accepts a waiting transfer and is credited. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest extends StandInTest {
    @Test
    public void theReceiverAcceptsAWaitingTransferAndItsBalanceGrows() throws Exception {
        // 13800000002 is the receiving account here, the one whose first bill row is a waiting
        // incoming transfer.
        WalletActivity wallet = PaySteps.wallet("13800000002");
        wallet.findViewById(R.id.fl_toolbar_right_menu).performClick();
        // The toolbar menu is a dialog; its bill entry opens the trade history page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter_bill).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView bill = wallet.getSupportFragmentManager().findFragmentByTag(TradeHistoryFragment.class.getName())
                .getView().findViewById(R.id.rv_id);
        // Trades come from the server after the page shows, so the list starts empty and must be
        // waited for.
        await("the trades", () -> bill.getChildCount() > 0);
        assertEquals("收入  （未接收）", text(bill.getChildAt(0), R.id.tv_bill_title));
        bill.getChildAt(0).performClick();

        await("the detail", () -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent open = shadowOf(wallet).getNextStartedActivity();
        ActivityController<TradeDetailActivity> detail = Robolectric.buildActivity(TradeDetailActivity.class, open).setup();
        View screen = detail.get().getWindow().getDecorView();
        // The detail loads the trade before it fills in the sender, so this waits for the text and
        // not only for the view.
        await("the confirm page", () -> screen.findViewById(R.id.tv_sender_name) != null
                && "小明 转给 您".equals(text(screen, R.id.tv_sender_name)));
        assertEquals("接收", text(screen, R.id.tv_confirm_btn));
        screen.findViewById(R.id.tv_confirm_btn).performClick();

        // The accepted trade opens the (single top) detail again, which shows it received.
        await("the accept", () -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        Intent again = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(TradeDetailActivity.class.getName(), again.getComponent().getClassName());
        // Hands the intent to the existing detail activity, so the same screen view is read below.
        detail.newIntent(again);
        await("the received trade", () -> screen.findViewById(R.id.tv_receive_status) != null
                && "您已经收款".equals(text(screen, R.id.tv_receive_status)));
        assertEquals(NumberFormatter.formatAmount(12.0), text(screen, R.id.tv_acount));
        // The server side must also have credited the account: its SPT holding on platform P001
        // reads 32.
        assertEquals(32.0, MoneyRoutes.holding(server, "13800000002", "P001").assets.get("SPT"), 1e-9);
    }
}
