/*
 * Displays a centred, full-width dialog from dialog_lack_balance with a single confirm action. Its
 * window setup matches the other prompt dialogs here: no title, zero decor padding,
 * RemindDialogAnimation, and no closing on outside touches. The confirm listener is the only hook.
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

public class LackBalanceDialog extends Dialog {
    private TextView titleView;
    private TextView confirmView;

    public LackBalanceDialog(Context context) {
        super(context);
        initWindow();
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_lack_balance, null);
        titleView = (TextView) vContent.findViewById(R.id.tv_title);
        confirmView = (TextView) vContent.findViewById(R.id.tv_lack_balance_make_sure);
        super.setContentView(vContent);
    }

    /**
     * Replaces any earlier listener; the caller decides whether tapping confirm closes the dialog.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener){
        confirmView.setOnClickListener(listener);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Outside touches are ignored, so the user must use confirm or the back key.
        setCanceledOnTouchOutside(false);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.windowAnimations = R.style.RemindDialogAnimation;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable());
    }
}
