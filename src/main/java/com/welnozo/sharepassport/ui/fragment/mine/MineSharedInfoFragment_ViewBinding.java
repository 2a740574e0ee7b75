/*
 * Binds the fragment's four annotated views and routes its four editable rows to onViewClicked.
 * The constructor looks up each view in the given root and assigns the result to the target's
 * package-private fields. It keeps the row views so that unbind can detach their listeners. unbind
 * then clears those fields and may run only once per binding.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class MineSharedInfoFragment_ViewBinding implements Unbinder {
  private MineSharedInfoFragment target;

  private View viewModifyName;

  private View viewModifyHead;

  private View viewModifyBack;

  private View viewModifyIntroduction;

  @UiThread
  public MineSharedInfoFragment_ViewBinding(final MineSharedInfoFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_modify_name, "method 'onViewClicked'");
    viewModifyName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_head, "method 'onViewClicked'");
    viewModifyHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_back, "method 'onViewClicked'");
    viewModifyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_introduction, "method 'onViewClicked'");
    viewModifyIntroduction = view;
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
    MineSharedInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivHead = null;
    target.ivBack = null;
    target.tvIntroduction = null;

    viewModifyName.setOnClickListener(null);
    viewModifyName = null;
    viewModifyHead.setOnClickListener(null);
    viewModifyHead = null;
    viewModifyBack.setOnClickListener(null);
    viewModifyBack = null;
    viewModifyIntroduction.setOnClickListener(null);
    viewModifyIntroduction = null;
  }
}
