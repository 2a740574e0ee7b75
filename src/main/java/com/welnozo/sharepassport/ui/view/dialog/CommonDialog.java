/*
 * Builds a titleless confirm dialog from dialog_common with a title, a message and two buttons
 * that the caller fills in after construction. The transparent window background leaves the
 * layout's own shapes visible. The views are kept in fields, so the setters can change them before
 * or after show. Neither button closes the dialog by itself; the caller's listeners must dismiss
 * it.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnozo.sharepassport.R;

public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;
    private RelativeLayout positiveLayout;
    private RelativeLayout negativeLayout;


    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        titleView = (TextView) vContent.findViewById(R.id.tv_title);
        messageView = (TextView) vContent.findViewById(R.id.tv_message);
        positiveView = (TextView) vContent.findViewById(R.id.tv_positive);
        negativeView = (TextView) vContent.findViewById(R.id.tv_negative);
        positiveLayout = (RelativeLayout) vContent.findViewById(R.id.rl_positive);
        negativeLayout = (RelativeLayout) vContent.findViewById(R.id.rl_negative);
        super.setContentView(vContent);
    }

    /**
     * 设置title
     *
     * @param title title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Overridden because FEATURE_NO_TITLE removed the window title, so the text goes to the
        // layout's title view instead.
        titleView.setText(title);
    }

    /**
     * 隐藏title
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * 设置提示信息
     *
     * @param message 信息
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * 设置确认按钮事件
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener onClickListener) {
        positiveView.setText(text);
        // The listener sits on the enclosing layout rather than on the text, so the whole button
        // area responds to taps; setNegativeButton works the same way.
        positiveLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置取消事件
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener onClickListener) {
        negativeView.setText(text);
        negativeLayout.setOnClickListener(onClickListener);
    }

}
