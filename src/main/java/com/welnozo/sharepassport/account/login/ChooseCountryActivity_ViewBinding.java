/*
 * Finds the five toolbar and list views of a ChooseCountryActivity inside a source view and stores
 * them in its fields; unbind later sets those fields to null. The one-argument constructor
 * searches the activity window's decor view. Butter Knife's findRequiredViewAsType throws when an
 * id is missing or has another view type, and it quotes the field description in its message.
 */
package com.welnozo.sharepassport.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class ChooseCountryActivity_ViewBinding implements Unbinder {
    private ChooseCountryActivity target;

    @UiThread
    public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target) {
        // The decor view covers the whole window, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target, View source) {
        this.target = target;

        target.ivToolbarLeftImageMenu = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left_image_menu, "field 'ivToolbarLeftImageMenu'", ScaleImageView.class);
        target.tvToolbarLeftTextMenu = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_left_text_menu, "field 'tvToolbarLeftTextMenu'", ScaleTextView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", ScaleTextView.class);
        target.ivToolbarRightImageMenu = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right_image_menu, "field 'ivToolbarRightImageMenu'", ScaleImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCountryActivity target = this.target;
        // Because target is cleared first, a second unbind fails with IllegalStateException
        // instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivToolbarLeftImageMenu = null;
        target.tvToolbarLeftTextMenu = null;
        target.tvToolbarTitle = null;
        target.ivToolbarRightImageMenu = null;
        target.recyclerView = null;
    }
}
