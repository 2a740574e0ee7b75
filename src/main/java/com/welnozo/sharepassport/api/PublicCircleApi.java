/*
 * Describes the message-push endpoints for public circles and their articles: listing, creating
 * and updating circles, removing them, uploading article pictures, publishing articles and
 * deleting them. Nearly every call is a multipart POST whose first part is the uuid body. The part
 * names are kept as constants so every method spells them the same way. Several methods target one
 * server path, updatePublicCircle.do or getPublicCircleList.do, and differ only in which parts
 * they send or in returning a Call rather than an Observable.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.entity.BaseMsgPushApiBody;
import com.welnozo.sharepassport.entity.article.ArticlePictureBody;
import com.welnozo.sharepassport.entity.circle.PublicCircle;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface PublicCircleApi {
    /**
     * No leading slash, so Retrofit appends these paths to the base URL's path instead of
     * replacing it.
     */
    String messagePushBasePath = "MessagePush/api/";

    String uuidPart = "uuid";
    String publicCircleIdPart = "PublicCircleId";
    String publicCircleNamePart = "PublicCircleName";
    // The part name carries a filename so the body is sent as a file upload
    String publicCirclePicPart = "PublicCirclePic\"; filename=\"header.jpg";
    String publicCircleAdminIdPart = "PublicCircleAdminId";
    String descriptionPart = "Description";
    String startCodePart = "StartCode";
    String upOrDownPart = "UpOrDown";
    String tmpIdPart = "TmpId";
    String msgTitlePart = "MsgTitle";
    String msgAbstractPart = "MsgAbstract";
    String contentTxtPart = "ContentTxt";
    String picIdPart = "PicId";
    /**
     * Retrofit writes this part's header as form-data; name="PicFile"; filename="header.jpg", so
     * every picture goes up under that one filename whatever its source.
     */
    String picFilePart = "PicFile\"; filename=\"header.jpg";
    String isOriginalPart = "IsOriginal";
    String forwardFromPart = "ForwardFrom";
    String articleIdListPart = "ArticleIdList";

    /**
     * publicCircleId, tmpId and picId are not RequestBody, so Retrofit turns them into part bodies
     * through the converter it was built with; the RequestBody parts are sent as given.
     */
    @Multipart
    @POST(messagePushBasePath + "uploadPic.do")
    Call<ArticlePictureBody> uploadPicture(@Part(uuidPart) RequestBody desId, @Part(publicCircleIdPart) String publicCircleId,
            @Part(tmpIdPart) long tmpId, @Part(picIdPart) int picId, @Part(picFilePart) RequestBody picBody);

    @Multipart
    @POST(messagePushBasePath + "publishArticle.do")
    Call<BaseMsgPushApiBody> publishArticle(@Part(uuidPart) RequestBody desId, @Part(publicCircleIdPart) String publicCircleId,
            @Part(tmpIdPart) long articleTmpId, @Part(msgTitlePart) RequestBody title, @Part(msgAbstractPart) RequestBody abstractTxt,
            @Part(isOriginalPart) int isOriginal, @Part(forwardFromPart) RequestBody forwardFromPublicCircleId,
            @Part(contentTxtPart) RequestBody contentTxt);

    /**
     * Plain GET without the messagePushBasePath prefix, so it resolves straight against the base
     * URL.
     */
    @GET("permitCheck")
    Call<BaseMsgPushApiBody> checkPermit();

    @Multipart
    @POST(messagePushBasePath + "removePublicCircle.do")
    Observable<BaseMsgPushApiBody> removePublicCircle(@Part(uuidPart) RequestBody desId,
            @Part(publicCircleIdPart) String publicCircleId);

    /**
     * All ids go in one ArticleIdList part, as a single string.
     */
    @Multipart
    @POST(messagePushBasePath + "deleteArticle.do")
    Observable<BaseMsgPushApiBody> deleteArticle(@Part(uuidPart) RequestBody desId, @Part(publicCircleIdPart) String publicCircleId,
            @Part(articleIdListPart) String articleIdList);

    /**
     * Shares updatePublicCircle.do with the name, description and picture updates; only the
     * PublicCircleAdminId part sets it apart.
     */
    @Multipart
    @POST(messagePushBasePath + "updatePublicCircle.do")
    Observable<BaseMsgPushApiBody> updatePublicCircleAdmin(@Part(uuidPart) RequestBody desId,
            @Part(publicCircleIdPart) String publicCircleId, @Part(publicCircleAdminIdPart) RequestBody userId);

    /**
     * getPublicCircleListPaged posts the same three parts to the same path but returns a Call to
     * run directly instead of an Observable.
     */
    @Multipart
    @POST(messagePushBasePath + "getPublicCircleList.do")
    Observable<BaseMsgPushApiBody<List<PublicCircle>>> getPublicCircleList(@Part(uuidPart) RequestBody desId,
            @Part(startCodePart) RequestBody startCode, @Part(upOrDownPart) RequestBody upOrDown);

    /**
     * The picture goes under publicCirclePicPart, so it is uploaded with the filename header.jpg,
     * the same as in updatePublicCirclePic.
     */
    @Multipart
    @POST(messagePushBasePath + "createPublicCircle.do")
    Observable<BaseMsgPushApiBody<List<PublicCircle>>> createPublicCircle(@Part(uuidPart) RequestBody desId,
            @Part(publicCircleNamePart) RequestBody publicCircleName, @Part(descriptionPart) RequestBody description,
            @Part(publicCircleAdminIdPart) RequestBody publicCircleAdminId, @Part(publicCirclePicPart) RequestBody imgFile);

    @Multipart
    @POST(messagePushBasePath + "updatePublicCircle.do")
    Call<BaseMsgPushApiBody> updatePublicCircleName(@Part(uuidPart) RequestBody desId,
            @Part(publicCircleIdPart) String publicCircleId, @Part(publicCircleNamePart) RequestBody publicCircleName);

    @Multipart
    @POST(messagePushBasePath + "getPublicCircleList.do")
    Call<BaseMsgPushApiBody<List<PublicCircle>>> getPublicCircleListPaged(@Part(uuidPart) RequestBody desId,
            @Part(startCodePart) RequestBody startCode, @Part(upOrDownPart) RequestBody upOrDown);

    @Multipart
    @POST(messagePushBasePath + "updatePublicCircle.do")
    Call<BaseMsgPushApiBody> updatePublicCircleDescription(@Part(uuidPart) RequestBody desId,
            @Part(publicCircleIdPart) String publicCircleId, @Part(descriptionPart) RequestBody description);

    @Multipart
    @POST(messagePushBasePath + "updatePublicCircle.do")
    Call<BaseMsgPushApiBody> updatePublicCirclePic(@Part(uuidPart) RequestBody desId,
            @Part(publicCircleIdPart) String publicCircleId, @Part(publicCirclePicPart) RequestBody imgFile);
}
