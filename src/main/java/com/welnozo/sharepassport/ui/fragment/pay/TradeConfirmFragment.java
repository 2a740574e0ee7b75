/*
 * Shows a pending transfer to the receiving user and lets them either bind an account or accept
 * the money. Filling the screen takes two steps: loadCounterparty fetches the other party's name
 * through the IM user service, and its success callback calls dismissPasswordDialog, which writes
 * the trade into the views. The presenter answers through showTradeStatus, which replaces the
 * inherited tradeStatus and status and fetches the name again. It also answers through
 * showAcceptMoney, which closes the progress dialog and opens the trade detail. initView already
 * reads tradeStatus, so it must be set before the view is built.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.AcceptMoney;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.sharepassport.pay2.TradeSourceImpl;
import com.welnozo.sharepassport.presenter.pay.TradeStatusPresenter;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.DateFormatUtils;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.RequestCallback;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import org.renlerix.scaleview.ScaleTextView;

/**
 * 接收方确认接收
 */
public class TradeConfirmFragment extends BaseTradeFragment<TradeStatusPresenter, TradeSourceImpl> implements PaymentContract.ReceiveMoneyView {

    /**
     * Display name of the other party, set by the fetch in loadCounterparty and read by
     * displayName; it is null until that fetch succeeds.
     */
    private String counterpartyName;
    private boolean visible = true;
    @BindView(R.id.tv_sender_name)
    ScaleTextView senderView;
    @BindView(R.id.tv_bill_title)
    ScaleTextView platformInfoView;
    @BindView(R.id.tv_bill_money)
    ScaleTextView countView;
    @BindView(R.id.tv_bill_not_binding_tip)
    ScaleTextView bindTipView;
    @BindView(R.id.tv_confirm_btn)
    ScaleTextView confirmBtn;
    @BindView(R.id.tv_create_time)
    ScaleTextView createTimeView;
    @BindView(R.id.tv_trade_no)
    ScaleTextView tradeNoView;

    public TradeConfirmFragment() {
    }

    public static TradeConfirmFragment newInstance(Bundle args) {
        TradeConfirmFragment fragment = new TradeConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        AppLog.logDebug();
        if (visible) {

        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        AppLog.logDebug();

        visible = false;
        // Closing the dialog here keeps a progress dialog started by confirm from staying up while
        // another fragment is shown.
        cancelProgressDialog();
    }

    @OnClick(R.id.tv_confirm_btn)
    public void confirm() {
        // 0: account not bound yet, 1: waiting for confirmation
        if (status == 0) {
            tradeStatus.getData().getPlatformId();
            start(ChooseAcountFragment.newInstance(3, getArguments()));
        } else if (status == 1) {
            String tradeNo = tradeStatus.getData().getTradeNo();
            mPresenter.loadAcceptMoney(tradeNo);
            AppLog.logDebug("{start to accetMoney}");
            // The dialog stays up until showAcceptMoney or onSupportInvisible cancels it.
            showProgressDialog(getString(R.string.string_loading_text));
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_confirm;
    }

    @Override
    protected void initView() {
        super.initView();

        // tradeStatus and its data must be non-null here, since loadCounterparty reads the user
        // ids from them.
        loadCounterparty();

        visible = true;
    }

    /**
     * Despite its name, this draws the trade. The button label and bind tip follow status, and the
     * other views come from the trade data. If the trade or its data is missing, only a toast is
     * shown.
     */
    private void dismissPasswordDialog() {
        if (status == 0) {
            confirmBtn.setText("立即绑定");
            bindTipView.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            confirmBtn.setText("接收");
            bindTipView.setVisibility(View.INVISIBLE);
        }

        if (tradeStatus == null) {
            showShortToast("资产详情数据为空");
        } else {
            final TradeStatus.DataBean dataBean = tradeStatus.getData();
            if (dataBean == null) {
                showShortToast("资产详情数据为空");
            } else {
                tradeNoView.setText("订单号：" + dataBean.getTradeNo());

                String fromUserId = dataBean.getFromUserId();
                String toUserId = dataBean.getToUserId();
                senderView.setText(displayName(fromUserId) + " 转给 " + displayName(toUserId));

                String platName = dataBean.getPlatformName();
                String coinName = dataBean.getCoinName();
                platformInfoView.setText(platName + "：" + coinName);

                double acount = dataBean.getAmount();
                countView.setText(NumberFormatter.formatAmount(acount));

                // The tip text is set only when status 0 made the tip visible above.
                if (bindTipView.getVisibility() == View.VISIBLE) {
                    bindTipView.setText("您需要绑定 " + platName + " 的账户后才能收款。");
                }

                long createTime = dataBean.getCreateTime();
                createTimeView.setText("转账时间：" + DateFormatUtils.formatDateTime(createTime));
            }
        }
    }

    /**
     * Returns "您" when userId is the signed-in user and counterpartyName otherwise. For a trade
     * the current user sent to a peer named N, the line reads "您 转给 N".
     */
    private String displayName(String userId) {
        String myUserId = TYIMClient.getService(UserService.class).getCurrentUserId();
        String myname = "您";
        String username = counterpartyName;

        return myUserId.equals(userId)? myname: username;
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showTradeStatus(TradeStatus tradeStatus, String msg) {
        // A non-empty message takes priority over any trade data and is only shown as a toast.
        if (msg != null && !msg.isEmpty()) {
            showShortToast(msg);
        } else if (tradeStatus != null && tradeStatus.getStatus() == 0 && tradeStatus.getData() != null) {
            this.tradeStatus = tradeStatus;
            status = tradeStatus.getData().getStatus();
            loadCounterparty();
        } else {
            showShortToast(tradeStatus == null ? "查询交易状态失败" : tradeStatus.getError());
        }
    }

    @Override
    public void showAcceptMoney(AcceptMoney acceptMoney, String msg) {
        cancelProgressDialog();
        if (acceptMoney == null) {
            showShortToast(msg);
        } else {
            // Nothing is opened if the fragment is detached by the time the result arrives.
            if (isDetached()) {
                AppLog.logDebug("fragment is detached");
            } else {
                // The detail activity queries the trade again and shows it as received.
                openTradeDetail();
            }
        }
    }

    /*
     * 载入对方信息
     */
    private void loadCounterparty() {
        // The peer is whichever side is not the current user: if the signed-in user sent the
        // transfer the receiver is fetched, otherwise the sender.
        final String peerId = TYIMClient.getService(UserService.class).getCurrentUserId().equals(tradeStatus.getData().getFromUserId()) ?
                tradeStatus.getData().getToUserId() :
                tradeStatus.getData().getFromUserId();
        TYIMClient.getService(UserService.class).fetchUserInfo(peerId).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                onUserInfoLoaded((TYIMUserInfo) param);
            }

            public void onUserInfoLoaded(TYIMUserInfo userInfo) {
                counterpartyName = userInfo.userName;
                dismissPasswordDialog();
            }


            @Override
            public void onFailure(int code) {
                // A failed or thrown lookup passes its code or message to showError and leaves
                // with back(), so the trade is never drawn without a name.
                showError("" + code);
                back();
            }

            @Override
            public void onException(Throwable exception) {
                showError(exception.getMessage());
                back();
            }
        });
    }
}
