/*
 * Declares the third-party authorization calls: a GET for a developer's details and a form POST
 * that submits the user's authorization, both returning BaseOldApiBody through Observables. The
 * Appkey, Address and Sign keys are taken from UserAccountApi constants, so both interfaces send
 * the same key names.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ThirdPartAuthApi {

    String stateParam = "State";
    String thirdpartAppkeyParam = "ThirdpartAppkey";
    String randomCodeParam = "RandomCode";
    String userEntityIdParam = "UserEntityId";

    /**
     * Retrofit drops any query value passed as null from the URL instead of sending it empty.
     */
    @GET("api/DeveloperDetail")
    Observable<BaseOldApiBody<ThirdPartInfo>> getDeveloperDetail(
            @Query(UserAccountApi.appkeyParam) String appkey,
            @Query(stateParam) String state,
            @Query(UserAccountApi.addressParam) String address,
            @Query(thirdpartAppkeyParam) String thirdpartAppkey,
            @Query(UserAccountApi.signParam) String sign
    );

    @POST("Api/UserAuthorizationPro")
    @FormUrlEncoded
    Observable<BaseOldApiBody<UserAuthorizationPro>> submitUserAuthorization(
            @Field(randomCodeParam) String randomCode,
            @Field(UserAccountApi.addressParam) String address,
            @Field(userEntityIdParam) String userEntityId,
            @Field(UserAccountApi.appkeyParam) String appkey,
            @Field(UserAccountApi.signParam) String sign
    );
}
