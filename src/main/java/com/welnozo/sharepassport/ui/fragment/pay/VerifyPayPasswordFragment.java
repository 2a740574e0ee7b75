/*
 * Runs the final step of setting or changing the payment password: the user re-types the password
 * on an in-app numeric keypad, and the entry is checked against the password passed in the
 * fragment arguments. The keypad listener feeds digits into the PayEditText. When input is
 * complete, verifyPassword compares it locally after a short delay. On a match it calls either
 * changePayPassword or setPayPassword on the presenter. The presenter reports back through
 * showChangeResult or showSetResult, where code 0 closes the activity and posts an OffsetIndex
 * event.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.event.index.OffsetIndex;
import com.welnozo.sharepassport.pay2.PayPasswordSourceImpl;
import com.welnozo.sharepassport.presenter.pay.PayPasswordPresenter;
import com.welnozo.sharepassport.ui.view.keyboard.Keyboard;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;
import com.welnozo.sharepassport.util.AppLog;
import com.utils.LocalUserInfo;

import org.greenrobot.eventbus.EventBus;

public class VerifyPayPasswordFragment extends BaseAppFragment<PayPasswordPresenter,PayPasswordSourceImpl> implements PaymentContract.PayResultView {


    /**
     * Bundle key for the expected password; onLazyInitView reads it into paymentPassword, which
     * verifyPassword compares typed input against.
     */
    public static final String PAYMENT_PASSWORD_KEY = "PAYMENT_PASSWORD";
    private String paymentPassword;
    private String publicTransId;
    /**
     * Bundle key for the mode flag. It holds the negation of the newInstance argument, not the
     * argument itself.
     */
    public static final String UPDATE_PASSWORD_KEY = "UPDATE_PASSWORD";
    public static final String PUBLIC_TRANSID_KEY = "PUBLIC_TRANSID";
    private boolean updatePassword;

    @BindView(R.id.payEditText_pay_verify)
    PayEditText payEditTextPayVerify;
    @BindView(R.id.KeyboardView_pay_verify)
    Keyboard KeyboardViewPayVerify;
    //声明数字键盘按键列表
    private static final String[] KEYBOARD_KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", " ", "0", " "};
    @BindView(R.id.tv_setting_pay_password_hint)
    TextView tvSettingPayPasswordHint;
    @BindView(R.id.text_setting_pay_password)
    TextView textSettingPayPassword;
    @BindView(R.id.text_pay_password_verify_error)
    TextView textPayPasswordVerifyError;
    @BindView(R.id.text_pay_password_verify_forget)
    TextView textPayPasswordVerifyForget;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;


    /**
     * @param paymentPassword 支付密码
     * @param publicTransid 交易单号
     * @return VerifyPayPasswordFragment
     */
    public static VerifyPayPasswordFragment newInstance(String paymentPassword, String publicTransid, boolean updatePassword){
        // All three arguments must be set before the fragment is added, because onLazyInitView
        // reads them with getArguments().
        Bundle args = new Bundle();
        args.putString(PAYMENT_PASSWORD_KEY,paymentPassword);
        args.putString(PUBLIC_TRANSID_KEY,publicTransid);
        // The stored flag is inverted. Passing updatePassword=true stores false, which selects the
        // modify path. Passing false stores true, which selects first-time setup.
        if(updatePassword){
            args.putBoolean(UPDATE_PASSWORD_KEY,false);
        }else{
            args.putBoolean(UPDATE_PASSWORD_KEY,true);
        }
        VerifyPayPasswordFragment fragment = new VerifyPayPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_verify_pay_password;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();

        setSwipeBackEnable(false);

        // false here means modify an existing password (changePayPassword). true means first-time
        // setup (setPayPassword).
        updatePassword = getArguments().getBoolean(UPDATE_PASSWORD_KEY, false);
        AppLog.logError("booleanUpdatePassword:" + updatePassword);
        paymentPassword = getArguments().getString(PAYMENT_PASSWORD_KEY);
        publicTransId = getArguments().getString(PUBLIC_TRANSID_KEY);

        if (!updatePassword) {
            showToolbarTitle(getString(R.string.pay_password_verify_modify));
        } else {// 第一次设置支付密码
            showToolbarTitle(getString(R.string.setting_pay_password));
        }

        setupPasswordInput();
    }


    private void setupPasswordInput(){
        setupKeyboardKeys();
        setupListeners();
    }

    private void showPasswordError(){
        textPayPasswordVerifyError.setVisibility(View.VISIBLE);
    }

    private void hidePasswordError(){
        textPayPasswordVerifyError.setVisibility(View.GONE);
    }

    private void setupKeyboardKeys(){
        KeyboardViewPayVerify.setKeyboardKeys(KEYBOARD_KEYS);
    }

    private void setupListeners(){
        KeyboardViewPayVerify.setOnClickKeyboardListener(new Keyboard.KeyboardClickListener() {
            @Override
            public void onKeyClicked(int position, String key) {
                // Position 9 is the blank key and is ignored, so positions 0 to 8 and 10 append
                // their digit. Any new keystroke hides a previous mismatch error.
                if(position<11 && position!=9)//点击0~9按钮
                {
                    payEditTextPayVerify.appendDigit(key);
                    hidePasswordError();
                }
                else {
                    if(position==11)//点击退格键
                    {
                        payEditTextPayVerify.deleteLast();
                        hidePasswordError();
                    }
                }
            }
        });

        payEditTextPayVerify.setOnInputFinishedListener(new PayEditText.InputFinishedListener() {
            @Override
            public void onInputFinished(final String inputPassword) {
                // An empty completion is ignored, so no verification or delayed check is scheduled
                // for it.
                if(!TextUtils.isEmpty(inputPassword)){
                    verifyPassword(inputPassword);
                }
            }
        });
    }

    private void verifyPassword(final String inputPassword){
        // The check runs 200 ms after completion, posted on the edit text, so the last digit is
        // drawn before the field is cleared or a progress dialog appears.
        payEditTextPayVerify.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no password argument was supplied, paymentPassword is null, equals(null) is
                // false, and every entry is treated as a mismatch.
                if(inputPassword.equals(paymentPassword)){//输入密码正确
                    hidePasswordError();
                    //修改设置属性后的操作,否则进行新增交易密码操作
                    if(!updatePassword){
                        showProgressDialog(getString(R.string.pay_password_update_text), false);
                        // The modify path sends the former password read from LocalUserInfo under
                        // "PUBLIC_FORMER_PASSWORD" together with the confirmed new one.
                        String formerPassword = LocalUserInfo.getInstance(_mActivity).getUserInfo("PUBLIC_FORMER_PASSWORD");
                        mPresenter.changePayPassword(formerPassword, inputPassword);
                    }else {
                        showProgressDialog(getString(R.string.set_text_pay_password), false);
                        //设置支付密码
                        mPresenter.setPayPassword(publicTransId, paymentPassword);

                    }

                }else {
                    // A mismatch shows the error text, then clears and resets the field so the
                    // user can type the full password again.
                    showPasswordError();
                    payEditTextPayVerify.clearInput();
                    payEditTextPayVerify.resetState();

                }
            }
        },200);
    }

    /**
     * Called when a presenter request fails. It dismisses the progress dialog opened in
     * verifyPassword before showing the message.
     */
    @Override
    public void showError(String message) {
        cancelProgressDialog();
        showShortToast(message);
    }

    @Override
    public void showChangeResult(int code, String message) {
        cancelProgressDialog();
        AppLog.logError("status :" + code);
        // Only code 0 is success: the activity is finished and OffsetIndex(0) is posted for other
        // subscribers. Codes 1 to 3 and any other value just show the server message as a long
        // toast.
        switch (code){
            case 0:
                finishCurrentActivity();
                EventBus.getDefault().post(new OffsetIndex(code));
                break;
            case 1:
                showLongToast(message);
                break;
            case 2:
                showLongToast(message);
                break;
            case 3:
                showLongToast(message);
                break;
            default:
                showLongToast(message);
                break;
        }
    }

    /**
     * Same contract as showChangeResult: code 0 closes and broadcasts, anything else shows a toast.
     */
    @Override
    public void showSetResult(int code, String message) {
        cancelProgressDialog();
        switch (code){
            case 0:
                finishCurrentActivity();
                EventBus.getDefault().post(new OffsetIndex(code));
                break;
            case 2:
                showLongToast(message);
                break;
            case 3:
                showLongToast(message);
                break;
            default:
                showLongToast(message);
                break;
        }
    }

    @Override
    public void showCheckResult(int code, String message) {

    }

    /**
     * Returning true consumes the back press after finishing the whole activity, so back never
     * pops only this fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        finishCurrentActivity();
        return true;
    }

    @OnClick(R.id.fl_toolbar_left_menu)
    public void onViewClicked() {
        finishCurrentActivity();
    }
}
