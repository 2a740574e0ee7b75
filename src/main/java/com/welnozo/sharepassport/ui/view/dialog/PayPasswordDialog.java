/*
 * Shows a full-width password sheet made of an on-screen keypad and a PayEditText. Keypad presses
 * become appendDigit and deleteLast calls. When the edit text reports that input is finished, the
 * dialog cancels itself after a short delay and then hands the text to the listener set through
 * setOnPayFinishedListener. After a failure, the caller can invoke showErrorDialog, whose lazily
 * created ErrorPayPasswordDialog either opens PayActivity or starts a fresh PayPasswordDialog that
 * inherits this dialog's listeners.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.pay.PayActivity;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;

public class PayPasswordDialog extends Dialog {

    private Keyboard keyboard;

    private PayEditText payEditText;

    /**
     * Kept so that showErrorDialog can build the error dialog and start activities after
     * construction.
     */
    private Context context;

    private View contentView;

    /**
     * Created on the first showErrorDialog call and reused afterwards, so its click listener is
     * attached only once.
     */
    private ErrorPayPasswordDialog errorDialog;

    private RelativeLayout cancelLayout;

    private static final int PASSWORD_LENGTH = 16;

    private OnPasswordListener passwordListener;

    // 默认动画效果
    private static final int ANIM_STYLE = R.style.ios_bottom_dialog_anim;
    /**
     * 支付事件的回调
     */
    private PayEditText.InputFinishedListener finishedListener;

    /**
     * The views are found before initWindow because initWindow installs contentView, and
     * initListeners needs the keyboard and the edit text already found.
     */
    public PayPasswordDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_pop_bottom_pay_password, null);
        payEditText = (PayEditText) contentView.findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) contentView.findViewById(R.id.KeyboardView_pay_modify);
        cancelLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pay_cancle);
        initWindow();
        initKeyboard();
        initCancel();
        initListeners();
    }

    /**
     * Twelve labels for the keypad; the entries at positions 9 and 11 are blank strings.
     */
    private final static String[] KEYBOARD_KEYS = {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", " ", "0", " "};

    /**
     * 初始化键盘
     */
    private void initKeyboard() {
        keyboard.setKeyboardKeys(KEYBOARD_KEYS);
    }

    /**
     * 初始化关闭事件
     */
    private void initCancel() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 初始化相关事件
     */
    private void initListeners() {
        keyboard.setOnClickKeyboardListener(
                new Keyboard.KeyboardClickListener() {
                    @Override
                    public void onKeyClicked(int key, String value) {
                        // Keys 0 to 8 and key 10 append the pressed value, key 11 removes the last
                        // digit, and key 9 does nothing.
                        if (key < 11 && key != 9) {
                            payEditText.appendDigit(value);
                        } else if (key != 9 && key == 11) { // 回退
                            payEditText.deleteLast();
                        }
                    }
                });
        payEditText.setOnInputFinishedListener(new PayEditText.InputFinishedListener() {
            @Override
            public void onInputFinished(final String inputText) {
                // The Runnable runs on the UI thread 200 ms later. cancel() comes before the
                // callback, so the listener runs while this dialog is closing and may open another
                // one, such as the error dialog.
                payEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancel();
                        if (null != finishedListener) {
                            finishedListener.onInputFinished(inputText);
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Replaces any earlier listener; null is accepted because the callback is null-checked.
     */
    public void setOnPayFinishedListener(PayEditText.InputFinishedListener inputFinishedListener) {
        this.finishedListener = inputFinishedListener;
    }


    public void setOnInputFinishedListener(OnPasswordListener onInputFinishedListener) {
        this.passwordListener = onInputFinishedListener;
    }

    private void initWindow() {
        // The title feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Clearing the decor padding lets the MATCH_PARENT width set below span the full screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        dialogWindow.setWindowAnimations(ANIM_STYLE);
        //设置宽度
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wl);
    }

    /**
     * 显示支付失败对话框
     */
    public void showErrorDialog(String title) {
        if (errorDialog == null) {
            errorDialog = new ErrorPayPasswordDialog(context);
            errorDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "Forget" closes the error dialog and opens PayActivity. "Reset" opens a new
                    // PayPasswordDialog, which carries this one's listeners.
                    switch (v.getId()) {
                        case R.id.tv_forget_pay_password:
                            dismissErrorDialog();
                            context.startActivity(new Intent(context, PayActivity.class));
                            break;
                        case R.id.tv_reset_pay_password:
                            dismissErrorDialog();
                            PayPasswordDialog retryDialog = new PayPasswordDialog(context);
                            retryDialog.setOnPayFinishedListener(finishedListener);
                            retryDialog.setOnInputFinishedListener(passwordListener);
                            retryDialog.show();
                            break;
                    }
                }
            });
        }
        // The title and cancelability are applied on every call, so a reused error dialog shows
        // the latest message and can be closed with the back key.
        errorDialog.setTitle(title);
        errorDialog.setCancelable(true);
        errorDialog.show();
    }

    public void dismissErrorDialog() {
        // Does nothing when the error dialog was never created or is already hidden.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.cancel();
        }
    }

    /**
     * A stored instance of this callback is passed on to each retry dialog created from
     * showErrorDialog.
     */
    public interface OnPasswordListener {

        void onComplete(String input);
    }
}
