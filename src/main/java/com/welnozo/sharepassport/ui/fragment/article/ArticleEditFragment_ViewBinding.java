/*
 * Connects ArticleEditFragment's annotated views and click handlers. The constructor finds four
 * views by id and stores them in the fragment's fields. It also gives two ids click listeners that
 * drop rapid repeat clicks and forward to onViewClicked. unbind clears those fields and listeners,
 * and a second call throws IllegalStateException.
 */
package com.welnozo.sharepassport.ui.fragment.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.richtext.RichTextEditor;

public class ArticleEditFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which then serves as the marker that the bindings are already cleared.
     */
    private ArticleEditFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View viewTvType;
    private View viewRlChoseImage;

    @UiThread
    public ArticleEditFragment_ViewBinding(final ArticleEditFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing from the layout, and the quoted text names the
        // field or method in that error.
        target.etFrom = Utils.findRequiredViewAsType(source, R.id.et_from, "field 'etFrom'", EditText.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.rteContent = Utils.findRequiredViewAsType(source, R.id.rte_content, "field 'rteContent'", RichTextEditor.class);
        target.contentView = Utils.findRequiredView(source, R.id.rl_id, "field 'contentView'");
        view = Utils.findRequiredView(source, R.id.tv_type, "method 'onViewClicked'");
        viewTvType = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one
        // tap opens the source dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_chose_image, "method 'onViewClicked'");
        viewRlChoseImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFrom = null;
        target.llBottom = null;
        target.rteContent = null;
        target.contentView = null;

        this.viewTvType.setOnClickListener(null);
        this.viewTvType = null;
        this.viewRlChoseImage.setOnClickListener(null);
        this.viewRlChoseImage = null;
    }
}
