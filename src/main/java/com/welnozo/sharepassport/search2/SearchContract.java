/*
 * Declares three model–view–presenter contracts for search: share results, circle results and
 * circle articles. Every fetch takes the same four arguments: a page number, a beforeDate
 * timestamp, the search text and a tag name. Each presenter has a first-load method and a
 * load-more method, matching the view's show and showMore callbacks. Each callback carries a
 * success flag, the Throwable and the payload together.
 */
package com.welnozo.sharepassport.search2;

import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

public interface SearchContract {

    interface ShareSearchModel extends BaseModel {

        Observable<ApiBody<List<ShareSearchBean>>> fetchShares(int page, long beforeDate, String content, String tagName);
    }

    interface ShareSearchView extends BaseView {

        void showShares(boolean isSuccess, Throwable error, List<ShareSearchBean> shares);

        void showMoreShares(boolean isSuccess, Throwable error, List<ShareSearchBean> shares);
    }

    /**
     * Both loads take identical arguments, so whether a request counts as a first page or a
     * further page rests on which method is called, not on the argument values.
     */
    abstract class ShareSearchPresenter extends BasePresenter<ShareSearchView, ShareSearchModel> {

        /**
         * 获取晒单搜索
         */
        public abstract void loadShares(int page, long beforeDate, String content, String tagName);

        /**
         * 获取更多搜索
         */
        public abstract void loadMoreShares(int page, long beforeDate, String content, String tagName);
    }

    /**
     * Circle search returns the same ShareSearchBean items as share search, so both views work
     * with one item type.
     */
    interface CircleSearchModel extends BaseModel {

        Observable<ApiBody<List<ShareSearchBean>>> fetchCircleSearch(int page, long beforeDate, String content, String tagName);
    }

    interface CircleSearchView extends BaseView {

        void showCircleSearch(boolean isSuccess, Throwable error, List<ShareSearchBean> shares);

        void showMoreCircleSearch(boolean isSuccess, Throwable error, List<ShareSearchBean> shares);
    }

    abstract class CircleSearchPresenter extends BasePresenter<CircleSearchView, CircleSearchModel> {

        /**
         * 获取搜索
         */
        public abstract void loadCircleSearch(int page, long beforeDate, String content, String tagName);

        /**
         * 获取更多搜索
         */
        public abstract void loadMoreCircleSearch(int page, long beforeDate, String content, String tagName);
    }

    /**
     * Unlike the two search models, this one yields a single CircleArticleInfo per request, not an
     * ApiBody-wrapped list.
     */
    interface CircleArticleModel extends BaseModel {

        Observable<CircleArticleInfo> fetchCircleArticle(int page, long beforeDate, String content, String tagName);
    }

    interface CircleArticleView extends BaseView {

        void showCircleArticle(boolean isSuccess, Throwable error, CircleArticleInfo article);

        void showMoreCircleArticle(boolean isSuccess, Throwable error, CircleArticleInfo page);
    }

    abstract class CircleArticlePresenter extends BasePresenter<CircleArticleView, CircleArticleModel> {

        public abstract void loadCircleArticle(int page, long beforeDate, String content, String tagName);

        public abstract void loadMoreCircleArticle(int page, long beforeDate, String content, String tagName);
    }

}
