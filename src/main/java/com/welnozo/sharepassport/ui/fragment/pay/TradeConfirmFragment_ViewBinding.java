/*
 * Binds the confirm fragment's seven text views to its fields with ButterKnife and sends taps on
 * the confirm button to the fragment's confirm method. The constructor fills the fields from the
 * source view. unbind clears them and removes the listener, and it may run only once per binding.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleTextView;

public class TradeConfirmFragment_ViewBinding implements Unbinder {
  private TradeConfirmFragment target;

  private View confirmBtnView;

  @UiThread
  public TradeConfirmFragment_ViewBinding(final TradeConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.senderView = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'senderView'", ScaleTextView.class);
    target.platformInfoView = Utils.findRequiredViewAsType(source, R.id.tv_bill_title, "field 'platformInfoView'", ScaleTextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'countView'", ScaleTextView.class);
    target.bindTipView = Utils.findRequiredViewAsType(source, R.id.tv_bill_not_binding_tip, "field 'bindTipView'", ScaleTextView.class);
    // The confirm button is looked up once and serves as both the confirmBtn field and the click
    // target, so a missing id reports both uses in its message.
    view = Utils.findRequiredView(source, R.id.tv_confirm_btn, "field 'confirmBtn' and method 'confirm'");
    target.confirmBtn = Utils.castView(view, R.id.tv_confirm_btn, "field 'confirmBtn'", ScaleTextView.class);
    confirmBtnView = view;
    // The debouncing listener ignores a second tap that arrives before the first has finished
    // dispatching, which keeps one double tap from sending two accept requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'createTimeView'", ScaleTextView.class);
    target.tradeNoView = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'tradeNoView'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderView = null;
    target.platformInfoView = null;
    target.countView = null;
    target.bindTipView = null;
    target.confirmBtn = null;
    target.createTimeView = null;
    target.tradeNoView = null;

    // The listener is removed through the saved view, since the fragment's field was just set to
    // null.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
