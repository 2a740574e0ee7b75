/*
 * Declares calls under api/share/user for the signed-in user: fetching the user and its app list,
 * updating the name or description, and uploading a background image or another file part.
 * updateUserName and updateUserDescription post to the same update path and differ only in the
 * single part they send. updateUserWithMultipart posts there as well, with a part the caller
 * builds. getCurrentUser and update also appear in ShareUserApi under the same paths.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserInfoApi {
    String userInfoBasePath = "api/share/user/";

    @GET(userInfoBasePath + "getCurrentUser")
    Observable<ApiBody<List<AllInfo>>> getCurrentUser();

    @Multipart
    @POST(userInfoBasePath + "update")
    Observable<ApiBody<List<UserBean>>> updateUserName(@Part("userName") RequestBody userName);

    @Multipart
    @POST(userInfoBasePath + "update")
    Observable<ApiBody<List<UserBean>>> updateUserDescription(@Part("description") RequestBody userDescription);

    /**
     * The unnamed MultipartBody.Part supplies its own form name and filename, so the caller
     * decides both.
     */
    @POST(userInfoBasePath + "uploadBackgroundImg")
    @Multipart
    Observable<ApiBody<List<UserBean>>> uploadBackgroundImage(@Part MultipartBody.Part file);

    @GET(userInfoBasePath + "getCurrentUserAppList")
    Observable<ApiBody<List<AppService>>> getCurrentUserAppList();

    @POST(userInfoBasePath + "update")
    @Multipart
    Observable<ApiBody<List<UserBean>>> updateUserWithMultipart(@Part MultipartBody.Part file);
}
