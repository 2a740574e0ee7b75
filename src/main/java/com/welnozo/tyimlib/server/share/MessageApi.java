/*
 * Declares Retrofit endpoints under the message path prefix, all returning RxJava Observables of a
 * raw ApiBody except the last. That last one repeats the system-message request as a Call, for
 * execute or enqueue use.
 */
package com.welnozo.tyimlib.server.share;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.IdBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageApi {

    /**
     * Sends the range as query parameters, for example requestUserMessages?start=0&end=20.
     */
    @GET(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestUserMessages")
    Observable<ApiBody> getUserMessages(@Query(ShareConstants.QueryKeys.START_KEY) long start, @Query(ShareConstants.QueryKeys.END_KEY) long end);

    /**
     * The IdBean is written as the request body by whatever converter the Retrofit instance uses.
     */
    @POST(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestAllSystemMessages")
    Observable<ApiBody> getAllSystemMessages(@Body IdBean idBean);

    // 分享广播
    @GET(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestShareGenericMessages")
    Observable<ApiBody> getShareGenericMessages(@Query(ShareConstants.QueryKeys.USER_ID_KEY) String userId, @Query(ShareConstants.QueryKeys.START_KEY) long start, @Query(ShareConstants.QueryKeys.END_KEY) long end);

    //--------------------------------
    @POST(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestAllSystemMessages")
    Call<ApiBody> getAllSystemMessagesCall(@Body IdBean idBean);

}
