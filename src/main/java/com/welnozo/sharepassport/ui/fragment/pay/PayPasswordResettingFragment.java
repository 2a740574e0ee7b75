/*
 * Collects a new payment password on the numeric keypad and hands it to VerifyPayPasswordFragment
 * for confirmation, together with a fixed string and the update flag. The update flag comes from
 * the arguments built by newInstance. Here it only changes the toolbar title and is passed on.
 * Both the back press and the toolbar back button finish the hosting activity instead of popping
 * this fragment.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;

public class PayPasswordResettingFragment extends BaseAppFragment {


    /**
     * Argument key for the boolean written by newInstance and read in onLazyInitView.
     */
    public static final String UPDATE_PASSWORD_KEY = "UPDATE_PASSWORD";
    @BindView(R.id.tv_setting_pay_password_hint)
    TextView tvSettingPayPasswordHint;
    @BindView(R.id.text_setting_pay_password)
    TextView textSettingPayPassword;
    @BindView(R.id.KeyboardView_pay)
    Keyboard KeyboardViewPay;
    @BindView(R.id.payEditText_pay)
    PayEditText payEditTextPay;
    @BindView(R.id.text_pay_password_verify_error)
    TextView textPayPasswordVerifyError;
    @BindView(R.id.rl_pay_setting_fragment)
    RelativeLayout rlPaySettingFragment;
    private static final String[] KEYBOARD_KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", " ", "0", " "};
    /**
     * True when this screen is opened from OriginalPayPasswordFragment after the old password was
     * accepted.
     */
    private boolean updatePassword;

    public static PayPasswordResettingFragment newInstance(boolean updatePassword) {
        Bundle args = new Bundle();
        args.putBoolean(UPDATE_PASSWORD_KEY, updatePassword);
        PayPasswordResettingFragment fragment = new PayPasswordResettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_pay_password_setting;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();
        setSwipeBackEnable(false);
        initKeyboard();
        initListeners();
        // Defaults to false if the key is absent, and in that case no title is set here. The input
        // listener reads this field only when input finishes, so assigning it after initListeners
        // still gives the listener the right value.
        updatePassword = getArguments().getBoolean(UPDATE_PASSWORD_KEY, false);
        if (updatePassword){
            showToolbarTitle(getString(R.string.pay_password_verify_modify));
        }
    }

    private void initKeyboard() {
        KeyboardViewPay.setKeyboardKeys(KEYBOARD_KEYS);
    }

    private void initListeners() {
        KeyboardViewPay.setOnClickKeyboardListener(new Keyboard.KeyboardClickListener() {
            @Override
            public void onKeyClicked(int index, String value) {
                // Same mapping as the other pay screens: indices 0 to 8 and 10 append their label,
                // 9 is ignored and 11 deletes. This screen shows no error text, so nothing is
                // hidden on input.
                if (index < 11 && index != 9) {
                    //键盘输入
                    payEditTextPay.appendDigit(value);
                } else if (index == 9) {
                    //点击空格，不处理
                } else if (index == 11) {
                    //点击删除键
                    payEditTextPay.deleteLast();
                }
            }
        });
        payEditTextPay.setOnInputFinishedListener(new PayEditText.InputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // The full entry is forwarded unchecked, and the confirmation step compares it
                // with a second entry.
                start(VerifyPayPasswordFragment.newInstance(password, "fkefkenkwqnk",updatePassword));
            }
        });

    }

    /**
     * Bound to the toolbar back button; it closes the whole activity rather than returning to the
     * previous fragment.
     */
    @OnClick(R.id.fl_toolbar_left_menu)
    public void onViewClicked() {
        finishCurrentActivity();
    }

    /**
     * Returning true consumes the press, so the fragment stack is never popped from here.
     */
    @Override
    public boolean onBackPressedSupport() {
        finishCurrentActivity();
        return true;
    }
}
