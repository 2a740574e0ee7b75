/*
 * Turns fee and transfer arguments into request beans for PayService. requestFee asks for the fee
 * on a given amount, and requestPostMoney posts a transfer that carries a fee. Both results pass
 * through RxHelper.schedulerIoToUi() before they are returned, and the PaymentModel requests are
 * inherited unchanged from PayRemoteSourceImpl.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.payment.PaymentContract.MoneyModel;
import com.welnozo.sharepassport.entity.pay.Fee;
import com.welnozo.sharepassport.entity.pay.PostMoney;
import com.welnozo.sharepassport.entity.pay.PreFee;
import com.welnozo.sharepassport.entity.pay.PrePostMoney;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class FeeSourceImpl extends PayRemoteSourceImpl implements MoneyModel {

    @Override
    public Observable<Fee> requestFee(String platformId, String coinId, double transferMoney) {
        PreFee preFee = new PreFee();
        preFee.platformId = platformId;
        preFee.coinId = coinId;
        preFee.amount = transferMoney;
        return RxService.createApi(com.welnozo.sharepassport.api.PayService.class)
                .askFee(preFee)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<ApiBody<List<PostMoney>>> requestPostMoney(String platformId, String coinId, double amount, double fee, String toUserId, String openId, long timestamp) {
        // The fee is taken from the caller, not looked up here, so any fee from requestFee has to
        // be passed back in by the caller.
        PrePostMoney prePostMoney = new PrePostMoney();
        prePostMoney.platformId = platformId;
        prePostMoney.amount = amount;
        prePostMoney.coinId = coinId;
        prePostMoney.fee = fee;
        prePostMoney.toUserId = toUserId;
        // openId is stored in the bean's text field rather than in a field of its own.
        prePostMoney.text = openId;
        return RxService.createApi(com.welnozo.sharepassport.api.PayService.class)
                .postMoney(prePostMoney)
                .compose(RxHelper.schedulerIoToUi());
    }
}
