/*
 * Binds PayPasswordResettingFragment's annotated view fields from its layout, routes clicks on the
 * toolbar back button to onViewClicked, and releases everything on unbind. Lookups use
 * findRequiredView variants, which fail at bind time when an id is missing from the layout or the
 * view has the wrong type. The back-button view is not a field of the fragment and is kept here
 * only so that its listener can be removed.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;

public class PayPasswordResettingFragment_ViewBinding implements Unbinder {
  private PayPasswordResettingFragment target;

  /**
   * Held only so that unbind can detach the toolbar click listener.
   */
  private View toolbarLeftMenuView;

  @UiThread
  public PayPasswordResettingFragment_ViewBinding(final PayPasswordResettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvSettingPayPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_setting_pay_password_hint, "field 'tvSettingPayPasswordHint'", TextView.class);
    target.textSettingPayPassword = Utils.findRequiredViewAsType(source, R.id.text_setting_pay_password, "field 'textSettingPayPassword'", TextView.class);
    target.KeyboardViewPay = Utils.findRequiredViewAsType(source, R.id.KeyboardView_pay, "field 'KeyboardViewPay'", Keyboard.class);
    target.payEditTextPay = Utils.findRequiredViewAsType(source, R.id.payEditText_pay, "field 'payEditTextPay'", PayEditText.class);
    target.textPayPasswordVerifyError = Utils.findRequiredViewAsType(source, R.id.text_pay_password_verify_error, "field 'textPayPasswordVerifyError'", TextView.class);
    target.rlPaySettingFragment = Utils.findRequiredViewAsType(source, R.id.rl_pay_setting_fragment, "field 'rlPaySettingFragment'", RelativeLayout.class);
    // This view is looked up only for its click. The description names just the method because no
    // fragment field receives it.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_left_menu, "method 'onViewClicked'");
    toolbarLeftMenuView = view;
    // The debounced listener keeps rapid repeat taps from calling onViewClicked, and so
    // finishCurrentActivity, more than once per dispatch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPasswordResettingFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingPayPasswordHint = null;
    target.textSettingPayPassword = null;
    target.KeyboardViewPay = null;
    target.payEditTextPay = null;
    target.textPayPasswordVerifyError = null;
    target.rlPaySettingFragment = null;

    // Detaching the listener drops the anonymous class's hold on the fragment.
    toolbarLeftMenuView.setOnClickListener(null);
    toolbarLeftMenuView = null;
  }
}
