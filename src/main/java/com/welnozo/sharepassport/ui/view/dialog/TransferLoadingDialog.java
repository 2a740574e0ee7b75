/*
 * Small square dialog centred on screen, showing a transfer-in-progress icon and tip; showSuccess
 * switches it to a success icon and text. It cannot be closed by the back key or an outside touch,
 * so the caller must dismiss it.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welnozo.sharepassport.R;

import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleTextView;

public class TransferLoadingDialog extends Dialog {
    ScaleImageView loadingView;
    ScaleTextView tipView;

    public TransferLoadingDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        initWindow();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_transfer_loading,null);

        loadingView = (ScaleImageView) view.findViewById(R.id.iv_loading);
        tipView = (ScaleTextView) view.findViewById(R.id.tv_tip);
        tipView.setText("正在转账");
        setContentView(view);
        // The back key cannot close it; together with setCanceledOnTouchOutside(false) in
        // initWindow, only dismiss() removes it.
        setCancelable(false);
    }

    /**
     * Changes only the icon and text; the dialog stays open until the caller dismisses it.
     */
    public void showSuccess(){
        loadingView.setImageResource(R.drawable.icon_transfer_post_ok);
        tipView.setText("转账成功");
    }


    private void initWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
        Window dialogWindow = this.getWindow();
        // Transparent, so only the layout's own background shows around the content.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 140dp converted to pixels for the current density, giving a fixed square window whatever
        // the content size.
        lp.width = ScreenUtils.dip2px(getContext(),140);
        lp.height = ScreenUtils.dip2px(getContext(),140);
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.RemindDialogAnimation;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }
}
