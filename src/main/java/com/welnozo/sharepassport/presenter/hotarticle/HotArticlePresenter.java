/*
 * Queries article-share data with queryArticleShare and reports it to the view. Which view
 * callback is used depends on which of the two methods started the request. Both methods pass
 * page, appId and packageId through unchanged and handle the outcome the same way, so the view
 * tells them apart only by the callback it receives. Each subscription is held by mRxManager.
 */
package com.welnozo.sharepassport.presenter.hotarticle;

import com.welnozo.sharepassport.articleshare.ArticleShareContract;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.util.AppLog;

import org.renlerix.framework.net.exception.ServerException;

import rx.functions.Action1;

/**
 * 展示热门文章信息 UI 逻辑层
 */
public class HotArticlePresenter extends ArticleShareContract.ArticleSharePresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    /**
     * Results go to showSharedArticle. revokeArticleShare runs the same queryArticleShare call but
     * reports to showMoreHotArticles.
     */
    @Override
    public void shareArticle(int page, long appId, String packageId) {
        mRxManager.add(mModel.queryArticleShare(page, appId, packageId).subscribe(
                new Action1<CircleArticleInfo>() {
                    @Override
                    public void call(CircleArticleInfo circleArticleInfo) {
                        // An unsuccessful body becomes a ServerException carrying its error.
                        // showSharedArticle therefore gets a Throwable on both failure paths, and
                        // null data whenever the flag is false.
                        if (!circleArticleInfo.isSuccessful()) {
                            mView.showSharedArticle(false, new ServerException(circleArticleInfo.getError()), null);
                        } else {
                            mView.showSharedArticle(true, null, circleArticleInfo);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable cause) {
                        // The error is logged first and then passed on unchanged. RxJava delivers
                        // nothing more on this subscription after the error.
                        AppLog.logError(cause, "get the hot articles failure.");
                        mView.showSharedArticle(false, cause, null);
                    }
                }));
    }

    @Override
    public void revokeArticleShare(int page, long appId, String packageId) {
        // This is the same read query as shareArticle, with the same arguments. Only the callback
        // differs: every outcome goes to showRevokedArticle.
        mRxManager.add(mModel.queryArticleShare(page, appId, packageId).subscribe(
                new Action1<CircleArticleInfo>() {
                    @Override
                    public void call(CircleArticleInfo circleArticleInfo) {
                        if (!circleArticleInfo.isSuccessful()) {
                            mView.showRevokedArticle(false, new ServerException(circleArticleInfo.getError()), null);
                        } else {
                            mView.showRevokedArticle(true, null, circleArticleInfo);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable cause) {
                        // A separate log text marks failures from this path.
                        AppLog.logError(cause, "get the more hot articles failure.");
                        mView.showRevokedArticle(false, cause, null);
                    }
                }));
    }
}
