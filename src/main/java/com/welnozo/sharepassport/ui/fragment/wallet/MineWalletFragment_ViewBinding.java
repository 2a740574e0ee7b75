/*
 * Binds the three views MineWalletFragment marks with @BindView to views from the inflated layout,
 * failing if an id is missing or has the wrong type, and clears them on unbind.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;

public class MineWalletFragment_ViewBinding implements Unbinder {
  private MineWalletFragment target;

  @UiThread
  public MineWalletFragment_ViewBinding(MineWalletFragment target, View source) {
    this.target = target;

    target.walletListView = Utils.findRequiredViewAsType(source, R.id.rc_wallet_list, "field 'walletListView'", RecyclerView.class);
    target.emptyTipView = Utils.findRequiredView(source, R.id.rl_empty_tip, "field 'emptyTipView'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayoutWrap.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletFragment target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletListView = null;
    target.emptyTipView = null;
    target.swipeRefreshLayout = null;
  }
}
