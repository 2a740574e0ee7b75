/*
 * Binds the password-setting fragment's views to its fields with ButterKnife and sends taps on the
 * toolbar's left menu to the fragment's onViewClicked. The constructor looks up each view in the
 * given source view and assigns it to the target. unbind then clears those fields and the
 * listener, so the two must run in that order and unbind only once.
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

public class PayPasswordSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PayPasswordSettingFragment target;

  /**
   * Kept only so unbind can remove the click listener; it is not a field of the fragment.
   */
  private View toolbarLeftMenuView;

  @UiThread
  public PayPasswordSettingFragment_ViewBinding(final PayPasswordSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is of another class, and
    // names the field in the message.
    target.tvSettingPayPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_setting_pay_password_hint, "field 'tvSettingPayPasswordHint'", TextView.class);
    target.textSettingPayPassword = Utils.findRequiredViewAsType(source, R.id.text_setting_pay_password, "field 'textSettingPayPassword'", TextView.class);
    target.KeyboardViewPay = Utils.findRequiredViewAsType(source, R.id.KeyboardView_pay, "field 'KeyboardViewPay'", Keyboard.class);
    target.rlPaySettingFragment = Utils.findRequiredViewAsType(source, R.id.rl_pay_setting_fragment, "field 'rlPaySettingFragment'", RelativeLayout.class);
    target.textPayPasswordVerifyError = Utils.findRequiredViewAsType(source, R.id.text_pay_password_verify_error, "field 'textPayPasswordVerifyError'", TextView.class);
    target.payEditTextPay = Utils.findRequiredViewAsType(source, R.id.payEditText_pay, "field 'payEditTextPay'", PayEditText.class);
    view = Utils.findRequiredView(source, R.id.fl_toolbar_left_menu, "method 'onViewClicked'");
    toolbarLeftMenuView = view;
    // The debouncing listener ignores a second click that arrives before the first has finished
    // dispatching, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPasswordSettingFragment target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingPayPasswordHint = null;
    target.textSettingPayPassword = null;
    target.KeyboardViewPay = null;
    target.rlPaySettingFragment = null;
    target.textPayPasswordVerifyError = null;
    target.payEditTextPay = null;

    toolbarLeftMenuView.setOnClickListener(null);
    toolbarLeftMenuView = null;
  }
}
