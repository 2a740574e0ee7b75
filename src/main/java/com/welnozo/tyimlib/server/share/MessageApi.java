package com.welnozo.tyimlib.server.share;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.IdBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.c_2;

public interface MessageApi {

    /**
     * Query names come from ShareConstants.QueryKeys. Renaming a key changes the request the
     * server receives.
     */
    @GET(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestUserMessages")
    c_2<ApiBody> getUserMessages(@Query(ShareConstants.QueryKeys.START_KEY) long start, @Query(ShareConstants.QueryKeys.END_KEY) long end);

    /**
     * This is the same endpoint as getAllSystemMessagesCall. Both send the IdBean as the JSON
     * request body.
     */
    @POST(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestAllSystemMessages")
    c_2<ApiBody> getAllSystemMessages(@Body IdBean idBean);

    // 分享广播
    @GET(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestShareGenericMessages")
    c_2<ApiBody> getShareGenericMessages(@Query(ShareConstants.QueryKeys.USER_ID_KEY) String userId, @Query(ShareConstants.QueryKeys.START_KEY) long start, @Query(ShareConstants.QueryKeys.END_KEY) long end);

    //--------------------------------
    @POST(ShareConstants.PathPrefixes.MESSAGE_PATH + "requestAllSystemMessages")
    Call<ApiBody> getAllSystemMessagesCall(@Body IdBean idBean);

}
