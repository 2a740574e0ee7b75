/*
 * Fetches article certificate data through the model's queryArticle and passes the outcome to the
 * view. Both methods send identical arguments and handle the response the same way. They differ
 * only in which view callback they report to, so the view can tell a first load from a later
 * update. Each subscription is added to mRxManager. Every outcome reaches the view as a success
 * flag, a Throwable and the response body, where the Throwable is null on success and the body is
 * null on failure.
 */
package com.welnozo.sharepassport.presenter.article;

import com.welnozo.sharepassport.article.ArticleContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.util.AppLog;

import org.renlerix.framework.net.exception.ServerException;

import rx.functions.Action1;

/**
 * 文章相关凭证信息展示 UI 逻辑层
 */
public class ArticleCertificatePresenter extends ArticleContract.ArticlePresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    /**
     * Loads certificates and reports to showArticle. updateArticle sends the same query but
     * reports to showMoreCertificates.
     */
    @Override
    public void loadArticle(int maxAgeSeconds, String uuid, long start, String end) {
        mRxManager.add(mModel.queryArticle(maxAgeSeconds, uuid, start, end).subscribe(
                new Action1<CircleArticleInfo>() {
                    @Override
                    public void call(CircleArticleInfo circleArticleInfo) {
                        // A response can arrive through onNext and still report failure. Its error
                        // is wrapped in a ServerException, so the view gets a Throwable in the
                        // same slot as a transport failure.
                        if (!circleArticleInfo.isSuccessful()) {
                            mView.showArticle(false, new ServerException(circleArticleInfo.getError()), null);
                        } else {
                            mView.showArticle(true, null, circleArticleInfo);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable cause) {
                        // Network and mapping errors end up here. They are logged before the view
                        // is told, and RxJava delivers nothing more on this subscription after
                        // onError.
                        AppLog.logError(cause, "get the article certificates failure.");
                        mView.showArticle(false, cause, null);
                    }
                }));
    }

    @Override
    public void updateArticle(int maxAgeSeconds, String uuid, long start, String end) {
        // Same query and arguments as loadArticle. Both result paths go to showUpdatedArticle
        // instead of showArticle, which keeps the first-load and update paths apart in the view.
        mRxManager.add(mModel.queryArticle(maxAgeSeconds, uuid, start, end).subscribe(
                new Action1<CircleArticleInfo>() {
                    @Override
                    public void call(CircleArticleInfo circleArticleInfo) {
                        if (!circleArticleInfo.isSuccessful()) {
                            mView.showUpdatedArticle(false, new ServerException(circleArticleInfo.getError()), null);
                        } else {
                            mView.showUpdatedArticle(true, null, circleArticleInfo);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable cause) {
                        // The log text differs from loadArticle's, so the two failures can be told
                        // apart in the log.
                        AppLog.logError(cause, "get the more article certificates failure.");
                        mView.showUpdatedArticle(false, cause, null);
                    }
                }));
    }
}
