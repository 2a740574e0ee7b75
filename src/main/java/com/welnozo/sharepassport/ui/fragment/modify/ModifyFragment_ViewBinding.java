/*
 * Connects ModifyFragment's two view fields to the inflated layout: the constructor looks each one
 * up by id in source and assigns it, and unbind drops both fields and the target, so a second
 * unbind throws.
 */
package com.welnozo.sharepassport.ui.fragment.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleTextView;

public class ModifyFragment_ViewBinding implements Unbinder {
  private ModifyFragment target;

  @UiThread
  public ModifyFragment_ViewBinding(ModifyFragment target, View source) {
    this.target = target;

    target.etEditing = Utils.findRequiredViewAsType(source, R.id.et_modify_content, "field 'etEditing'", EditText.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", ScaleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEditing = null;
    target.tips = null;
  }
}
