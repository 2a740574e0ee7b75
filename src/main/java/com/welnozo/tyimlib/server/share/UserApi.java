/*
 * Declares the Retrofit endpoints under the user path prefix. They fetch the current user and
 * their app list, look up users by id, switch the active user, follow and unfollow, and list all
 * users and followed users. Most return RxJava Observables of ApiBody. A few repeat an endpoint as
 * a Call with the same path and parameters, for synchronous execute or callback-based enqueue.
 */
package com.welnozo.tyimlib.server.share;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;
import com.welnozo.tyimlib.server.entity.user.AppInfo;
import com.welnozo.tyimlib.server.entity.user.IdBean;
import com.welnozo.tyimlib.server.entity.user.UserBean;
import com.welnozo.tyimlib.server.entity.user.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface UserApi {

    /**
     * The current user and switchUser both return a list of AllInfo, so the same handling fits
     * either response.
     */
    @GET(ShareConstants.PathPrefixes.USER_PATH + "getCurrentUser")
    Observable<ApiBody<List<AllInfo>>> getCurrentUser();

    // 查询用户信息
    @POST(ShareConstants.PathPrefixes.USER_PATH + "requestUserInfo")
    Observable<ApiBody<List<UserBean>>> requestUserInfo(@Body IdBean idBean);

    @FormUrlEncoded
    @POST(ShareConstants.PathPrefixes.USER_PATH + "switchUser")
    Observable<ApiBody<List<AllInfo>>> switchUser(@Field(ShareConstants.QueryKeys.USER_ID_KEY) String userId);

    //--------------------------------
    @GET(ShareConstants.PathPrefixes.USER_PATH + "getCurrentUser")
    Call<ApiBody<List<AllInfo>>> getCurrentUserCall();

    /**
     * This is the Call form of requestUserInfo, posting the same IdBean body to the same path.
     */
    @POST(ShareConstants.PathPrefixes.USER_PATH + "requestUserInfo")
    Call<ApiBody<List<UserBean>>> requestUserInfoCall(@Body IdBean idBean);

    //关注用户
    @FormUrlEncoded
    @POST(ShareConstants.PathPrefixes.USER_PATH + "follow")
    Observable<ApiBody<List<UserBean>>> followUser(@Field(ShareConstants.QueryKeys.USER_ID_KEY) String userId);

    //获取用户的应用列表
    @GET(ShareConstants.PathPrefixes.USER_PATH + "getCurrentUserAppList")
    Observable<ApiBody<List<AppInfo>>> getCurrentUserAppList();

    //取消用户的关注
    @FormUrlEncoded
    @POST(ShareConstants.PathPrefixes.USER_PATH + "unfollow")
    Observable<ApiBody> unfollowUser(@Field(ShareConstants.QueryKeys.USER_ID_KEY) String userId);

    //获取所有用户列表
    @GET(ShareConstants.PathPrefixes.USER_PATH + "getUserList")
    Observable<ApiBody<List<UserInfo>>> getUserList();

    //获取关注用户列表
    @GET(ShareConstants.PathPrefixes.USER_PATH + "requestMyFollowingList")
    Observable<ApiBody<List<String>>> getMyFollowingList();

    //--------------------------------
    @GET(ShareConstants.PathPrefixes.USER_PATH + "requestMyFollowingList")
    Call<ApiBody<List<String>>> getMyFollowingListCall();

    //获取关注用户的详细信息列表
    @GET(ShareConstants.PathPrefixes.USER_PATH + "requestMyFollowingListDetail")
    Observable<ApiBody<List<UserBean>>> getMyFollowingListDetail();

}
