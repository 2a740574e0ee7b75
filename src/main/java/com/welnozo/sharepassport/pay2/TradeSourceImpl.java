/*
 * Queries one transaction through PayService: fetchTradeStatus reads its status, and
 * fetchAcceptMoney calls acceptMoney for it. The PaymentModel calls are inherited from
 * PayRemoteSourceImpl.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.payment.PaymentContract.ReceiveMoneyModel;
import com.welnozo.sharepassport.entity.pay.AcceptMoney;
import com.welnozo.sharepassport.entity.pay.PreAccptMoney;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class TradeSourceImpl extends PayRemoteSourceImpl implements ReceiveMoneyModel {

    @Override
    public Observable<TradeStatus> fetchTradeStatus(String transactionId) {
        // The transaction id goes to getTradeStatus as a bare argument, with no bean around it.
        return RxService.createApi(com.welnozo.sharepassport.api.PayService.class)
                .getTradeStatus(transactionId)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<ApiBody<List<AcceptMoney>>> fetchAcceptMoney(String transactionId) {
        PreAccptMoney preAccptMoney = new PreAccptMoney();
        // The same id travels here inside PreAccptMoney as its tradeNo field.
        preAccptMoney.tradeNo = transactionId;
        return RxService.createApi(com.welnozo.sharepassport.api.PayService.class)
                .acceptMoney(preAccptMoney)
                .compose(RxHelper.schedulerIoToUi());
    }
}
