/*
 * Connects ForgetPwdFaceCheckActivity to its layout. The constructor finds each view by id and
 * stores it in the activity's bound field, then wires the back, back-to-login and face-check views
 * to the activity's onViewClicked. unbind undoes this by clearing the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.welnozo.sharepassport.account.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class ForgetPwdFaceCheckActivity_ViewBinding implements Unbinder {
    private ForgetPwdFaceCheckActivity target;

    /**
     * Kept so unbind can detach the click listeners; btn_back has no field on the activity, so
     * viewBtnBack is its only reference.
     */
    private View viewBtnBackLogin;
    private View viewBtnFaceCheck;
    private View viewBtnBack;

    @UiThread
    public ForgetPwdFaceCheckActivity_ViewBinding(ForgetPwdFaceCheckActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdFaceCheckActivity_ViewBinding(final ForgetPwdFaceCheckActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type; the
        // quoted string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        viewBtnBackLogin = Utils.findRequiredView(source, R.id.btn_back_login, "field 'btnBackLogin' and method 'onViewClicked'");
        target.btnBackLogin = Utils.castView(viewBtnBackLogin, R.id.btn_back_login, "field 'btnBackLogin'", TextView.class);
        // DebouncingOnClickListener ignores a click that comes right after one it has handled, so
        // a quick double tap does not open the next screen twice.
        viewBtnBackLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.spBackLogin = Utils.findRequiredViewAsType(source, R.id.sp_back_login, "field 'spBackLogin'", Space.class);
        viewBtnFaceCheck = Utils.findRequiredView(source, R.id.btn_face_check, "field 'btnFaceCheck' and method 'onViewClicked'");
        target.btnFaceCheck = Utils.castView(viewBtnFaceCheck, R.id.btn_face_check, "field 'btnFaceCheck'", TextView.class);
        viewBtnFaceCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTipTop = Utils.findRequiredViewAsType(source, R.id.tv_tip_top, "field 'tvTipTop'", TextView.class);
        // btn_back is only a click target, so it is found without being cast or stored on the
        // activity.
        viewBtnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ForgetPwdFaceCheckActivity target = this.target;
        // A null target marks an earlier unbind; a second call throws rather than touching views
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPhoneNum = null;
        target.tvTip = null;
        target.btnBackLogin = null;
        target.spBackLogin = null;
        target.btnFaceCheck = null;
        target.tvTipTop = null;

        // Removing the listeners means the views no longer hold the inner classes that reference
        // the activity.
        viewBtnBackLogin.setOnClickListener(null);
        viewBtnBackLogin = null;
        viewBtnFaceCheck.setOnClickListener(null);
        viewBtnFaceCheck = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
