/*
 * Implements the circle model over Retrofit services that RxService builds. Circle stats, article
 * pages and article deletion return Observables composed with schedulerIoToUi, so the request runs
 * off the UI thread and its result arrives on it. Image upload and article publishing return Calls
 * that have not been run, and the caller must execute or enqueue them.
 */
package com.welnozo.sharepassport.model.circle;

import com.welnozo.sharepassport.api.ArticleService;
import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.circle.CircleContract;
import com.welnozo.sharepassport.entity.article.ArticleImage;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import retrofit2.Call;

import rx.Observable;

public class CircleRepositoryImpl implements CircleContract.CircleModel {
    @Override
    public Observable<CircleInfo> queryCircleInfo(int maxAge, String id) {
        // maxAge is turned into the same "public ,max-age=N" header string as the blockchain
        // query, together with the circle id.
        return RxService.createApi(CircleService.class).getCircleStat("public ,max-age=" + maxAge, id).compose(RxHelper.<CircleInfo>schedulerIoToUi());
    }

    @Override
    public Observable<CircleArticleInfo> queryArticle(int maxAge, String id, long start, String end) {
        // start and end go to the service unchanged, start as a long and end as a String.
        return RxService.createApi(CircleService.class).getCircleMessages("public ,max-age=" + maxAge, id, start, end).compose(RxHelper.<CircleArticleInfo>schedulerIoToUi());
    }

    @Override
    public Observable<ApiBody> deleteArticle(String articleId) {
        return RxService.createApi(ArticleService.class).deleteArticle(articleId).compose(RxHelper.<ApiBody>schedulerIoToUi());
    }

    @Override
    public Call<ApiBody<List<ArticleImage>>> uploadImages(long tempId, int imageId, File file) {
        // The wildcard image type is used whatever the file's real format, and OkHttp reads the
        // file's bytes only when the request body is written.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        // Unlike the methods above, no scheduler is applied here.
        return RxService.createApi(ArticleService.class).uploadImage(tempId, imageId, fileBody);
    }

    @Override
    public Call<ApiBody> publishArticle(long tempId, boolean isOriginal, String forwardFrom, String title, String summary, String content) {
        return RxService.createApi(ArticleService.class).createArticle(tempId, isOriginal, forwardFrom, title, summary, content);
    }
}
