/*
 * Centred confirm dialog built from dialog_remind, with a title, body text and negative and
 * positive buttons split by a divider. Callers set the texts and listeners after construction.
 * Passing null as one button's text hides that button and the divider, and gives the remaining
 * button the single-button rounded background.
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

public class RemindDialog extends Dialog {
    private ScaleTextView titleView;
    private ScaleTextView contentView;
    private ScaleTextView negativeView;
    private ScaleTextView positiveView;
    private View divider;

    public RemindDialog(Context context) {
        super(context);
        // initWindow runs before setContentView because the no-title feature must be requested
        // before any content is added.
        initWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind,null);
        titleView = (ScaleTextView) view.findViewById(R.id.tv_title);
        contentView = (ScaleTextView) view.findViewById(R.id.tv_content);
        negativeView = (ScaleTextView) view.findViewById(R.id.tv_negative);
        positiveView = (ScaleTextView) view.findViewById(R.id.tv_positive);
        divider = view.findViewById(R.id.line);
        super.setContentView(view);
    }

    /**
     * One listener for both buttons; it can tell them apart by view id, tv_negative or
     * tv_positive.
     */
    public void setOnClickListeners(View.OnClickListener listener){
        negativeView.setOnClickListener(listener);
        positiveView.setOnClickListener(listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener){
        positiveView.setOnClickListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener){
        negativeView.setOnClickListener(listener);
    }

    /**
     * Overridden to write into the layout's own title view, since the window title bar was
     * removed.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content){
        contentView.setText(content);
    }

    public void setNegativeText(CharSequence negative){
        // null hides the button and divider and restyles the positive button. A later non-null
        // text only sets the label and does not make hidden views visible again.
        if (negative == null){
            negativeView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            positiveView.setBackgroundResource(R.drawable.selector_remind_bottom_single_radius);
        }else
            negativeView.setText(negative);
    }

    public void setPositiveText(CharSequence positive){
        // Mirror of setNegativeText; setting both texts to null leaves no visible button.
        if (positive == null){
            positiveView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            negativeView.setBackgroundResource(R.drawable.selector_remind_bottom_single_radius);
        }else
            positiveView.setText(positive);
    }

    private void initWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height, centred, with the remind animation; zero padding and an
        // empty background remove the default frame.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER; // 居中
        lp.windowAnimations = R.style.RemindDialogAnimation;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }

}
