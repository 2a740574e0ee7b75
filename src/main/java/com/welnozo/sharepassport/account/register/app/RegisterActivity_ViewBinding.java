/*
 * Binds RegisterActivity's country name, country code and flag views from the layout and sends
 * clicks on the choose-country row to onClickChooseCountry. unbind nulls the bound fields,
 * detaches that listener and throws if called a second time.
 */
package com.welnozo.sharepassport.account.register.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The choose-country row is not stored on the activity; this reference exists so unbind can
   * remove its listener.
   */
  private View llChooseCountryView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The whole window is searched through its decor view, so the activity's layout must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.countryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'countryName'", ScaleTextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", ScaleTextView.class);
    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ScaleImageView.class);
    // Throws IllegalStateException if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ll_choose_country, "method 'onClickChooseCountry'");
    llChooseCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChooseCountry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.tvCountryCode = null;
    target.ivCountry = null;

    llChooseCountryView.setOnClickListener(null);
    llChooseCountryView = null;
  }
}
