/*
 * Shows a centred, full-width dialog from dialog_error_pay_password with a settable title and two
 * actions, forget and reset. PayPasswordDialog creates it once, sets one listener for both actions
 * and switches on the clicked view's id. initWindow runs before the content is inflated and set,
 * so the no-title request comes before setContentView.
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

public class ErrorPayPasswordDialog extends Dialog {
    private TextView titleView;
    private TextView forgetView;
    private TextView resetView;

    public ErrorPayPasswordDialog(Context context) {
        super(context);
        initWindow();
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_error_pay_password, null);
        titleView = (TextView) vContent.findViewById(R.id.tv_title);
        forgetView = (TextView) vContent.findViewById(R.id.tv_forget_pay_password);
        resetView = (TextView) vContent.findViewById(R.id.tv_reset_pay_password);
        super.setContentView(vContent);
    }

    /**
     * Both actions share this listener; their ids are tv_forget_pay_password and
     * tv_reset_pay_password.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        forgetView.setOnClickListener(listener);
        resetView.setOnClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes to the layout's title view, since the window title has been removed.
        titleView.setText(title);
    }

    public void setForgetText(CharSequence text) {
        forgetView.setText(text);
    }

    public void setResetText(CharSequence text) {
        resetView.setText(text);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // A touch outside the window does not close it; the back key still can while the dialog is
        // cancelable.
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
