/*
 * Binds ShareHeadPictureFragment's four view fields from a root view and later undoes that
 * binding. The head text and the skip button each get a debounced listener that calls
 * onViewClicked with the tapped view, which tells them apart by id. unbind nulls the fields and
 * removes both listeners, in that order.
 */
package com.welnozo.sharepassport.ui.fragment.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welnozo.sharepassport.R;

public class ShareHeadPictureFragment_ViewBinding implements Unbinder{
    private ShareHeadPictureFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the fragment's
     * own fields are cleared.
     */
    private View headView;
    private View skipView;

    @UiThread
    public ShareHeadPictureFragment_ViewBinding(final ShareHeadPictureFragment target,View source){
        this.target = target;

        View view;
        target.imageHeadShare = Utils.findRequiredViewAsType(source,R.id.image_head_share,"field 'imageHeadShare'",RoundedImageView.class);
        // Looked up as a plain View, so one instance serves both the cast field and the listener.
        // The skip button below is wired the same way.
        view = Utils.findRequiredView(source,R.id.tv_share_create_head,"field 'tvShareCreateHead' and method 'onViewClicked'");
        target.tvShareCreateHead = Utils.castView(view,R.id.tv_share_create_head,"field 'tvShareCreateHead'",TextView.class);
        headView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v){
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_create_share_skip,"field 'btnCreateShareSkip' and method 'onViewClicked'");
        target.btnCreateShareSkip = Utils.castView(view,R.id.btn_create_share_skip,"field 'btnCreateShareSkip'",TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View v){
                target.onViewClicked(v);
            }
        });
        // The background image is bound without a listener; the fragment only changes its alpha.
        target.imageBackground = Utils.findRequiredViewAsType(source,R.id.image_background,"field 'imageBackground'",ImageView.class);
    }

    @CallSuper @Override public void unbind(){
        ShareHeadPictureFragment target = this.target;
        // target is nulled on the first call, so unbinding twice throws IllegalStateException
        // instead of touching fields that were already cleared.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageHeadShare = null;
        target.tvShareCreateHead = null;
        target.btnCreateShareSkip = null;
        target.imageBackground = null;

        headView.setOnClickListener(null);
        headView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
