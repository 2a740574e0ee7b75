/*
 * Connects VerifyLoginActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and routes clicks on the obtain-code button, the code image, the login
 * text and the back button to the activity's one onViewClicked handler. unbind nulls those fields
 * and detaches the listeners, and calling it a second time throws.
 */
package com.welnozo.sharepassport.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.ui.CircularProgress;
import com.ui.TimeButton;

public class VerifyLoginActivity_ViewBinding implements Unbinder {
  private VerifyLoginActivity target;

  /**
   * These references exist only so unbind can detach the click listeners; btnBackView has no
   * matching field on the activity.
   */
  private View btnObtainMsgCodeView;
  private View ivCheckCodeView;
  private View tvLoginView;
  private View btnBackView;

  @UiThread
  public VerifyLoginActivity_ViewBinding(VerifyLoginActivity target) {
    // The search root is the window's decor view, so any view in the activity's window can be
    // found; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyLoginActivity_ViewBinding(final VerifyLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type, so a layout change fails here rather than later as a null field.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'etMsgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_obtain_msg_code, "field 'btnObtainMsgCode' and method 'onViewClicked'");
    target.btnObtainMsgCode = Utils.castView(view, R.id.btn_obtain_msg_code, "field 'btnObtainMsgCode'", TimeButton.class);
    btnObtainMsgCodeView = view;
    // The debouncing listener suppresses rapid repeated clicks, and each handler passes the
    // clicked view so one method serves all four views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_code, "field 'ivCheckCode' and method 'onViewClicked'");
    target.ivCheckCode = Utils.castView(view, R.id.iv_check_code, "field 'ivCheckCode'", ImageView.class);
    ivCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircularProgress.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyLoginActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.etMsgCode = null;
    target.btnObtainMsgCode = null;
    target.ivCheckCode = null;
    target.tvLogin = null;
    target.progress = null;
    target.ivBack = null;
    target.tvTitle = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // on to it after unbind.
    btnObtainMsgCodeView.setOnClickListener(null);
    btnObtainMsgCodeView = null;
    ivCheckCodeView.setOnClickListener(null);
    ivCheckCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
