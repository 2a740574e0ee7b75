/*
 * Fetches a single article's info through CircleService.getArticleCertificate, passing a cache
 * directive built from maxAge along with the uuid and time range. It returns the call's Observable
 * after RxHelper's schedulerIoToUi transformer.
 */
package com.welnozo.sharepassport.data.article;

import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.article.ArticleContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * 单篇文章数据源
 */
public class CircleArticleRemote implements ArticleContract.ArticleModel {

    /**
     * 查询文章信息
     * @param maxAge 缓存时间
     * @param uuid 客户UUID
     * @param start 起始时间
     * @param end 结束时间
     * @return Observable
     */
    @Override
    public Observable<CircleArticleInfo> queryArticle(int maxAge, String uuid, long start, String end) {
        // For maxAge 300 the first argument is "public ,max-age=300". start is passed as a long,
        // while end is already a String.
        return RxService.<CircleService>createApi(CircleService.class).getArticleCertificate("public ,max-age=" + maxAge, uuid, start, end).compose(RxHelper.<CircleArticleInfo>schedulerIoToUi());
    }
}
