/*
 * Creates purchase orders and reads bought orders through PayService. requestPayment signs the
 * order fields with a fresh nonce and sends them together with the signature. queryPayOrder just
 * forwards the uuid.
 */
package com.welnozo.sharepassport.data.usercenter;

import com.welnozo.sharepassport.api.PayService;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.pay.OrderMessage;
import com.welnozo.sharepassport.entity.pay.PayMessage;
import com.ui.MyUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * 支付订单数据源
 */
public class PayRemote implements UserCenterContract.PayOrderModel {

    /**
     * 请求支付
     * @param uuid 客户UUID
     * @param goodId 商品Id
     * @param goodCount 商品数量
     * @param requestTime 请求时间
     * @return {@link PayMessage}
     */
    @Override
    public Observable<PayMessage> requestPayment(String uuid, int goodId, int goodCount, long requestTime) {
        // A random UUID with its hyphens removed and upper-cased gives a 32-character hex nonce.
        // The same value has to go into both the signed map and the sent map.
        String nonceStr = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String signature;
        {
            // TreeMap keeps keys in natural string order (GoodCount, GoodId, NonceStr,
            // RequestTime, UUID), so iteration order does not depend on insertion order.
            Map<String, String> params = new TreeMap<>();
            params.put("UUID", uuid);
            params.put("GoodId", String.valueOf(goodId));
            params.put("GoodCount", String.valueOf(goodCount));
            params.put("RequestTime", String.valueOf(requestTime));
            params.put("NonceStr", nonceStr);
            signature = MyUtils.mSignatureAlgorithm(params);
        }

        // The sent map carries the same values with their numeric types, plus Sign. Each value
        // must render to the same string that was signed, or the signature would not correspond to
        // the sent fields.
        Map<String, Object> params = new TreeMap<>();
        params.put("UUID", uuid);
        params.put("GoodId", goodId);
        params.put("GoodCount", goodCount);
        params.put("RequestTime", requestTime);
        params.put("NonceStr", nonceStr);
        params.put("Sign", signature);
        return RxService.<PayService>createApi(PayService.class).buyGood(params).compose(RxHelper.<PayMessage>schedulerIoToUi());
    }

    /**
     * 查询支付订单
     * @param uuid 客户uuid
     * @return {@link OrderMessage}
     */
    @Override
    public Observable<OrderMessage> queryPayOrder(String uuid) {
        return RxService.<PayService>createApi(PayService.class).getBoughtOrder(uuid).compose(RxHelper.<OrderMessage>schedulerIoToUi());
    }
}
