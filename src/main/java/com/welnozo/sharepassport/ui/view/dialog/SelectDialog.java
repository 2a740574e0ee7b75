/*
 * Bottom sheet offering three text options, top, center and bottom, laid out from dialog_select.
 * Callers set each label and one shared click listener, which tells the options apart by view id.
 * The window is configured before the content view is attached, as feature requests require.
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

public class SelectDialog extends Dialog {
    private ScaleTextView topView;
    private ScaleTextView centerView;
    private ScaleTextView bottomView;

    public SelectDialog(Context context) {
        super(context);
        initWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
        topView = (ScaleTextView) view.findViewById(R.id.tv_select_top);
        centerView = (ScaleTextView) view.findViewById(R.id.tv_select_center);
        bottomView = (ScaleTextView) view.findViewById(R.id.tv_select_bottom);
        super.setContentView(view);
    }

    /**
     * The same listener goes to all three rows; branch on tv_select_top, tv_select_center or
     * tv_select_bottom.
     */
    public void setOnClickListeners(View.OnClickListener listener){
        topView.setOnClickListener(listener);
        bottomView.setOnClickListener(listener);
        centerView.setOnClickListener(listener);
    }

    public void setTopText(CharSequence topText){topView.setText(topText);}

    public void setCenterText(CharSequence centerText){centerView.setText(centerText);}

    public void setBottomText(CharSequence bottomText){bottomView.setText(bottomText);}

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height, pinned to the bottom with the share animation; zero decor
        // padding and an empty background drop the default frame.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.windowAnimations = R.style.ShareDialogAnimation;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }
}
