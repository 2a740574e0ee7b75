/*
 * Binds the list and refresh views of ManagerAcountFragment by id and fails if either is missing
 * from the layout. unbind clears both fields and throws if it is called a second time.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;

public class ManagerAcountFragment_ViewBinding implements Unbinder {
    private ManagerAcountFragment target;

    @UiThread
    public ManagerAcountFragment_ViewBinding(ManagerAcountFragment target, View source) {
        this.target = target;

        // Both views are field bindings only. The fragment sets their listeners itself in
        // initView, so unbind has no listeners to detach.
        target.walletListView = Utils.findRequiredViewAsType(source, R.id.rv_id, "field 'walletListView'", RecyclerView.class);
        target.refreshLayoutWrap = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'refreshLayoutWrap'", SwipeRefreshLayoutWrap.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManagerAcountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.walletListView = null;
        target.refreshLayoutWrap = null;
    }
}
