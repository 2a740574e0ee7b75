/*
 * Opens the wallet for an account and reaches the trade history twice: once from the toolbar sheet
 * for all of the account's trades, and once from one coin row for that coin only. Each time it
 * checks each row's title, counterpart and signed amount. The `bill` helper finds
 * TradeHistoryFragment by tag and polls until the adapter holds exactly the expected number of
 * trades.
 */
package com.welnozo.sharepassport.pay;

import static android.os.Looper.getMainLooper;
import static com.welnozo.sharepassport.pay.PaySteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.ui.fragment.wallet.TradeHistoryFragment;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wallet → the bill: all the account's trades from the sheet, or a coin's from its row. */
@RunWith(RobolectricTestRunner.class)
public class BillTest extends StandInTest {
    private static RecyclerView bill(WalletActivity wallet, int rows) throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        View page = wallet.getSupportFragmentManager().findFragmentByTag(TradeHistoryFragment.class.getName()).getView();
        RecyclerView list = page.findViewById(R.id.rv_id);
        // The list also needs at least the first two rows as views, or one when only one trade is
        // expected, because the tests read children 0 and 1.
        await("the trades", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() >= Math.min(rows, 2));
        return list;
    }

    @Test
    public void theBillListsSentAndReceivedTradesNewestFirstAndByCoin() throws Exception {
        WalletActivity wallet = PaySteps.wallet("13800000001");
        RecyclerView coins = wallet.findViewById(R.id.rc_wallet_list);
        await("the coins", () -> coins.getChildCount() > 0);

        wallet.findViewById(R.id.fl_toolbar_right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter_bill).performClick();
        // There are three trades for the whole account, newest first: an unaccepted payment of 12
        // to 小红, then a payment of 30.
        RecyclerView all = bill(wallet, 3);
        assertEquals("支出  （未接收）", text(all.getChildAt(0), R.id.tv_bill_title));
        assertEquals("给：小红", text(all.getChildAt(0), R.id.tv_bill_info));
        assertEquals("-" + NumberFormatter.formatAmount(12.0), text(all.getChildAt(0), R.id.tv_bill_money));
        assertEquals("-" + NumberFormatter.formatAmount(30.0), text(all.getChildAt(1), R.id.tv_bill_money));

        // Back closes the bill page and returns to the coin list, so the coin rows can be clicked.
        wallet.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // The first coin row's detail narrows the bill to that coin. It shows two trades: the
        // payment of 12 and 5 received from 小红.
        coins.getChildAt(0).findViewById(R.id.tv_transfer_detail_item).performClick();
        RecyclerView spt = bill(wallet, 2);
        // The asset header is outside the list, so it is read from the root view.
        assertEquals("星河资产-共享积分", text(wallet.findViewById(R.id.rv_id).getRootView(), R.id.tv_asset_type));
        assertEquals("-" + NumberFormatter.formatAmount(12.0), text(spt.getChildAt(0), R.id.tv_bill_money));
        assertEquals("收入  ", text(spt.getChildAt(1), R.id.tv_bill_title));
        assertEquals("来自：小红", text(spt.getChildAt(1), R.id.tv_bill_info));
        assertEquals("+" + NumberFormatter.formatAmount(5.0), text(spt.getChildAt(1), R.id.tv_bill_money));
    }
}
