/*
 * Requests a page of circle articles from the model and reports the outcome to the view, through
 * showCircleArticle for a first load and showMoreCircleArticle for a further page. Both methods
 * pass their four arguments straight to mModel.fetchCircleArticle, subscribe a result action and
 * an error action, and register the subscription with mRxManager. The view always receives a
 * success flag, a Throwable and the data. The throwable is set only on failure and the data only
 * on success.
 */
package com.welnozo.sharepassport.hotarticle;

import com.welnozo.sharepassport.search2.SearchContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.util.AppLog;

import org.renlerix.framework.net.exception.ServerException;

import rx.functions.Action1;

/**
 * 搜索Presenter层
 */

public class CircleArticlePresenter extends SearchContract.CircleArticlePresenter {

    /**
     * Nothing is prepared here; loading starts only when one of the load methods is called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void loadCircleArticle(int articleTypeId, long circleId, String searchInfo, String cursor) {
        mRxManager.add(
                mModel.fetchCircleArticle(articleTypeId, circleId, searchInfo, cursor)
                        .subscribe(new Action1<CircleArticleInfo>() {
                            @Override
                            public void call(CircleArticleInfo circleArticleInfo) {
                                handleResult(circleArticleInfo);
                            }

                            public void handleResult(CircleArticleInfo body) {
                                // A reply that arrives but reports failure is wrapped in a
                                // ServerException built from its error, so the view handles
                                // server-side rejections and observable errors through the same
                                // Throwable argument.
                                if (!body.isSuccessful()) {
                                    mView.showCircleArticle(false, new ServerException(body.getError()), null);
                                } else {
                                    // On success the whole CircleArticleInfo object is handed
                                    // over, not an unwrapped list.
                                    mView.showCircleArticle(true, null, body);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            // Reached only through the observable's error channel, which bypasses
                            // handleResult; the raw throwable is logged and forwarded with null
                            // data.
                            public void handleError(Throwable e) {
                                AppLog.logError(e, "get the hot articles failure.");
                                mView.showCircleArticle(false, e, null);
                            }
                        })
        );
    }

    /**
     * Makes the same request as loadCircleArticle, with the cursor choosing the page; only the
     * view callback differs, so the view can keep a further page apart from a fresh first load.
     */
    @Override
    public void loadMoreCircleArticle(int articleTypeId, long circleId, String searchInfo, String cursor) {
        mRxManager.add(
                mModel.fetchCircleArticle(articleTypeId, circleId, searchInfo, cursor)
                        .subscribe(new Action1<CircleArticleInfo>() {
                            @Override
                            public void call(CircleArticleInfo circleArticleInfo) {
                                handleResult(circleArticleInfo);
                            }

                            public void handleResult(CircleArticleInfo body) {
                                if (!body.isSuccessful()) {
                                    mView.showMoreCircleArticle(false, new ServerException(body.getError()), null);
                                } else {
                                    mView.showMoreCircleArticle(true, null, body);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                AppLog.logError(e, "get the more hot articles failure.");
                                mView.showMoreCircleArticle(false, e, null);
                            }
                        }));
    }
}
