/*
 * Runs a single transfer of one coin to one user. Recipient, platform, coin, today's limit and
 * session id are read from the arguments bundle. While the user types, the fee and total are
 * estimated locally; when the amount field loses focus, the presenter is asked for the real fee,
 * and only that reply enables the transfer button. A click checks the amount, the fee and the
 * note, then asks for the pay password. showPayResult with reason 0 submits the transfer, and
 * showPostMoney stores the result as a local message and closes the screen. FeeCalculator holds
 * the amount, fee and total that all these callbacks read and write.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.Fee;
import com.welnozo.sharepassport.entity.pay.PostMoney;
import com.welnozo.sharepassport.pay2.FeeSourceImpl;
import com.welnozo.sharepassport.presenter.pay.FeePresenter;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.ui.view.dialog.TransferLoadingDialog;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.KeyboardScroller;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.tyimlib.thread.ThreadManager;
import com.welnozo.tyimlib.internal.IMCoreManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleEditText;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

/**
 * 转账Fragment
 */

public class TransferAcountFragment extends BaseTransferFragment<FeePresenter, FeeSourceImpl> implements PaymentContract.MoneyView {

    /**
     * The bundle must carry the keys read by the getters below: userName, userLogo, platformId,
     * platformName, mTodayEnableBalance, coinList (a Serializable CoinListBean) and sessionId.
     */
    public static TransferAcountFragment newInstance(Bundle args) {
        TransferAcountFragment fragment = new TransferAcountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows maxByBalance, but only when it is positive; otherwise the layout's own text stays.
     */
    @BindView(R.id.tv_acount_en_money)
    ScaleTextView mTodayEnableBalanceView;

    @BindView(R.id.tv_avaliable_money)
    ScaleTextView mBalanceView;

    @BindView(R.id.fee_count)
    ScaleTextView feeView;

    @BindView(R.id.tv_fee_tip)
    ScaleTextView feeTipView;

    @BindView(R.id.final_count)
    ScaleTextView finalCountView;

    @BindView(R.id.final_count2)
    ScaleTextView finalCount2View;

    @BindView(R.id.et_money_input)
    ScaleEditText moneyInputView;

    @BindView(R.id.et_content_single_id)
    ScaleEditText contentView;

    @BindView(R.id.tv_text_limit)
    ScaleTextView textLimitView;

    @BindView(R.id.rl_content)
    View contentAllView;

    /**
     * Disabled on every edit of the amount and enabled only by a successful showFee, so a transfer
     * can start only after the server has priced the fee.
     */
    @BindView(R.id.scaleTextView)
    View btnTansfer;

    @BindView(R.id.iv_send_to_logo)
    ScaleRoundedImageView mIvSendToLogo;

    @BindView(R.id.tv_send_to_name)
    ScaleTextView mTvSendToName;

    @BindView(R.id.im_coin_logo)
    ScaleImageView mIconLogo;

    @BindView(R.id.tv_coin_name)
    ScaleTextView mTvCoinNameAll;

    @BindView(R.id.tv_platform_name)
    ScaleTextView mPlatformName;

    @BindView(R.id.tv_coin_name_1)
    ScaleTextView mIconName1;

    @BindView(R.id.tv_coin_name_2)
    ScaleTextView mIconName2;

    @BindView(R.id.tv_coin_name_3)
    ScaleTextView mIconName3;

    @BindView(R.id.tv_coin_name_4)
    ScaleTextView mIconName4;

    @BindView(R.id.tv_coin_name_5)
    ScaleTextView mIconName5;

    /**
     * Created on first use in showTransferLoading and reused after that; hideLoading and
     * dismissLoadingDelayed close it.
     */
    TransferLoadingDialog loadingDialog;
    /**
     * Built once on first need, then only shown again.
     */
    RemindDialog insufficientBalanceDialog;

    /**
     * Sets both the countdown shown by RemainingCountWatcher and the length check in
     * performTransfer.
     */
    private static final int MAX_NOTE_LENGTH = 140;

    /**
     * Passed to the LengthFilter, so the amount text, including its dot and decimals, is capped at
     * 15 characters.
     */
    private static final int MAX_MONEY_LENGTH = 15;
    /**
     * Used by decimalFilter to cap the digits after the decimal point.
     */
    private static final int MAX_DECIMAL_DIGITS = 6;

    /**
     * Is -1 before any focus change, 1 while the amount field has focus and 0 after it loses
     * focus; a fee request is sent only on the change from 1 to 0.
     */
    private int focusState = -1;
    FeeCalculator calculator;
    /**
     * Set in onDestroyView so that focus and keyboard callbacks arriving after that return early.
     */
    private boolean viewDestroyed = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_accounts;
    }

