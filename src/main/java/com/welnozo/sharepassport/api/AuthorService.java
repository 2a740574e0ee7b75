/*
 * Declares one Retrofit call for developer details, with its query keys kept as string constants
 * so the annotations can refer to them.
 */
package com.welnozo.sharepassport.api;

import com.entity.AuthorLogin;
import com.welnozo.sharepassport.entity.BaseOldApiBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AuthorService {
    /**
     * Compile-time constants, which annotation values require.
     */
    String appkey = "Appkey";
    String state = "State";
    String address = "Address";
    String thirdpartAppkey = "ThirdpartAppkey";
    String sign = "Sign";
    String errorCode = "ErrorCode";
    String errorMsg = "ErrorMsg";
    String code = "Code";

    /**
     * The leading slash resolves this path against the host root, ignoring any path in the base
     * URL.
     */
    @GET("/Api/DeveloperDetail")
    Observable<BaseOldApiBody<AuthorLogin>> getDeveloperDetail(@Query(appkey) String appkeyValue,
                                                               @Query(state) String stateValue,
                                                               @Query(address) String addressValue,
                                                               @Query(thirdpartAppkey) String thirdpartAppkeyValue,
                                                               @Query(sign) String signValue);
}
