/*
 * Fetches circle articles from CircleService.queryCircle, forwarding the paging start, filter type
 * and key unchanged.
 */
package com.welnozo.sharepassport.share;

import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.search2.SearchContract.CircleArticleModel;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class CircleArticleSourceImpl implements CircleArticleModel {
    @Override
    public Observable<CircleArticleInfo> fetchCircleArticle(int apiValidTime, long start, String filterType, String key) {
        // apiValidTime becomes the cache-control string, so 60 gives "public ,max-age=60".
        return RxService.createApi(CircleService.class)
                .queryCircle("public ," + "max-age=" + apiValidTime, start, filterType, key)
                .compose(RxHelper.schedulerIoToUi());
    }
}
