/*
 * Connects AuthorLoginActivity's view fields to views found under a root view, and routes clicks
 * on back, login and cancel to its onClick. The one-argument constructor uses the window's decor
 * view as that root. Each required lookup throws if the id is missing or the view has the wrong
 * type. The three clickable views are kept so that unbind can detach their listeners, and unbind
 * clears every field exactly once.
 */
package com.welnozo.sharepassport.authorization.third;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.ui.CircularProgress;

public class AuthorLoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared and makes a second unbind throw.
   */
  private AuthorLoginActivity target;

  /**
   * Held only so unbind can remove the click listeners it set on these views.
   */
  private View btnBackView;
  private View btnLoginView;
  private View btnCancelView;

  @UiThread
  public AuthorLoginActivity_ViewBinding(AuthorLoginActivity target) {
    // The decor view contains the whole content view, so every id from the layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorLoginActivity_ViewBinding(final AuthorLoginActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The untyped view is needed for the listener and the typed cast for the field, and the
    // description names both so a failed lookup says which one was expected.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    btnBackView = view;
    // The debouncing listener ignores further clicks until the main thread handles the re-enable
    // that the first click posted, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", RelativeLayout.class);
    target.nav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'nav'", RelativeLayout.class);
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", TextView.class);
    target.rlImgLogo = Utils.findRequiredViewAsType(source, R.id.rl_img_logo, "field 'rlImgLogo'", RelativeLayout.class);
    target.rlLogoLayout = Utils.findRequiredViewAsType(source, R.id.rl_logo_layout, "field 'rlLogoLayout'", RelativeLayout.class);
    target.tvThirdParty1 = Utils.findRequiredViewAsType(source, R.id.tv_third_party_1, "field 'tvThirdParty1'", TextView.class);
    target.tvThirdParty2 = Utils.findRequiredViewAsType(source, R.id.tv_third_party_2, "field 'tvThirdParty2'", TextView.class);
    target.btnCheck1 = Utils.findRequiredViewAsType(source, R.id.btn_check_1, "field 'btnCheck1'", CheckBox.class);
    target.tvThirdParty3 = Utils.findRequiredViewAsType(source, R.id.tv_third_party_3, "field 'tvThirdParty3'", TextView.class);
    target.btnCheck2 = Utils.findRequiredViewAsType(source, R.id.btn_check_2, "field 'btnCheck2'", CheckBox.class);
    target.tvThirdParty4 = Utils.findRequiredViewAsType(source, R.id.tv_third_party_4, "field 'tvThirdParty4'", TextView.class);
    target.authorLl = Utils.findRequiredViewAsType(source, R.id.author_ll, "field 'authorLl'", LinearLayout.class);
    target.ThirdPartyInfoLayout = Utils.findRequiredViewAsType(source, R.id.ThirdParty_info_layout, "field 'ThirdPartyInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CircularProgress.class);
    target.rlAuthorLayout = Utils.findRequiredViewAsType(source, R.id.rl_author_layout, "field 'rlAuthorLayout'", RelativeLayout.class);
    target.activityAuthorLogin = Utils.findRequiredViewAsType(source, R.id.activity_author_login, "field 'activityAuthorLogin'", LinearLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
  }

  /**
   * Nulls every bound field and detaches the click listeners; after this the activity's view
   * fields must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuthorLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.btnRight = null;
    target.nav = null;
    target.tvLogo = null;
    target.rlImgLogo = null;
    target.rlLogoLayout = null;
    target.tvThirdParty1 = null;
    target.tvThirdParty2 = null;
    target.btnCheck1 = null;
    target.tvThirdParty3 = null;
    target.btnCheck2 = null;
    target.tvThirdParty4 = null;
    target.authorLl = null;
    target.ThirdPartyInfoLayout = null;
    target.btnLogin = null;
    target.btnCancel = null;
    target.progress = null;
    target.rlAuthorLayout = null;
    target.activityAuthorLogin = null;
    target.imgLogo = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes that reference target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
