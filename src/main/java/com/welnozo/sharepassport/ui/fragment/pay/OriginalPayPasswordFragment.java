/*
 * Asks for the current payment password on a numeric keypad, stores it in LocalUserInfo, and has
 * the presenter check it before a new password can be chosen. Key taps go from the Keyboard
 * listener into PayEditText. When PayEditText reports a finished entry, submitPassword clears the
 * field after a short delay, shows progress and calls mPresenter.checkPayPassword. The presenter
 * answers through the PayResultView callbacks: showCheckResult either opens
 * PayPasswordResettingFragment in update mode or reveals the error text and the forget link. The
 * forget link opens a reminder dialog that can restart the flow in PayActivity.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.pay2.PayPasswordSourceImpl;
import com.welnozo.sharepassport.pay.PayActivity;
import com.welnozo.sharepassport.presenter.pay.PayPasswordPresenter;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;
import com.utils.LocalUserInfo;

public class OriginalPayPasswordFragment extends BaseAppFragment<PayPasswordPresenter,PayPasswordSourceImpl> implements PaymentContract.PayResultView {

    /**
     * Key under which submitPassword stores the entered password in LocalUserInfo; it is public so
     * other classes can use the same key.
     */
    public static final String FORMER_PASSWORD_KEY = "PUBLIC_FORMER_PASSWORD";

    @BindView(R.id.tv_setting_pay_password_hint)
    TextView tvSettingPayPasswordHint;
    @BindView(R.id.text_setting_pay_password_modify)
    TextView textSettingPayPasswordModify;
    @BindView(R.id.payEditText_pay_verify_modify)
    PayEditText payEditTextPayVerifyModify;
    @BindView(R.id.text_pay_password_verify_error_modify)
    TextView textPayPasswordVerifyErrorModify;
    @BindView(R.id.text_pay_password_verify_forget_modify)
    TextView textPayPasswordVerifyForgetModify;
    @BindView(R.id.KeyboardView_pay_modify)
    Keyboard KeyboardViewPayModify;
    /**
     * Twelve labels in keypad order: indices 0 to 8 hold digits 1 to 9, index 9 is a blank, index
     * 10 is 0, and index 11 is a blank that the listener treats as delete.
     */
    private static final String[] KEYBOARD_KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", " ", "0", " "};
    /**
     * Built on the first tap of the forget link and reused on later taps.
     */
    private RemindDialog confirmDialog;


    /**
     * The bundle stays empty because this fragment reads no arguments.
     */
    public static OriginalPayPasswordFragment newInstance() {
        Bundle args = new Bundle();
        OriginalPayPasswordFragment fragment = new OriginalPayPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_modify_pay_password;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();
        setSwipeBackEnable(false);
        showToolbarTitle(getString(R.string.pay_password_verify_modify));
        initKeyboard();
        initListeners();
        initForgetLink();
    }


    private void initForgetLink() {
        hideForgetLink();
    }

    private void initKeyboard() {
        KeyboardViewPayModify.setKeyboardKeys(KEYBOARD_KEYS);

    }

    private void initListeners() {
        KeyboardViewPayModify.setOnClickKeyboardListener(new Keyboard.KeyboardClickListener() {
            @Override
            public void onKeyClicked(int index, String value) {
                // Tracing the mapping: index 10 appends "0", indices 0 to 8 append "1" to "9",
                // index 9 does nothing and index 11 removes the last digit. Every append or delete
                // hides an error left from the previous attempt.
                if (index < 11 && index != 9) {
                    //键盘输入
                    payEditTextPayVerifyModify.appendDigit(value);
                    hideErrorText();
                } else if (index == 11) {
                    //点击删除键
                    payEditTextPayVerifyModify.deleteLast();
                    hideErrorText();
                }
            }
        });
        payEditTextPayVerifyModify.setOnInputFinishedListener(new PayEditText.InputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                submitPassword(password);
            }
        });

    }

    private void submitPassword(final String password) {
        // Runs 200 ms later on the view's queue. The field is cleared and reset before the check
        // so that a retry starts empty. The password was captured in the final parameter, so
        // clearing the field does not lose it.
        payEditTextPayVerifyModify.postDelayed(new Runnable() {
            @Override
            public void run() {
                payEditTextPayVerifyModify.clearInput();
                payEditTextPayVerifyModify.resetState();
                showProgressDialog(getString(R.string.verify_pay_password));
                //缓存原密码
                LocalUserInfo.getInstance(_mActivity).setUserInfo(FORMER_PASSWORD_KEY,password);
                //校验原密码
                mPresenter.checkPayPassword(password);
            }
        }, 200);

    }

    private void hideForgetLink() {
        textPayPasswordVerifyForgetModify.setVisibility(View.GONE);
    }

    private void showForgetLink() {
        textPayPasswordVerifyForgetModify.setVisibility(View.VISIBLE);
    }

    private void showErrorText() {
        textPayPasswordVerifyErrorModify.setVisibility(View.VISIBLE);
    }

    private void hideErrorText() {
        textPayPasswordVerifyErrorModify.setVisibility(View.GONE);
    }

    @Override
    public void showSetResult(int what, String reason) {

    }

    @Override
    public void showCheckResult(int what, String reason) {

        // Closes the progress dialog opened in submitPassword before any branch runs.
        cancelProgressDialog();
        // Code 0 means the old password matched, and the flow moves on to
        // PayPasswordResettingFragment with updatePassword set to true. Code 3 shows the error
        // text and the forget link. Every other code, 6 included, only toasts the presenter's
        // reason.
        switch (what) {
            case 0:
                hideErrorText();
                start(PayPasswordResettingFragment.newInstance(true));
                break;
            case 3:
                showForgetLink();
                showErrorText();
                break;
            case 6:
                showShortToast(reason);
                break;
            default:
                showShortToast(reason);
                break;
        }
    }

    @Override
    public void showChangeResult(int what, String reason) {

    }

    @Override
    public void showError(String reason) {
        // A failed request also closes the progress dialog opened in submitPassword, then toasts
        // the reason.
        cancelProgressDialog();
        showShortToast(reason);
    }

    /**
     * Bound to the forget link, which is only visible after a check returned code 3.
     */
    @OnClick(R.id.text_pay_password_verify_forget_modify)
    public void onViewClicked() {
        showCancelDialog();
    }

    /**
     * The dialog is configured once. Its single listener dispatches on the id of the clicked
     * button.
     */
    private void showCancelDialog() {
        if (confirmDialog == null){
            confirmDialog = new RemindDialog(_mActivity);
            confirmDialog.setTitle(getString(R.string.tips));
            confirmDialog.setNegativeText(getString(R.string.set_pay_password_cancle));
            confirmDialog.setPositiveText(getString(R.string.start_face_activity_text));
            confirmDialog.setContent(getString(R.string.text_set_pay_password_hint_title));
            confirmDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // The positive button opens PayActivity and finishes the current activity,
                        // so the whole flow is left rather than only this fragment.
                        case R.id.tv_positive:
                            dismissDialog();
                            startActivity(PayActivity.class);
                            finishCurrentActivity();
                            break;
                        case R.id.tv_negative:
                            dismissDialog();
                            break;
                    }
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * The null check covers a call made before the dialog was first built.
     */
    private void dismissDialog() {
        if (confirmDialog != null){
            confirmDialog.cancel();
        }
    }

}
