/*
 * Opens the wallet of account 13800000001 and checks the coin rows its list shows, including the
 * first row's total, frozen and available amounts and the hidden empty tip.
 */
package com.welnozo.sharepassport.pay;

import static com.welnozo.sharepassport.pay.PaySteps.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine → wallet: the balances of the account's bound platforms, one row per coin. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StandInTest {
    @Test
    public void theWalletShowsEachCoinOfTheBoundPlatforms() throws Exception {
        WalletActivity wallet = PaySteps.wallet("13800000001");
        RecyclerView list = wallet.findViewById(R.id.rc_wallet_list);
        // The adapter holds three coins, but only laid-out rows are children, so two children are
        // enough to read the first two rows.
        await("the coins", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        View spt = list.getChildAt(0);
        assertEquals("共享积分 SPT", text(spt, R.id.tv_coin_name));
        assertEquals("星河资产", text(spt, R.id.tv_platformName));
        assertEquals(NumberFormatter.formatAmount(1000.0), text(spt, R.id.tv_asset));
        assertEquals(NumberFormatter.formatAmount(100.0), text(spt, R.id.tv_asset_frozen));
        // Available is the total less the frozen part: 1000 − 100 = 900.
        assertEquals(NumberFormatter.formatAmount(900.0), text(spt, R.id.tv_asset_avaliable));
        assertEquals("黄金通证 GLD", text(list.getChildAt(1), R.id.tv_coin_name));
        // With coins present, the empty tip stays hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.rl_empty_tip).getVisibility());
    }
}
