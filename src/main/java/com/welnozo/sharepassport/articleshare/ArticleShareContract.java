package com.welnozo.sharepassport.articleshare;

import com.welnozo.sharepassport.entity.article.CircleArticleInfo;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * desc：ArticleShareContract
 */

public interface ArticleShareContract {

    /**
     * Share and revoke each get their own callback, and each carries a success flag, a Throwable
     * and the article.
     */
    interface ArticleShareView extends BaseView {

        /**
         * 显示分享文章
         *
         * @param success
         * @param throwable
         * @param article
         */
        void showSharedArticle(boolean success, Throwable throwable, CircleArticleInfo article);

        /**
         * 显示撤销分享的文章
         *
         * @param success
         * @param throwable
         * @param article
         */
        void showRevokedArticle(boolean success, Throwable throwable, CircleArticleInfo article);
    }

    /**
     * The only query method. shareArticle and revokeArticleShare in the presenter both take
     * exactly its three parameters, in the same order.
     */
    interface ArticleShareModel extends BaseModel {

        /**
         * 查询文章分享
         *
         * @param shareSign
         * @param cirArticleId
         * @param userIdStart
         * @return
         */
        Observable<CircleArticleInfo> queryArticleShare(final int shareSign, final long cirArticleId, final String userIdStart);
    }

    /**
     * The last parameter is named userIdStart in one method and userIdstart in the other. Only the
     * case differs, and it holds the same position in both.
     */
    abstract class ArticleSharePresenter extends BasePresenter<ArticleShareView, ArticleShareModel> {

        /**
         * 分享文章
         *
         * @param shareSign
         * @param cirArticleId
         * @param userIdStart
         */
        public abstract void shareArticle(final int shareSign, final long cirArticleId, final String userIdStart);

        /**
         * 撤销分享文章
         *
         * @param shareSign
         * @param cirArticleId
         * @param userIdstart
         */
        public abstract void revokeArticleShare(final int shareSign, final long cirArticleId, final String userIdstart);
    }
}
