/*
 * Wires ShareCreateMarkFragment's views from a root view and later undoes that wiring. The
 * constructor fills the four annotated fields and hooks the next button to onViewClicked; unbind
 * clears all of them.
 */
package com.welnozo.sharepassport.ui.fragment.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

public class ShareCreateMarkFragment_ViewBinding implements Unbinder{
    private ShareCreateMarkFragment target;

    /**
     * Kept so unbind can still detach the click listener after the fragment's button field is
     * nulled.
     */
    private View nextView;

    @UiThread
    public ShareCreateMarkFragment_ViewBinding(final ShareCreateMarkFragment target,View source){
        this.target = target;

        View view;
        target.edShareCreateNumber = Utils.findRequiredViewAsType(source,R.id.ed_share_create_number,"field 'edShareCreateNumber'",EditText.class);
        // Found as a plain View first, so the same instance gets both the cast field and the
        // listener. DebouncingOnClickListener drops rapid repeat taps before they reach
        // onViewClicked.
        view = Utils.findRequiredView(source,R.id.btn_create_share_next,"field 'btnCreateShareNext' and method 'onViewClicked'");
        target.btnCreateShareNext = Utils.castView(view,R.id.btn_create_share_next,"field 'btnCreateShareNext'",TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v){
                target.onViewClicked();
            }
        });
        target.imageShareBackground = Utils.findRequiredViewAsType(source,R.id.image_share_background,"field 'imageShareBackground'",ImageView.class);
        target.content = Utils.findRequiredView(source,R.id.rL_share,"field 'content'");
    }

    @CallSuper @Override public void unbind(){
        ShareCreateMarkFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws and each binding can be
        // unbound only once.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edShareCreateNumber = null;
        target.btnCreateShareNext = null;
        target.imageShareBackground = null;
        target.content = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
