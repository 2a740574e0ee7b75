/*
 * Connects VerifyPayPasswordFragment's annotated fields to the views in a layout and routes
 * toolbar back-button clicks to its onViewClicked. The constructor fills every field from the
 * source view. unbind reverses this and may run only once.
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

public class VerifyPayPasswordFragment_ViewBinding implements Unbinder {
  private VerifyPayPasswordFragment target;

  private View toolbarLeftMenuView;

  /**
   * Each findRequiredViewAsType throws if the id is missing or has the wrong type, so the layout
   * must contain all seven views plus fl_toolbar_left_menu.
   */
  @UiThread
  public VerifyPayPasswordFragment_ViewBinding(final VerifyPayPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvSettingPayPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_setting_pay_password_hint, "field 'tvSettingPayPasswordHint'", TextView.class);
    target.textSettingPayPassword = Utils.findRequiredViewAsType(source, R.id.text_setting_pay_password, "field 'textSettingPayPassword'", TextView.class);
    target.textPayPasswordVerifyError = Utils.findRequiredViewAsType(source, R.id.text_pay_password_verify_error, "field 'textPayPasswordVerifyError'", TextView.class);
    target.textPayPasswordVerifyForget = Utils.findRequiredViewAsType(source, R.id.text_pay_password_verify_forget, "field 'textPayPasswordVerifyForget'", TextView.class);
    target.KeyboardViewPayVerify = Utils.findRequiredViewAsType(source, R.id.KeyboardView_pay_verify, "field 'KeyboardViewPayVerify'", Keyboard.class);
    target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    target.payEditTextPayVerify = Utils.findRequiredViewAsType(source, R.id.payEditText_pay_verify, "field 'payEditTextPayVerify'", PayEditText.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_left_menu, "method 'onViewClicked'");
    // The clicked view is kept in a field so unbind can remove its listener later.
    toolbarLeftMenuView = view;
    // A debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // finishes the activity only once.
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
    VerifyPayPasswordFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingPayPasswordHint = null;
    target.textSettingPayPassword = null;
    target.textPayPasswordVerifyError = null;
    target.textPayPasswordVerifyForget = null;
    target.KeyboardViewPayVerify = null;
    target.rlPay = null;
    target.payEditTextPayVerify = null;

    // Removing the listener stops the anonymous class from keeping the fragment reachable after
    // the fields are cleared.
    toolbarLeftMenuView.setOnClickListener(null);
    toolbarLeftMenuView = null;
  }
}
