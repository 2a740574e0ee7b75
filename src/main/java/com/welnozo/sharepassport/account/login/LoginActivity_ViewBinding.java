/*
 * Binds LoginActivity's country name, code and flag views, and sends clicks on the
 * ll_choose_country container to its onClickChooseCountry method. Clicks pass through Butter
 * Knife's DebouncingOnClickListener, which drops repeated clicks that arrive before it resets.
 * unbind clears the fields, detaches the listener and throws if called a second time.
 */
package com.welnozo.sharepassport.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View chooseCountryView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.countryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'countryName'", ScaleTextView.class);
        target.countryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'countryCode'", ScaleTextView.class);
        target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ScaleImageView.class);
        // Looked up as a plain View because only its click listener is needed; the description
        // names the method for the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_choose_country, "method 'onClickChooseCountry'");
        chooseCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChooseCountry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.countryName = null;
        target.countryCode = null;
        target.ivCountry = null;

        // Removing the listener stops the view from holding the anonymous class, and through it
        // the activity, after unbind.
        chooseCountryView.setOnClickListener(null);
        chooseCountryView = null;
    }
}
