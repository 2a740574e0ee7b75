/*
 * Ties SettingsFragment's @BindView fields to views in the inflated layout and sends clicks on
 * nine rows to its onViewClicked. The constructor looks up each required view by id, casting it
 * where the field needs a concrete type. Each clickable view is also kept in its own field so
 * unbind can later remove its listener. unbind clears the fragment's view fields and these
 * listeners once; a second call throws IllegalStateException.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as already
   * cleared.
   */
  private SettingsFragment target;

  /**
   * Each view field here holds a clickable view only so unbind can remove its listener.
   */
  private View viewQuickCertification;

  private View viewArtificialCertification;

  private View viewBlockChain;

  private View viewDellPassword;

  private View viewModifyPassword;

  private View viewManageAuth;

  private View viewUnbindAccount;

  private View viewQqCustomerGroup;

  private View viewLogout;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup. Its description names both the field and onViewClicked
    // when the view is also a field, so a failed lookup says which binding broke.
    View view;
    // findRequiredViewAsType throws with this description when the id is missing or the view has
    // another type, so the layout and the fields must stay in step.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvCertifiedDes = Utils.findRequiredViewAsType(source, R.id.tv_certified_des, "field 'tvCertifiedDes'", TextView.class);
    target.tvMobilePhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_phone_number, "field 'tvMobilePhoneNumber'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.rlRealNameIdCard = Utils.findRequiredViewAsType(source, R.id.rl_real_name_id_card, "field 'rlRealNameIdCard'", LinearLayout.class);
    // Looked up untyped first so the same view can be cast into the field and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_quick_certification, "field 'mRlQuickCertification' and method 'onViewClicked'");
    target.mRlQuickCertification = Utils.castView(view, R.id.rl_quick_certification, "field 'mRlQuickCertification'", RelativeLayout.class);
    viewQuickCertification = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvArtificialDes = Utils.findRequiredViewAsType(source, R.id.tv_artificial_des, "field 'tvArtificialDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_artificial_certification, "field 'rlArtificialCertification' and method 'onViewClicked'");
    // The field is a plain View, so no cast is needed.
    target.rlArtificialCertification = view;
    viewArtificialCertification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCertification = Utils.findRequiredViewAsType(source, R.id.ll_certification, "field 'llCertification'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvQqGroup = Utils.findRequiredViewAsType(source, R.id.tv_qq_group, "field 'tvQqGroup'", TextView.class);
    target.tvDellPassword = Utils.findRequiredViewAsType(source, R.id.tv_dell_password, "field 'tvDellPassword'", TextView.class);
    // mDebugTime accepts any View; mTvDebugTime must be a TextView.
    target.mDebugTime = Utils.findRequiredView(source, R.id.rl_debug_time, "field 'mDebugTime'");
    target.mTvDebugTime = Utils.findRequiredViewAsType(source, R.id.tv_debug_time, "field 'mTvDebugTime'", TextView.class);
    // This row and the ones below are click-only: no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.rl_block_chain, "method 'onViewClicked'");
    viewBlockChain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dell_password, "method 'onViewClicked'");
    viewDellPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onViewClicked'");
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manage_auth, "method 'onViewClicked'");
    viewManageAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unbind_account, "method 'onViewClicked'");
    viewUnbindAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq_customer_group, "method 'onViewClicked'");
    viewQqCustomerGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    viewLogout = view;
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
    SettingsFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the fragment keeps no reference to the destroyed view hierarchy.
    target.llContent = null;
    target.tvCertifiedDes = null;
    target.tvMobilePhoneNumber = null;
    target.tvRealName = null;
    target.tvIdCard = null;
    target.rlRealNameIdCard = null;
    target.mRlQuickCertification = null;
    target.tvArtificialDes = null;
    target.rlArtificialCertification = null;
    target.llCertification = null;
    target.tvVersion = null;
    target.tvQqGroup = null;
    target.tvDellPassword = null;
    target.mDebugTime = null;
    target.mTvDebugTime = null;

    // Each view field is non-null here because the constructor set all of them. Listeners are
    // removed before the references are dropped.
    viewQuickCertification.setOnClickListener(null);
    viewQuickCertification = null;
    viewArtificialCertification.setOnClickListener(null);
    viewArtificialCertification = null;
    viewBlockChain.setOnClickListener(null);
    viewBlockChain = null;
    viewDellPassword.setOnClickListener(null);
    viewDellPassword = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
    viewManageAuth.setOnClickListener(null);
    viewManageAuth = null;
    viewUnbindAccount.setOnClickListener(null);
    viewUnbindAccount = null;
    viewQqCustomerGroup.setOnClickListener(null);
    viewQqCustomerGroup = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
