/*
 * Pops up a small menu with three tappable items from dialog_menu, anchored to the top end corner
 * of the screen. The window wraps its content, dims the screen behind it lightly, and closes on an
 * outside tap or the back key. One listener from the caller receives clicks from every item and
 * can branch on the view id.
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

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleTextView;

/**
 * 主页菜单Popup
 */
public class MenuDialog extends Dialog {
    private ScaleTextView articleView;
    private ScaleTextView friendView;
    private ScaleTextView scanView;

    public MenuDialog(Context context) {
        super(context);
        initWindow();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        articleView = (ScaleTextView) vContent.findViewById(R.id.tv_menu_article);
        friendView = (ScaleTextView) vContent.findViewById(R.id.tv_menu_friend);
        scanView = (ScaleTextView) vContent.findViewById(R.id.tv_menu_scan);
        super.setContentView(vContent);
    }


    public void setOnMenuClickListener(View.OnClickListener listener) {
        articleView.setOnClickListener(listener);
        friendView.setOnClickListener(listener);
        scanView.setOnClickListener(listener);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window windows = getWindow();
        windows.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutparams = windows.getAttributes();
        layoutparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // END rather than RIGHT, so the menu sits at the top left when the layout direction is
        // right-to-left.
        layoutparams.gravity = Gravity.TOP | Gravity.END;
        windows.setAttributes(layoutparams);
        // The dim amount ranges from 0 for no dimming to 1 for full black, so 0.2 leaves the
        // screen behind clearly visible.
        windows.setDimAmount(0.2f);
        windows.setBackgroundDrawable(new ColorDrawable());
    }
}
