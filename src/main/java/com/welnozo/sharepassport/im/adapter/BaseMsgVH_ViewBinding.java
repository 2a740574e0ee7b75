/*
 * Fills BaseMsgVH's seven view fields by id from a given root view and clears them all on unbind.
 * BaseMsgVH.initViews triggers this binding through ButterKnife.bind before any listener is set.
 */
package com.welnozo.sharepassport.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleLinearLayout;
import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

public class BaseMsgVH_ViewBinding implements Unbinder {
  private BaseMsgVH target;

  /**
   * Every lookup here is required: a missing id throws, and so does a view of the wrong class for
   * the typed lookups.
   */
  @UiThread
  public BaseMsgVH_ViewBinding(BaseMsgVH target, View source) {
    this.target = target;

    target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'tvMsgTime'", ScaleTextView.class);
    target.ivLeftHead = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'ivLeftHead'", ScaleRoundedImageView.class);
    target.ivRightHead = Utils.findRequiredViewAsType(source, R.id.iv_right_head, "field 'ivRightHead'", ScaleRoundedImageView.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", ScaleLinearLayout.class);
    target.flMsgContent = Utils.findRequiredViewAsType(source, R.id.fl_msg_content, "field 'flMsgContent'", FrameLayout.class);
    // The two status fields are declared as plain View, so they use the untyped lookup with no
    // class check.
    target.pbMsgStatusSending = Utils.findRequiredView(source, R.id.pb_msg_status, "field 'pbMsgStatusSending'");
    target.ivMsgStatusSendFail = Utils.findRequiredView(source, R.id.iv_msg_status, "field 'ivMsgStatusSendFail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMsgVH target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a call that follows this point fails at
    // the null check.
    this.target = null;

    target.tvMsgTime = null;
    target.ivLeftHead = null;
    target.ivRightHead = null;
    target.llMsg = null;
    target.flMsgContent = null;
    target.pbMsgStatusSending = null;
    target.ivMsgStatusSendFail = null;
  }
}
