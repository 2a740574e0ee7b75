/*
 * Shows a centred, full-width dialog from layout_show_popuwindow that uses the
 * ShareDialogAnimation window animation and has a close image the caller can wire up. initWindow
 * runs in the constructor before the content is set, which keeps the no-title request ahead of
 * setContentView.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welnozo.sharepassport.R;

/**
 * 分享
 */
public class ShareDialog extends Dialog {
    private View contentView;
    private final LayoutInflater inflater;
    private final ImageView closeImage;

    public ShareDialog(Context context) {
        super(context);
        initWindow();
        // The inflater is taken from the context's system service, which is the same service
        // LayoutInflater.from returns.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vContent = inflater.inflate(R.layout.layout_show_popuwindow, null);
        closeImage = (ImageView) vContent.findViewById(R.id.imgae_xx);
        super.setContentView(vContent);
    }
    /**
     * Tapping the image runs only the caller's listener, so the dialog stays open unless that
     * listener dismisses it.
     */
    public void setOnCloseClickListener(View.OnClickListener listener){
        closeImage.setOnClickListener(listener);
    }
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.ShareDialogAnimation;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
