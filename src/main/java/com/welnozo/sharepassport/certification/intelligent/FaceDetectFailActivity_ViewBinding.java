/*
 * Butter Knife binding for FaceDetectFailActivity: the constructor looks up the annotated views,
 * stores them in the activity's fields and routes clicks on the retry and back views to
 * onViewClicked. unbind reverses this, clearing the fields and listeners, and may run only once.
 */
package com.welnozo.sharepassport.certification.intelligent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class FaceDetectFailActivity_ViewBinding implements Unbinder {
  private FaceDetectFailActivity target;

  private View faceCheckView;
  private View backView;

  @UiThread
  public FaceDetectFailActivity_ViewBinding(FaceDetectFailActivity target) {
    // With no root given, lookups start from the window's decor view, which holds the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceDetectFailActivity_ViewBinding(final FaceDetectFailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, with the quoted text naming the field and
    // method in its message.
    view = Utils.findRequiredView(source, R.id.btn_face_check, "field 'tvFaceCheck' and method 'onViewClicked'");
    target.tvFaceCheck = Utils.castView(view, R.id.btn_face_check, "field 'tvFaceCheck'", TextView.class);
    faceCheckView = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts re-enables them, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field, only the click method, so it is kept here solely so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDetectFailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTip = null;
    target.tvFaceCheck = null;

    faceCheckView.setOnClickListener(null);
    faceCheckView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
