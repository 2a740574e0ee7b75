/*
 * Fills StepView's two view-list fields by finding each required child view by id inside a source
 * view. unbind clears those fields again, so the binding no longer holds on to the child views.
 */
package com.welnozo.sharepassport.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

/**
 * StepView_ViewBinding
 */
public class StepView_ViewBinding implements Unbinder {
    private StepView target;

    @UiThread
    public StepView_ViewBinding(StepView target) {
        // The view itself is the source, because its own inflated children carry these ids.
        this(target, target);
    }

    @UiThread
    public StepView_ViewBinding(StepView target, View source) {
        this.target = target;

        // The order matters: the three lines come first, then the three labels, so index i+3 in
        // StepView is the label that pairs with line i.
        target.mViewList = Utils.listOf(
                Utils.findRequiredView(source, R.id.v_line1, "field 'mViewList'"), 
                Utils.findRequiredView(source, R.id.v_line2, "field 'mViewList'"), 
                Utils.findRequiredView(source, R.id.v_line3, "field 'mViewList'"), 
                Utils.findRequiredView(source, R.id.tv_step1, "field 'mViewList'"), 
                Utils.findRequiredView(source, R.id.tv_step2, "field 'mViewList'"), 
                Utils.findRequiredView(source, R.id.tv_step3, "field 'mViewList'"));
        target.mViewListIndex = Utils.listOf(
                Utils.findRequiredView(source, R.id.tv_index1, "field 'mViewListIndex'"), 
                Utils.findRequiredView(source, R.id.tv_index2, "field 'mViewListIndex'"), 
                Utils.findRequiredView(source, R.id.tv_index3, "field 'mViewListIndex'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        StepView target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewList = null;
        target.mViewListIndex = null;
    }
}
