package com.welnozo.sharepassport.ui.fragment.blockchain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class BlockChainFragment_ViewBinding implements Unbinder {
  private BlockChainFragment target;

  private View copyrightView;

  @UiThread
  public BlockChainFragment_ViewBinding(final BlockChainFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the ID is absent or the view has another type; the
    // quoted string names the field in that error.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvVerified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tvVerified'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvDeal = Utils.findRequiredViewAsType(source, R.id.tv_deal, "field 'tvDeal'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rly_copyright, "method 'onClickCopyright'");
    // Kept so that unbind can detach the listener.
    copyrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyright();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockChainFragment target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be collected while the fragment object lives on.
    target.srlRefresh = null;
    target.llContent = null;
    target.tvTotal = null;
    target.tvVerified = null;
    target.tvRegister = null;
    target.tvHeight = null;
    target.tvDeal = null;
    target.tvUser = null;
    target.tvWork = null;
    target.tvAuthor = null;

    copyrightView.setOnClickListener(null);
    copyrightView = null;
  }
}
