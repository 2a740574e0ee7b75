/*
 * Retrofit declarations for the circle, article view, blockchain and user search endpoints. Query
 * keys and the circle path prefix are kept as constants so the annotations can share them. Most
 * query calls take a Cache-Control header value from the caller and return RxJava Observables,
 * while the view, protocol and forward calls return a Call.
 */
package com.welnozo.sharepassport.api;

import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.entity.BaseCircleApiBody;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.entity.common.BlockChainInfo;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface CircleService {
    /**
     * Compile-time string constants, so they can be used inside annotation values.
     */
    String uuid = "uuid";
    String start = "start";
    String end = "end";
    String tag = "tag";
    String key = "key";
    String circlePathPrefix = "api/circle/";
    String circleId = "circle_id";
    String articleId = "article_id";
    String messageId = "message_id";

    String ver = "ver";
    String platform = "platform";
    String from = "from";
    String to = "to";

    /*文章的h5视图地址*/
    String articleViewUrl = SharePassportApp.getInstance().getBaseUrl() + "/circle/ArticleView?";
    /*证书的h5视图地址*/
    String certificateViewUrl = SharePassportApp.getInstance().getBaseUrl() + "/circle/CertificateView?";



    /**
     * Call<Void> discards the response body; only the status and headers are available.
     */
    @GET("circle/protocol.html")
    Call<Void> getProtocol();



    /**
     * The uuid argument is sent under the article_id key, together with the version and platform
     * numbers.
     */
    @GET("view/ArticleView")
    Call<Void> getArticleView(@Query(CircleService.articleId) String uuid,
                              @Query(CircleService.ver) int ver,
                              @Query(CircleService.platform) int plarform);

    /**
     * Same query keys as getArticleView, but it targets the certificate view.
     */
    @GET("view/CertificateView")
    Call<Void> getCertificateView(@Query(CircleService.articleId) String uuid,
                                  @Query(CircleService.ver) int ver,
                                  @Query(CircleService.platform) int plarform);

    /**
     * A GET that sends all six values as query parameters; from and to are ints.
     */
    @GET("api/circle/ForwardArticle")
    Call<BaseCircleApiBody> forwardArticle(@Query(CircleService.uuid) String uuid,
                                           @Query(CircleService.circleId) String circleid,
                                           @Query(CircleService.articleId) String articleId,
                                           @Query(CircleService.messageId) String msgId,
                                           @Query(CircleService.from) int from,
                                           @Query(CircleService.to) int to);

    /**
     * The path is joined from circlePathPrefix at compile time. The caller supplies the
     * Cache-Control value, so each call can choose its own caching.
     */
    @GET(CircleService.circlePathPrefix + "BlockchainStat")
    Observable<BlockChainInfo> getBlockchainStat(@Header("Cache-Control") String cacheControl);

    /**
     * start is a long and tag a string, both sent as query parameters.
     */
    @GET(CircleService.circlePathPrefix + "HotNew")
    Observable<CircleArticleInfo> getHotNews(@Header("Cache-Control") String cacheControl,
                                             @Query(CircleService.start) long start,
                                             @Query(CircleService.tag) String tag);

    @GET(CircleService.circlePathPrefix + "Query")
    Observable<CircleArticleInfo> queryCircle(@Header("Cache-Control") String cacheControl,
                                              @Query(CircleService.start) long start,
                                              @Query(CircleService.tag) String tag,
                                              @Query(CircleService.key) String key);

    @GET(CircleService.circlePathPrefix + "CircleStat")
    Observable<CircleInfo> getCircleStat(@Header("Cache-Control") String cacheControl,
                                         @Query(CircleService.circleId) String circleId);

    /**
     * end is sent as a string, while start is a long.
     */
    @GET(CircleService.circlePathPrefix + "CircleMsg2")
    Observable<CircleArticleInfo> getCircleMessages(@Header("Cache-Control") String cacheControl,
                                                    @Query(CircleService.circleId) String circleId,
                                                    @Query(CircleService.start) long start,
                                                    @Query(CircleService.end) String end);

    /**
     * Takes the article uuid with the same start and end keys as the circle message list.
     */
    @GET(CircleService.circlePathPrefix + "ArticleCer")
    Observable<CircleArticleInfo> getArticleCertificate(@Header("Cache-Control") String cacheControl,
                                                        @Query(CircleService.uuid) String uuid,
                                                        @Query(CircleService.start) long start,
                                                        @Query(CircleService.end) String end);

    /**
     * Uses the share path instead of circlePathPrefix but the same start, tag and key query names.
     */
    @GET("api/share/user/search")
    Observable<ApiBody<List<ShareSearchBean>>> searchUsers(@Header("Cache-Control") String cacheControl,
                                                           @Query(CircleService.start) long start,
                                                           @Query(CircleService.tag) String tag,
                                                           @Query(CircleService.key) String key);

    /**
     * Same parameters as searchUsers against the user name search path.
     */
    @GET("api/share/user/searchUserName")
    Observable<ApiBody<List<ShareSearchBean>>> searchUserNames(@Header("Cache-Control") String cacheControl,
                                                               @Query(CircleService.start) long start,
                                                               @Query(CircleService.tag) String tag,
                                                               @Query(CircleService.key) String key);
}