    @Override
    protected SwipeRefreshLayoutWrap getSwipeRefreshLayout() {
        return null;
    }

    @Override
    protected void initView() {
        // calculator must be built before feeTip and initMoneyInputView, because both read it and
        // the text watcher writes into it.
        super.initView();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        hideToolbarRightMenu();

        BindAsset.CoinListBean coinBean = getCoinBean();
        showToolbarTitle(getArguments().getString("userName"));

        calculator = new FeeCalculator(getCoinBean());

        // The two replaceFirst calls fill the placeholders in order: the fee rate as a percent,
        // then the minimum fee as an amount.
        String feeTip = "1. 转账手续费 %s\n2. 单笔转账最低手续费 %s。".replaceFirst("%s", formatPercent(calculator.feeBalance)).replaceFirst("%s", calculator.formatMoney(calculator.feeMin));
        feeTipView.setText(feeTip);
        feeTipView.setVisibility(View.VISIBLE);
        // The RMB estimate stays hidden until showFee has the server fee.
        setFinalCount2Visibility(View.INVISIBLE);

        // maxByBalance stays 0 when the coin price is 0, and the today's-limit view is then left
        // as it is.
        if (calculator.maxByBalance > 0) {
            mTodayEnableBalanceView.setText(calculator.formatMoney(calculator.maxByBalance));
        }
        mBalanceView.setText(calculator.formatMoney(calculator.maxAvailable));

        contentView.addTextChangedListener(new RemainingCountWatcher(textLimitView));

        initMoneyInputView();

        btnTansfer.setEnabled(false);

        //处理键盘遮挡交易规则内容
        KeyboardScroller.create(_mActivity, contentAllView, contentView).setListener(new KeyboardScroller.KeyboardStateListener() {
            @Override
            public void onKeyboardChanged(boolean visible) {
                if (!visible && (!viewDestroyed)) {
                    moneyInputView.clearFocus();
                }
            }
        });

        loadCoinHeader();
    }

