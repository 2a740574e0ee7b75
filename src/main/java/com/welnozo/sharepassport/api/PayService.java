/*
 * Retrofit declarations for goods, orders and money operations, with query keys kept as string
 * constants. Requests are sent as JSON bodies, form fields, path segments or query maps, and every
 * call returns an RxJava Observable. Paths with and without a leading slash are mixed, which
 * changes how each one resolves against the base URL.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.pay.AcceptMoney;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.Fee;
import com.welnozo.sharepassport.entity.pay.Good;
import com.welnozo.sharepassport.entity.pay.OrderMessage;
import com.welnozo.sharepassport.entity.pay.PayMessage;
import com.welnozo.sharepassport.entity.pay.PostMoney;
import com.welnozo.sharepassport.entity.pay.PreAccptMoney;
import com.welnozo.sharepassport.entity.pay.PreFee;
import com.welnozo.sharepassport.entity.pay.PrePostMoney;
import com.welnozo.sharepassport.entity.pay.RequestByPlatformId;
import com.welnozo.sharepassport.entity.pay.TradeHistoryEntity;
import com.welnozo.sharepassport.entity.pay.TradeList;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.sharepassport.entity.pay.UnbindEntity;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PayService {

    String goodId = "GoodId";
    String goodName = "GoodName";
    String goodCount = "GoodCount";
    String requestTime = "RequestTime";
    String nonceStr = "NonceStr";

    /**
     * Query keys used by listBoughtOrders.
     */
    String endTradeNo = "endTradeNo";
    String uuid = "UUID";

    String platformId = "platformId";

    String coinId = "coinId";
    String amount = "amount";
    String fee = "fee";

    String toUserId = "toUserId";
    String text = "text";
    String expireTime = "expireTime";

    /**
     * Paths without a leading slash resolve under the base URL's path. Those with one, such as
     * /api/money/unbind, resolve from the host root.
     */
    @GET("pay/list")
    Observable<List<Good>> listGoods();

    @GET("pay/bought")
    Observable<TradeList<OrderMessage>> listBoughtOrders(@Query(PayService.uuid) String uuid, @Query(PayService.endTradeNo) String endTradeNo);

    /**
     * {OutTradeNo} is replaced by the argument, URL-encoded.
     */
    @GET("pay/bought/{OutTradeNo}")
    Observable<OrderMessage> getBoughtOrder(@Path("OutTradeNo") String outTradeNo);

    @GET("pay/list/{id}")
    Observable<Good> getGood(@Path("id") String goodId);

    /**
     * The map is serialized by the configured converter as the request body.
     */
    @POST("pay/buy")
    Observable<PayMessage> buyGood(@Body Map<String, Object> stringObjectMap);

    @POST("/api/money/unbind")
    Observable<UnbindEntity> unbindPlatform(@Body RequestByPlatformId requestByPlatformId);

    @GET("api/money/password/check")
    Observable<MoneyPwdStatus> checkMoneyPassword();

    @POST("/api/money/askfee")
    Observable<Fee> askFee(@Body PreFee preFee);

    /**
     * Same path as postMoneyForm; this call sends a serialized body, while that one sends form
     * fields.
     */
    @POST("/api/money/transaction/postMoney")
    Observable<ApiBody<List<PostMoney>>> postMoney(@Body PrePostMoney prePostMoney);

    @POST("/api/money/transaction/acceptMoney")
    Observable<ApiBody<List<AcceptMoney>>> acceptMoney(@Body PreAccptMoney preAccptMoney);

    /**
     * Each map entry becomes a form field, with the value's toString; Retrofit throws on a null
     * key or value.
     */
    @FormUrlEncoded
    @POST("/api/money/transaction/postMoney")
    Observable<PostMoney> postMoneyForm(@FieldMap Map<String, Object> params);

    @GET("api/money/asset/bind")
    Observable<ApiBody<List<BindAsset>>> bindAssets();

    /**
     * tradeNo is passed as a single query parameter.
     */
    @GET("/api/money/transaction/tradeStatus")
    Observable<TradeStatus> getTradeStatus(@Query("tradeNo")String tradeNo);

    /**
     * Each map entry becomes a query parameter, and a null key or value makes Retrofit throw.
     */
    @GET("/api/money/transaction/tradeHistory")
    Observable<TradeHistoryEntity> getTradeHistory(@QueryMap Map<String, Object> map);

}
