/*
 * Connects MineArticleFragment's two list views to its layout. The constructor looks up the swipe
 * layout and the swipe_target RecyclerView in the given view by id, requiring each to be present
 * with the expected type, and unbind() clears both fields.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welnozo.sharepassport.R;

public class MineArticleFragment_ViewBinding implements Unbinder {
    private MineArticleFragment target;

    @UiThread
    public MineArticleFragment_ViewBinding(MineArticleFragment target, View source) {
        this.target = target;

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout,
                                                                "field 'swipeToLoadLayout'",
                                                                SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target,
                                                           "field 'recyclerView'",
                                                           RecyclerView.class);
    }

    /**
     * Clearing target first makes a second unbind throw IllegalStateException instead of clearing
     * the fields again.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineArticleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeToLoadLayout = null;
        target.recyclerView = null;
    }
}
