/*
 * Binds the transfer screen's views with Butter Knife. The constructor finds each view by id,
 * checks its type, stores it in the fragment's field and connects the transfer button to
 * performTransfer. unbind sets the same fields to null and removes the click listener; a second
 * call throws.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleEditText;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

public class TransferAcountFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so that unbind can clear its fields; unbind sets it to null.
   */
  private TransferAcountFragment target;

  /**
   * The transfer button is kept so that unbind can remove its click listener.
   */
  private View clickListener;

  @UiThread
  public TransferAcountFragment_ViewBinding(final TransferAcountFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw if a view is missing or is of the wrong type, so the layout
    // must contain every one of these ids.
    target.mTodayEnableBalanceView = Utils.findRequiredViewAsType(source, R.id.tv_acount_en_money, "field 'mTodayEnableBalanceView'", ScaleTextView.class);
    target.mBalanceView = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_money, "field 'mBalanceView'", ScaleTextView.class);
    target.feeView = Utils.findRequiredViewAsType(source, R.id.fee_count, "field 'feeView'", ScaleTextView.class);
    target.feeTipView = Utils.findRequiredViewAsType(source, R.id.tv_fee_tip, "field 'feeTipView'", ScaleTextView.class);
    target.finalCountView = Utils.findRequiredViewAsType(source, R.id.final_count, "field 'finalCountView'", ScaleTextView.class);
    target.finalCount2View = Utils.findRequiredViewAsType(source, R.id.final_count2, "field 'finalCount2View'", ScaleTextView.class);
    target.moneyInputView = Utils.findRequiredViewAsType(source, R.id.et_money_input, "field 'moneyInputView'", ScaleEditText.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.et_content_single_id, "field 'contentView'", ScaleEditText.class);
    target.textLimitView = Utils.findRequiredViewAsType(source, R.id.tv_text_limit, "field 'textLimitView'", ScaleTextView.class);
    target.contentAllView = Utils.findRequiredView(source, R.id.rl_content, "field 'contentAllView'");
    View view;
    // One view serves both the btnTansfer field and the performTransfer click.
    view = Utils.findRequiredView(source, R.id.scaleTextView, "field 'btnTansfer' and method 'performTransfer'");
    target.btnTansfer = view;
    clickListener = view;
    // The debouncing listener drops repeated clicks that follow too quickly, so one tap starts one
    // transfer check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performTransfer();
      }
    });
    target.mIvSendToLogo = Utils.findRequiredViewAsType(source, R.id.iv_send_to_logo, "field 'mIvSendToLogo'", ScaleRoundedImageView.class);
    target.mTvSendToName = Utils.findRequiredViewAsType(source, R.id.tv_send_to_name, "field 'mTvSendToName'", ScaleTextView.class);
    target.mIconLogo = Utils.findRequiredViewAsType(source, R.id.im_coin_logo, "field 'mIconLogo'", ScaleImageView.class);
    target.mTvCoinNameAll = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'mTvCoinNameAll'", ScaleTextView.class);
    target.mPlatformName = Utils.findRequiredViewAsType(source, R.id.tv_platform_name, "field 'mPlatformName'", ScaleTextView.class);
    target.mIconName1 = Utils.findRequiredViewAsType(source, R.id.tv_coin_name_1, "field 'mIconName1'", ScaleTextView.class);
    target.mIconName2 = Utils.findRequiredViewAsType(source, R.id.tv_coin_name_2, "field 'mIconName2'", ScaleTextView.class);
    target.mIconName3 = Utils.findRequiredViewAsType(source, R.id.tv_coin_name_3, "field 'mIconName3'", ScaleTextView.class);
    target.mIconName4 = Utils.findRequiredViewAsType(source, R.id.tv_coin_name_4, "field 'mIconName4'", ScaleTextView.class);
    target.mIconName5 = Utils.findRequiredViewAsType(source, R.id.tv_coin_name_5, "field 'mIconName5'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferAcountFragment target = this.target;
    // A null target means unbind already ran; calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTodayEnableBalanceView = null;
    target.mBalanceView = null;
    target.feeView = null;
    target.feeTipView = null;
    target.finalCountView = null;
    target.finalCount2View = null;
    target.moneyInputView = null;
    target.contentView = null;
    target.textLimitView = null;
    target.contentAllView = null;
    target.btnTansfer = null;
    target.mIvSendToLogo = null;
    target.mTvSendToName = null;
    target.mIconLogo = null;
    target.mTvCoinNameAll = null;
    target.mPlatformName = null;
    target.mIconName1 = null;
    target.mIconName2 = null;
    target.mIconName3 = null;
    target.mIconName4 = null;
    target.mIconName5 = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    clickListener.setOnClickListener(null);
    clickListener = null;
  }
}
