/*
 * Declares the three payment-password calls: modify, check and set. Each posts its bean as the
 * request body and answers with PayApiBody through an Observable.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.pay.ModifyPasswordBean;
import com.welnozo.sharepassport.entity.pay.PayApiBody;
import com.welnozo.sharepassport.entity.pay.PayCheckPasswordBean;
import com.welnozo.sharepassport.entity.pay.PayPasswordBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PayPasswordApi {
    String baseUrl = "http://203.0.113.10:7080/";
    /**
     * Shared prefix for all three endpoints; with no leading slash, the paths append to the base
     * URL's own path.
     */
    String moneyPasswordPath = "api/money/password";

    @POST(moneyPasswordPath + "/modify")
    Observable<PayApiBody> modifyPayPassword(@Body ModifyPasswordBean payPassword);

    @POST(moneyPasswordPath + "/check")
    Observable<PayApiBody> checkPayPassword(@Body PayCheckPasswordBean payPassword);

    @POST(moneyPasswordPath  + "/set")
    Observable<PayApiBody> setPayPassword(@Body PayPasswordBean payPassword);
}
