/*
 * Binds DiscoverTabFragment's two view fields by ID from the inflated layout;
 * findRequiredViewAsType fails at bind time if either ID is missing or has the wrong type. unbind
 * nulls both fields, which the fragment checks before touching the views.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;

public class DiscoverTabFragment_ViewBinding implements Unbinder {
    private DiscoverTabFragment target;

    @UiThread
    public DiscoverTabFragment_ViewBinding(DiscoverTabFragment target, View source) {
        this.target = target;

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DiscoverTabFragment target = this.target;
        // A second unbind throws instead of silently passing, because target is cleared at the end
        // of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        this.target = null;
    }
}
