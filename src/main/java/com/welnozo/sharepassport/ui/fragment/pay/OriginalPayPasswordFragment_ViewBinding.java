/*
 * Binds OriginalPayPasswordFragment's annotated view fields from its layout, wires the forget link
 * to onViewClicked, and clears all of these on unbind. Each lookup uses a findRequiredView
 * variant, which fails when an id is missing from the layout or the view has the wrong type. The
 * forget-link view is also kept here so that unbind can detach its listener.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;

public class OriginalPayPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, which makes a second unbind detectable.
   */
  private OriginalPayPasswordFragment target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View forgetModifyView;

  @UiThread
  public OriginalPayPasswordFragment_ViewBinding(final OriginalPayPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvSettingPayPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_setting_pay_password_hint, "field 'tvSettingPayPasswordHint'", TextView.class);
    target.textSettingPayPasswordModify = Utils.findRequiredViewAsType(source, R.id.text_setting_pay_password_modify, "field 'textSettingPayPasswordModify'", TextView.class);
    target.payEditTextPayVerifyModify = Utils.findRequiredViewAsType(source, R.id.payEditText_pay_verify_modify, "field 'payEditTextPayVerifyModify'", PayEditText.class);
    target.textPayPasswordVerifyErrorModify = Utils.findRequiredViewAsType(source, R.id.text_pay_password_verify_error_modify, "field 'textPayPasswordVerifyErrorModify'", TextView.class);
    // Looked up once as a plain View because it is both a field target and the click source. The
    // description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.text_pay_password_verify_forget_modify, "field 'textPayPasswordVerifyForgetModify' and method 'onViewClicked'");
    target.textPayPasswordVerifyForgetModify = Utils.castView(view, R.id.text_pay_password_verify_forget_modify, "field 'textPayPasswordVerifyForgetModify'", TextView.class);
    forgetModifyView = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // dispatched, so onViewClicked is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.KeyboardViewPayModify = Utils.findRequiredViewAsType(source, R.id.KeyboardView_pay_modify, "field 'KeyboardViewPayModify'", Keyboard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalPayPasswordFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingPayPasswordHint = null;
    target.textSettingPayPasswordModify = null;
    target.payEditTextPayVerifyModify = null;
    target.textPayPasswordVerifyErrorModify = null;
    target.textPayPasswordVerifyForgetModify = null;
    target.KeyboardViewPayModify = null;

    // Removing the listener drops its reference to the fragment along with the view reference.
    forgetModifyView.setOnClickListener(null);
    forgetModifyView = null;
  }
}
