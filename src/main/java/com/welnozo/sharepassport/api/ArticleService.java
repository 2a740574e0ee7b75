/*
 * Retrofit declarations for the article endpoints: image upload, creation, accuse types, deletion
 * and reporting. Upload and create return a Call that the caller executes or enqueues, while the
 * rest return RxJava Observables.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.article.AccuseType;
import com.welnozo.sharepassport.entity.article.ArticleImage;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ArticleService {

    /**
     * Sent as multipart. The part name carries its own filename, so the server receives the image
     * as a file upload.
     */
    @Multipart
    @POST("api/article/uploadImage")
    Call<ApiBody<List<ArticleImage>>> uploadImage(@Part("tempId") long tempId, @Part("imageId") int imageId,
                                                  @Part("imageFile\"; filename=\"image.jpg") RequestBody image);

    /**
     * Form-encoded POST; Retrofit sends the long and boolean arguments as their string forms.
     */
    @FormUrlEncoded
    @POST("api/article/create")
    Call<ApiBody> createArticle(@Field("tempId") long tempId, @Field("isOriginal") boolean isOrigin, @Field("forwardFrom") String forwardFrom,
                                                         @Field("title") String Title, @Field("summary") String summary, @Field("content") String content);

    /**
     * Plain GET with no parameters; the reply wraps a list of accuse types in ApiBody.
     */
    @GET("api/article/getAccuseType")
    Observable<ApiBody<List<AccuseType>>> getAccuseTypes();

    @FormUrlEncoded
    @POST("api/article/delete")
    Observable<ApiBody> deleteArticle(@Field("articleId") String articleId);

    @FormUrlEncoded
    @POST("api/article/accuse")
    Observable<ApiBody<List<AccuseType>>> accuseArticle(@Field("articleId") String articleId, @Field("accuseTypeId") int accuseTypeId,
                                                        @Field("accuseContent") String accuseContent);
}
