/*
 * Binds the detail fragment's icon and seven text views to its fields with ButterKnife. Only field
 * bindings are made, with no click listeners, so unbind has nothing to detach beyond setting each
 * field to null.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

public class TradeDetailFragment_ViewBinding implements Unbinder {
  private TradeDetailFragment target;

  @UiThread
  public TradeDetailFragment_ViewBinding(TradeDetailFragment target, View source) {
    this.target = target;

    // Every view is required: a missing id or a view of another class makes the lookup throw, with
    // the field named in the message.
    target.noticeLogoView = Utils.findRequiredViewAsType(source, R.id.iv_notice_icon, "field 'noticeLogoView'", ScaleRoundedImageView.class);
    target.receiveStatusView = Utils.findRequiredViewAsType(source, R.id.tv_receive_status, "field 'receiveStatusView'", ScaleTextView.class);
    target.platNameView = Utils.findRequiredViewAsType(source, R.id.tv_platform_name, "field 'platNameView'", ScaleTextView.class);
    target.acountView = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'acountView'", ScaleTextView.class);
    target.notReciveTipView = Utils.findRequiredViewAsType(source, R.id.tv_not_receive_tip, "field 'notReciveTipView'", ScaleTextView.class);
    target.acceptTimeView = Utils.findRequiredViewAsType(source, R.id.accept_time, "field 'acceptTimeView'", ScaleTextView.class);
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'createTimeView'", ScaleTextView.class);
    target.tradeNoView = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'tradeNoView'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeDetailFragment target = this.target;
    // Unbinding twice fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch a repeated call.
    this.target = null;

    target.noticeLogoView = null;
    target.receiveStatusView = null;
    target.platNameView = null;
    target.acountView = null;
    target.notReciveTipView = null;
    target.acceptTimeView = null;
    target.createTimeView = null;
    target.tradeNoView = null;
  }
}
