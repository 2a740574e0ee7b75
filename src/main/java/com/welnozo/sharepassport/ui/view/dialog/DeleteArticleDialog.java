/*
 * Presents a full-width, centred delete-or-cancel dialog from dialog_delete_article that uses the
 * RemindDialogAnimation window animation. Both choices report to one listener from the caller, and
 * nothing dismisses the dialog unless that listener does.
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
import android.widget.TextView;

import com.welnozo.sharepassport.R;

/**
 * 删除文章Dialog
 */

public class DeleteArticleDialog extends Dialog {
    TextView deleteView;
    TextView cancelView;

    public DeleteArticleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Clearing the decor padding and replacing the default background with a bare
        // ColorDrawable lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.RemindDialogAnimation;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable());
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_delete_article, null);
        deleteView = (TextView) vContent.findViewById(R.id.tv_delete);
        cancelView = (TextView) vContent.findViewById(R.id.tv_cancel);
        super.setContentView(vContent);
    }

    /**
     * One listener handles both views and can tell them apart by id, tv_delete or tv_cancel.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }

}
