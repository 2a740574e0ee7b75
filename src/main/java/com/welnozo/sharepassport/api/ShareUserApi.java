/*
 * Declares the share-user calls under api/share/user: create from a user name, update from one
 * prebuilt multipart part, and fetch the current user. All of them answer with ApiBody lists of
 * AllInfo through Observables.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ShareUserApi {

    String shareUserPath = "api/share/user";
    String userNamePart = "userName";
    String userLogoPart = "userLogo";

    @Multipart
    @POST(shareUserPath + "/create")
    Observable<ApiBody<List<AllInfo>>> createShareUser(@Part(userNamePart) RequestBody userName);

    @POST(shareUserPath + "/update")
    @Multipart
    Observable<ApiBody<List<AllInfo>>> updateShareUser(@Part MultipartBody.Part file);

    @GET(shareUserPath + "/getCurrentUser")
    Observable<ApiBody<List<AllInfo>>> getCurrentUser();
}
