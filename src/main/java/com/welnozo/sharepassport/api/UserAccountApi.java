/*
 * Declares a Retrofit service for an account backend. Retrofit generates an implementation whose
 * methods send login, profile, avatar, SMS code and real-name verification requests. Most
 * endpoints take an Appkey and a Sign with a mobile number or Address and return a BaseOldApiBody.
 * Login and register post lower-case fields and return the whole HTTP Response around an ApiBody.
 * Methods returning Call send when the caller executes or enqueues them, and those returning an
 * RxJava Observable send on subscription. The constants are shared as header, query, field and
 * part names so every request spells its keys the same way.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.common.AvatarData;
import com.welnozo.sharepassport.entity.user.BaseNewApiBody;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.CertificationState;
import com.welnozo.sharepassport.entity.user.PrivacyInfo;
import com.welnozo.tyimlib.server.entity.ApiBody;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UserAccountApi {
    /**
     * This is a relative path. Paths beginning with "/" replace the base URL's path, but "api/"
     * plus a name resolves under the base URL's own path. So the two styles reach different URLs
     * when the base URL has a path.
     */
    String apiBasePath = "api/";

    /**
     * Callers pass the value per request, so the same GET can use or bypass any HTTP cache
     * configured on the client.
     */
    String cacheControlHeader = "Cache-Control";
    String appkeyParam = "Appkey";
    String addressParam = "Address";
    String mobileParam = "Mobile";
    String passwordParam = "Password";
    String signParam = "Sign";
    String nikeNameParam = "NikeName";
    // The part name carries a filename so the body is sent as a file upload
    String headPicturePathParam = "FilePath + ImageName\"; filename=\"HeadPicture.png";
    String imgBase64Param = "imgBase64_NoSign";
    String imgDataParam = "ImgData_NoSign";
    String userNameParam = "UserName";
    String identityNumberParam = "IdentityNumber";

    /**
     * Sends the four values url-encoded in the body. The caller computes Sign, and this method
     * only forwards it.
     */
    @FormUrlEncoded
    @POST("/Api/CustomerLogin")
    Call<BaseOldApiBody<BasicInfo>> customerLogin(
            @Field(appkeyParam) String appkey,
            @Field(mobileParam) String mobile,
            @Field(passwordParam) String password,
            @Field(signParam) String sign
    );

    @GET("/Api/CustomerDetailPerson")
    Observable<BaseOldApiBody<PrivacyInfo>> getCustomerDetailPerson(
            @Header(cacheControlHeader) String cacheControl,
            @Query(appkeyParam) String appkey,
            @Query(addressParam) String address,
            @Query(signParam) String sign
    );

    @FormUrlEncoded
    @POST("/Api/NikeName")
    Call<BaseOldApiBody> updateNikeName(
            @Field(appkeyParam) String appkey,
            @Field(addressParam) String address,
            @Field(signParam) String sign,
            @Field(nikeNameParam) String nikeName
    );

    @Multipart
    @POST(apiBasePath + "IDCardFront")
    Call<BaseOldApiBody> uploadIdCardFront(
            @Part(appkeyParam) RequestBody appkey,
            @Part(addressParam) RequestBody address,
            @Part(signParam) RequestBody sign,
            @Part(imgBase64Param) RequestBody imgData
    );

    /**
     * Identifies the user by Mobile rather than Address and answers with a CertificationState,
     * unlike realNameAuth below.
     */
    @GET("/api/RealNameAuth2")
    Call<BaseOldApiBody<CertificationState>> realNameAuthByMobile(
            @Query(appkeyParam) String appkey,
            @Query(mobileParam) String mobile,
            @Query(signParam) String sign
    );

    @GET(apiBasePath + "RealNameAuth")
    Call<BaseOldApiBody<CertificationInfo>> realNameAuth(
            @Query(appkeyParam) String appkey,
            @Query(addressParam) String address,
            @Query(signParam) String sign
    );

    /**
     * Same request as realNameAuth, but returned as an Observable and with a caller-chosen
     * Cache-Control header.
     */
    @GET(apiBasePath + "RealNameAuth")
    Observable<BaseOldApiBody<CertificationInfo>> realNameAuthWithCacheControl(
            @Header(cacheControlHeader) String cacheControl,
            @Query(appkeyParam) String appkey,
            @Query(addressParam) String address,
            @Query(signParam) String sign
    );

    /**
     * The caller builds the whole FormBody, so field names and their encoding are set outside this
     * interface and no FormUrlEncoded annotation is used.
     */
    @POST("/Api/IdentityCard2")
    Call<BaseOldApiBody<BaseNewApiBody>> submitIdentityCard(
            @Body FormBody body
    );

    @POST("/Api/IDCardFront")
    Call<BaseOldApiBody> identityCardFront(
            @Body FormBody body
    );

    /**
     * Retrofit turns each Part name into the form-data name in that part's Content-Disposition
     * header. This Call variant and the Observable one below post the same four parts.
     */
    @Multipart
    @POST("/Api/HeadPicture")
    Call<BaseOldApiBody<AvatarData>> uploadHeadPictureFormCall(
            @Part(appkeyParam) RequestBody appkey,
            @Part(addressParam) RequestBody address,
            @Part(signParam) RequestBody sign,
            @Part(headPicturePathParam) RequestBody headPicture
    );

    @Multipart
    @POST("/Api/HeadPicture")
    Observable<BaseOldApiBody<AvatarData>> uploadHeadPictureForm(
            @Part(appkeyParam) RequestBody appkey,
            @Part(addressParam) RequestBody address,
            @Part(signParam) RequestBody sign,
            @Part(headPicturePathParam) RequestBody headPicture
    );

    /**
     * Takes a fully built MultipartBody, so the caller chooses the part names and headers. No
     * Multipart annotation is needed when the whole body is passed.
     */
    @POST("/Api/HeadPicture")
    Observable<BaseOldApiBody<AvatarData>> uploadHeadPicture(
            @Body MultipartBody body
    );

    /**
     * The "Type" key is written inline rather than taken from a shared constant.
     */
    @FormUrlEncoded
    @POST("/Api/SendSMSCode")
    Observable<BaseOldApiBody> sendSmsCode(
            @Field(mobileParam) String mobile,
            @Field("Type") String type,
            @Field(appkeyParam) String appkey,
            @Field(signParam) String sign
    );

    /**
     * Second login step; the answer's Set-Cookie starts the session that the cookie jar keeps.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<Response<ApiBody<BasicInfo>>> login(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("clientId") String clientId,
            @Field("deviceName") String deviceName,
            @Field("operatorAddress") String operatorAddress,
            @Field("code") String code
    );

    /**
     * Creates the account of the register screens with the SMS code and logs it in.
     */
    @FormUrlEncoded
    @POST("/api/user/register")
    Observable<Response<ApiBody<BasicInfo>>> register(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("code") String code,
            @Field("clientId") String clientId,
            @Field("deviceName") String deviceName
    );
}