    /**
     * The percent format multiplies by 100. The integer part is capped at two digits, so rates
     * from 0 up to below 1 print in full: 0.0025 gives 0.25% and 0.1 gives 10%.
     */
    private String formatPercent(double value) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMaximumIntegerDigits(2); //调整最大位
        nf.setMinimumFractionDigits(0);
        nf.setMinimumIntegerDigits(1);//调整最小位
        return nf.format(value);
    }

    /**
     * Fills the header with the recipient's avatar and name and the coin's logo, name and
     * platform. The coin id goes into five unit labels.
     */
    private void loadCoinHeader() {
        ImageLoader.loadRoundedCornersAndCache(this, getUserLogo(), R.mipmap.head_default, mIvSendToLogo, 0);
        mTvSendToName.setText(getUserName());

        BindAsset.CoinListBean coinBean = getCoinBean();

        ImageLoader.loadRoundedCornersAndCache(this, coinBean.getLogo(), R.mipmap.head_default, mIconLogo, 0);
        mTvCoinNameAll.setText(coinBean.getName() + " " + coinBean.getCoinId());
        mPlatformName.setText(getPlatformName());
        mIconName1.setText(coinBean.getCoinId());
        mIconName2.setText(coinBean.getCoinId());
        mIconName3.setText(coinBean.getCoinId());
        mIconName4.setText(coinBean.getCoinId());
        mIconName5.setText(coinBean.getCoinId());
    }

    @Override
    public void onDestroyView() {
        // Detaches the keyboard scroller and sets viewDestroyed, so late focus or keyboard events
        // are ignored.
        super.onDestroyView();

        KeyboardScroller.detach(_mActivity);
        viewDestroyed = true;
    }

    private void setFinalCount2Visibility(int visibility) {
        finalCount2View.setVisibility(visibility);
    }

    /**
     * Wires the amount field: a focus listener that starts the fee check, a watcher that updates
     * the local estimate, a selection menu and long-click that are both turned off, and input
     * filters for decimals and length.
     */
    private void initMoneyInputView() {

        moneyInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (viewDestroyed)
                    return;
                AppLog.logDebug("{initMoneyInputView:onFocusChange:b:%s}", b);
                // A fee request goes out only when focus is lost after being held, and only for a
                // positive amount; the reply comes back through showFee.
                if (focusState == 1 && (!b)) {
                    if (calculator.inputMoney > 0) {
                        showProgressDialog("请稍等，正在校验手续费...");
                        if (null != mPresenter) {
                            mPresenter.loadFee(getPlatformId(), getCoinBean().getCoinId(), calculator.inputMoney);
                        }
                    }
                }
                // Recorded after the check, so the next call compares against the previous state.
                focusState = b ? 1 : 0;
                // While the amount field has focus, KeyboardScroller is told to suppress
                // scrolling.
                KeyboardScroller.setSuppressScroll(b);
            }
        });

        moneyInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String content = editable.toString();
                // A leading dot clears the field; that edit runs this watcher again with empty
                // text. Both paths reset the calculator, zero the totals and keep the button
                // disabled.
                if (content.isEmpty() || content.startsWith(".")) {
                    if(content.startsWith(".")){
                        moneyInputView.setText("");
                    }
                    calculator.reset();
                    updateFinalCount(0);
                    setFinalCount2Visibility(View.INVISIBLE);
                    finalCount2View.setText("≈ ¥ " + calculator.formatMoney(0));
                    btnTansfer.setEnabled(false);
                    return;
                }

                // At this point content is not empty and does not start with a dot.
                calculator.inputMoney = Double.parseDouble(content);

                // Shows the locally estimated total at once; the button stays disabled until the
                // next fee check.
                calculator.calculateFinal();
                btnTansfer.setEnabled(false);

                AppLog.logDebug("{count fee:" + calculator.fee + ",currentInputMoneyCount:" + calculator.inputMoney + ",finalCount:" + calculator.finalCount + "}");
                updateFinalCount(calculator.finalCount);

            }

        });

        // onCreateActionMode returns false, so no copy or paste menu opens. Together with
        // setLongClickable(false), text can only be typed.
        moneyInputView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
        moneyInputView.setLongClickable(false);

        // dest is the text before the edit. If it already has k digits after the dot, ext = 1 + k
        // - 6, and source is cut by ext characters from its end. Example: dest "1.12345" (k=5)
        // gives ext 0, so a sixth digit is accepted; dest "1.123456" gives ext 1, so a typed "7"
        // becomes empty and is rejected. Only the decimal count of dest is checked, not where the
        // new text is inserted.
        InputFilter decimalFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Deletions have an empty source and always pass unchanged.
                if (!"".equals(source.toString())) {
                    String dvalue = dest.toString();
                    String[] splitArray = dvalue.split("\\.");
                    if (splitArray.length > 1) {
                        int digist = splitArray[1].length();
                        int ext = 1 + digist - MAX_DECIMAL_DIGITS;
                        if (ext > 0) {
                            return source.subSequence(start, end - ext);
                        }
                    }
                }
                return null; //不改变
            }

        };
        // The decimal filter runs first, then the 15-character length cap.
        moneyInputView.setFilters(new InputFilter[]{decimalFilter, new InputFilter.LengthFilter(MAX_MONEY_LENGTH)});
    }

    /**
     * The fee always comes from the calculator; the total is passed in, so callers can show 0 or
     * an updated total.
     */
    private void updateFinalCount(double finalVal) {

        feeView.setText(calculator.formatMoney(calculator.fee));

        finalCountView.setText(calculator.formatMoney(finalVal));
    }

    /**
     * Confirming clears the amount, and the watcher then resets the calculator. It also sets the
     * total's text color back from red to normal.
     */
    private void showInsufficientBalanceDialog() {
        if (null == insufficientBalanceDialog) {
            insufficientBalanceDialog = new RemindDialog(getContext());
            insufficientBalanceDialog.setContent("今日可转账余额不足，请更改转账金额");
            insufficientBalanceDialog.setPositiveText("确定");
            insufficientBalanceDialog.setNegativeText((CharSequence) null);
            insufficientBalanceDialog.setCancelable(false);
            insufficientBalanceDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != insufficientBalanceDialog && insufficientBalanceDialog.isShowing()) {
                        insufficientBalanceDialog.dismiss();
                        moneyInputView.setText(null);
                        int normalColor = getContext().getResources().getColor(R.color.pop_text_pay_password_cancle);
                        finalCountView.setTextColor(normalColor);
                    }
                }
            });
        }

        insufficientBalanceDialog.show();
    }

    /**
     * Holds the shared transfer state. inputMoney is written by the text watcher, fee by
     * calculateFinal or showFee, and finalCount is always fee plus inputMoney.
     */
    class FeeCalculator {

        public double inputMoney;
        /**
         * The fee rate as a fraction of the amount; formatPercent shows it as a percent.
         */
        public double feeBalance;
        /**
         * The lowest fee charged; any smaller computed fee is raised to it.
         */
        public double feeMin;

        /**
         * Asset minus frozen, fixed when the calculator is built.
         */
        public double maxAvailable;
        /**
         * Example: today's balance 500 at a price of 2 gives 250.
         */
        public double maxByBalance; // 根据今日可用余额和资产价格算出来的最大可转数量
        public double finalCount; // = fee + 输入金额
        public double fee = 0;
        public BindAsset.CoinListBean coinBean;

        public FeeCalculator(BindAsset.CoinListBean coinBean) {
            this.coinBean = coinBean;
            feeBalance = coinBean.getFeeBalance();
            feeMin = coinBean.getFeeMin();

            maxAvailable = coinBean.getAsset() - coinBean.getFrozen();

            double myPrice = coinBean.getWorthRmb();
            // With a zero price, maxByBalance stays 0, so isOverLimit is true for any positive
            // total.
            if (myPrice != 0) {
                maxByBalance = getTodayEnableBalance() / myPrice;
            }
        }

        /**
         * The total times the coin's RMB price; showFee formats it to two decimals.
         */
        public double getRmbValue() {
            return finalCount * coinBean.getWorthRmb();
        }

        public void reset() {
            fee = 0;
            finalCount = 0;
            inputMoney = 0;
        }

        /**
         * True when the total exceeds either the holdings or today's limit.
         */
        public boolean isOverLimit() {
            return (finalCount > maxAvailable || finalCount > maxByBalance);
        }

        /**
         * A non-positive amount resets everything to 0. Otherwise fee = amount × rate, raised to
         * at least feeMin.
         */
        private double calculateFinal() {
            if (inputMoney <= 0) {
                reset();
                return finalCount;
            }

            fee = inputMoney * feeBalance;
            fee = (fee < feeMin) ? feeMin : fee;
            finalCount = fee + inputMoney;
            return finalCount;
        }

        public String formatMoney(double val) {
            return NumberFormatter.formatAmount(val);
        }

        /**
         * Requires a positive total no larger than maxAvailable. Today's limit is not checked
         * here; isOverLimit covers it in showFee.
         */
        public boolean isAmountValid() {
            return !(calculator.finalCount <= 0 || finalCount > maxAvailable);
        }

        /**
         * Rejects a negative fee or a fee larger than the holdings.
         */
        public boolean isFeeValid(){
            return !(fee < 0 || fee > maxAvailable);
        }
    }

    private String getUserName() {
        return getArguments().getString("userName");
    }

    private String getUserLogo() {
        return getArguments().getString("userLogo");
    }

    private String getPlatformId() {
        return getArguments().getString("platformId");
    }

    private String getPlatformName() {
        return getArguments().getString("platformName");
    }

    private double getTodayEnableBalance() {
        return getArguments().getDouble("mTodayEnableBalance");
    }

    /**
     * Reads the Serializable stored under coinList in the arguments.
     */
    private BindAsset.CoinListBean getCoinBean() {
        return (BindAsset.CoinListBean) getArguments().getSerializable("coinList");
    }


    /**
     * Shows MAX_NOTE_LENGTH minus the note length after each edit, which becomes negative once the
     * note is too long.
     */
    class RemainingCountWatcher implements TextWatcher {

        TextView countView;

        public RemainingCountWatcher(TextView tv) {
            this.countView = tv;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int remainCount = MAX_NOTE_LENGTH - editable.length();

            countView.setText("" + remainCount);
        }
    }

    /**
     * The checks run in order: amount, then fee, then trimmed note length. Only if all pass is the
     * pay password asked for.
     */
    @OnClick(R.id.scaleTextView)
    public void performTransfer() {
        if (!calculator.isAmountValid()){
            showShortToast("请输入转账金额");
            return;
        }

        if (!calculator.isFeeValid()){
            showShortToast("计算手续费有误");
            return;
        }

        int len = contentView.getText().toString().trim().length();
        if (len > MAX_NOTE_LENGTH) {
            showShortToast("附言只允许输入" + MAX_NOTE_LENGTH + "个字符，您输入长度为" + len);
            return;
        }

        // The password result arrives in showPayResult.
        showPayPasswordInput();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Clears the "checking fee" progress dialog so it does not stay up once the screen is
        // hidden.
        cancelProgressDialog();
    }


    /*
    * 提交转账信息
    * */
    private void submitTransfer() {
        // Sends the typed amount and calculator.fee, which is the server fee after a successful
        // showFee. A blank note is sent as an empty string.
        String platformId = getPlatformId();
        String coinId = getCoinBean().getCoinId();
        double temp = calculator.inputMoney;
        double fee = calculator.fee;
        String text = contentView.getText().toString().trim();
        if (CommonUtils.isEmpty(text)) {
            text = "";
        }

        String sessionId = getArguments().getString("sessionId");
        mPresenter.postMoney(platformId, coinId, temp, fee, sessionId, text, 0L);
    }

    @Override
    public void showError(String err) {
        showLongToast(err);
    }

    /**
     * A non-empty method string or a non-zero fee status means failure: the message is shown, the
     * fee is zeroed and the button stays disabled.
     */
    @Override
    public void showFee(Fee fee, String method) {
        cancelProgressDialog();

        if (null != method && (!method.isEmpty())) {
            showShortToast(method);
            calculator.fee = 0;
            btnTansfer.setEnabled(false);
            return;
        }
        if (null != fee) {
            if (fee.getStatus() != 0) {
                showShortToast("获取手续费用失败，无法继续交易，" + fee.getError());
                calculator.fee = 0;
                btnTansfer.setEnabled(false);
                return;
            }
        }

        if (isDetached())
            return;
        double amount = fee.getData().getAmount();
        double dfee = fee.getData().getFee();
        calculator.fee = dfee;
        // The total is rebuilt from the server fee, which replaces the local estimate.
        calculator.finalCount = calculator.fee + calculator.inputMoney;
        updateFinalCount(calculator.finalCount);
        setFinalCount2Visibility(View.VISIBLE);
        String finalRmb = String.format("%.2f", calculator.getRmbValue());
        finalCount2View.setText("≈ ¥ " + finalRmb);

        // The button is enabled even when over the limit; the dialog then asks for a new amount,
        // and clearing the amount disables it again.
        btnTansfer.setEnabled(true);

        if (calculator.isOverLimit()) {
            int redLerColor = getContext().getResources().getColor(R.color.text_transfer_out_of_acount_color);
            finalCountView.setTextColor(redLerColor);
            showInsufficientBalanceDialog();
        } else {
            int normalColor = getContext().getResources().getColor(R.color.pop_text_pay_password_cancle);
            finalCountView.setTextColor(normalColor);
        }
    }

    @Override
    public void showPostMoney(PostMoney postMoney, String method) {

        if (postMoney == null) {
            hideLoading();
            //提交失败了
            showShortToast(method);
            return;
        }
        if (isDetached()) {
            hideLoading();
            return;
        }

        //转账成功后写入本地消息
        ThreadManager.getCoreHandler().post(new Runnable() {
            @Override
            public void run() {
                // The posted result is wrapped in a one-element list and written to IMCoreManager
                // as a JSON array on the core handler thread.
                List<PostMoney> array = new ArrayList<>();
                array.add(postMoney);
                IMCoreManager.writeMessages(new Gson().toJson(array), false);
            }
        });

        // Shows the success state and closes the dialog 100 ms later; the activity finishes after
        // 300 ms.
        dismissLoadingDelayed();
        //需要延时关闭本界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, 300);
    }

    /**
     * 校验交易密码返回数据
     */
    @Override
    public void showPayResult(int reason, String verifyToken) {
        showLoading(false);
        if (isDetached())
            return;
        if (reason == 0) {
            //密码校验通过
            AppLog.logDebug("{check password ok!}");
            showTransferLoading();
            submitTransfer();
        } else {
            // Any non-zero reason is handled by the base class.
            super.showPayResult(reason, verifyToken);
        }
    }

    private void showTransferLoading() {
        if (loadingDialog == null) {
            loadingDialog = new TransferLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Switches the dialog to its success display, then dismisses it 100 ms later if it is still
     * showing.
     */
    private void dismissLoadingDelayed() {
        if (loadingDialog != null) {
            loadingDialog.showSuccess();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, 100);
        }
    }

}
