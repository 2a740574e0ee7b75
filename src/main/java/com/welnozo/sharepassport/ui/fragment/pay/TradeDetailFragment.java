/*
 * Shows the outcome of a transfer: who it was for, its amount and coin, its timestamps, and
 * whether it is waiting, timed out, failed or received. If the inherited tradeStatus is already
 * there when initView runs, the peer's name is fetched at once. Otherwise the presenter is asked
 * for the trade by its tradeNo argument and answers through showTradeStatus, which stores the
 * trade and then fetches the name. Each path ends in the user-info callback, which sets peerName
 * and calls dismissPasswordDialog to draw the views and close the progress dialog.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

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

import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

/**
 * 转账交易详情
 */
public class TradeDetailFragment extends BaseTradeFragment<TradeStatusPresenter, TradeSourceImpl> implements PaymentContract.ReceiveMoneyView {

    /**
     * Name of the other party from the user service, or "您" once resolvePeerName finds that the
     * current user is the receiver.
     */
    private String peerName;
    @BindView(R.id.iv_notice_icon)
    ScaleRoundedImageView noticeLogoView;
    @BindView(R.id.tv_receive_status)
    ScaleTextView receiveStatusView;
    @BindView(R.id.tv_platform_name)
    ScaleTextView platNameView;
    @BindView(R.id.tv_acount)
    ScaleTextView acountView;
    @BindView(R.id.tv_not_receive_tip)
    ScaleTextView notReciveTipView;
    @BindView(R.id.accept_time)
    ScaleTextView acceptTimeView;
    @BindView(R.id.tv_create_time)
    ScaleTextView createTimeView;
    @BindView(R.id.tv_trade_no)
    ScaleTextView tradeNoView;

    public TradeDetailFragment() {
    }

    public static TradeDetailFragment newInstance(Bundle args) {
        TradeDetailFragment fragment = new TradeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_transfer_trade_detail_status;
    }

    @Override
    protected void initView() {
        super.initView();

        AppLog.logError("  -------------->>" + tradeStatus);
        if (tradeStatus != null) {
            loadPeerInfo();
        } else {
            // Without a stored trade, the screen depends on a "tradeNo" argument, so the arguments
            // bundle must be present.
            String tradeNo = getArguments().getString("tradeNo");
            mPresenter.confirmTrade(tradeNo);
            // The dialog stays up through both the status query and the name fetch, and closes in
            // dismissPasswordDialog or when an error is reported.
            showProgressDialog(getString(R.string.string_loading_text));
        }
    }

    /**
     * Draws the trade from the inherited status and tradeStatus. A status outside 0 to 4 leaves
     * the icon, status text and accept time as the layout defines them.
     */
    private void dismissPasswordDialog() {
        cancelProgressDialog();
        // 0, 1: waiting; 2: timed out; 3: failed; 4: received
        switch (status) {
            case 0:
            case 1:
                noticeLogoView.setImageResource(R.drawable.icon_transfer_wait);
                receiveStatusView.setText("等待 " + resolvePeerName() + " 接收");
                // There is no accept time to show before the trade is received, so the row is
                // hidden in each non-received case.
                acceptTimeView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                receiveStatusView.setText(resolvePeerName() + "未接收，已超时被退回");
                noticeLogoView.setImageResource(R.drawable.icon__transfer_timeout);
                acceptTimeView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                noticeLogoView.setImageResource(R.drawable.icon__transfer_timeout);
                receiveStatusView.setText(resolvePeerName() + "交易失败，已被退回");
                acceptTimeView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                receiveStatusView.setText(resolvePeerName() + "已经收款");
                notReciveTipView.setVisibility(View.INVISIBLE);
                noticeLogoView.setImageResource(R.drawable.icon_transfer_ok);
                break;
        }

        double acount = tradeStatus.getData().getAmount();
        acountView.setText(NumberFormatter.formatAmount(acount));

        String platName = tradeStatus.getData().getPlatformName();
        String coinName = tradeStatus.getData().getCoinName();
        String coinId = tradeStatus.getData().getCoinId();
        // A missing coin name becomes empty, so platform P with coin id C reads "P： C" instead of
        // showing null.
        if (coinName == null || coinName.isEmpty())
            coinName = "";

        platNameView.setText(platName + "：" + coinName + " " + coinId);

        long acceptTime = tradeStatus.getData().getAcceptTime();
        // Zero or negative times count as unset and leave the row's layout text unchanged.
        if (acceptTime > 0) {
            acceptTimeView.setText("接收时间：" + DateFormatUtils.formatDateTime(acceptTime));
        }

        long createTime = tradeStatus.getData().getCreateTime();
        if (createTime > 0) {
            createTimeView.setText("转账时间：" + DateFormatUtils.formatDateTime(createTime));
        }

        String tradeNo = tradeStatus.getData().getTradeNo();
        tradeNoView.setText("账单号：" + tradeNo);
    }

    /**
     * Only the receiver is checked. When the current user is the receiver, this returns "您" and
     * also stores it in peerName; otherwise it returns the name fetched in loadPeerInfo. A
     * received trade seen by its receiver therefore reads "您已经收款".
     */
    private String resolvePeerName() {
        final String peerId = tradeStatus.getData().getToUserId();
        String myUserId = TYIMClient.getService(UserService.class).getCurrentUserId();
        if (myUserId.equals(peerId)) {
            peerName = "您";
        }
        return peerName;
    }

    @Override
    public void showError(String errorMsg) {
        showLongToast(errorMsg);
    }

    @Override
    public void showTradeStatus(TradeStatus tradeStatus, String msg) {
        // A result that arrives after the fragment is detached is logged and dropped.
        if (isDetached()) {
            AppLog.logDebug("{fragment is detach}");
        } else {
            if (msg != null && !msg.isEmpty()) {
                cancelProgressDialog();
                showShortToast(msg);
            } else if (tradeStatus != null && tradeStatus.getStatus() == 0) {
                if (isDetached()) {
                    AppLog.logDebug("fragment is detached");
                } else {
                    this.tradeStatus = tradeStatus;
                    status = this.tradeStatus.getData().getStatus();

                    loadPeerInfo();
                }
            } else {
                cancelProgressDialog();
                // On failure, the response's error code is added to the message when there is a
                // response at all.
                showShortToast("查询交易状态失败" + (tradeStatus == null ? "" : "，错误码：" + tradeStatus.getError()));
            }
        }
    }

    @Override
    public void showAcceptMoney(AcceptMoney acceptMoney, String msg) {

    }

    private void loadPeerInfo() {
        // The peer is the receiver when the current user sent the transfer, and the sender
        // otherwise.
        final String peerId = TYIMClient.getService(UserService.class).getCurrentUserId().equals(tradeStatus.getData().getFromUserId()) ?
                tradeStatus.getData().getToUserId() :
                tradeStatus.getData().getFromUserId();

        TYIMClient.getService(UserService.class).fetchUserInfo(peerId).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                onUserInfoLoaded((TYIMUserInfo) param);
            }

            public void onUserInfoLoaded(TYIMUserInfo userInfo) {
                peerName = userInfo.userName;
                dismissPasswordDialog();
            }


            @Override
            public void onFailure(int code) {
                // A failed or thrown lookup shows a long toast and leaves the screen, so the trade
                // is never drawn without a name.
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
