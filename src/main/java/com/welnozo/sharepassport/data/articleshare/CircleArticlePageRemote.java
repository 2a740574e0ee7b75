package com.welnozo.sharepassport.data.articleshare;

import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.articleshare.ArticleShareContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * 文章分享页数据源
 */
public class CircleArticlePageRemote implements ArticleShareContract.ArticleShareModel {
    /**
     * 查询文章分享信息
     * @param maxAge the cache age time
     * @param start the start time
     * @param tag the tag
     * @return the {@link Observable}
     */
    @Override
    public Observable<CircleArticleInfo> queryArticleShare(int maxAge, long start, String tag) {
        // This uses the same header format as the single-article query, so a maxAge of 300 gives
        // "public ,max-age=300". Unlike that query, no customer UUID is sent.
        return RxService.<CircleService>createApi(CircleService.class).getHotNews("public ,max-age=" + maxAge, start, tag).compose(RxHelper.<CircleArticleInfo>schedulerIoToUi());
    }
}
