package com.welnozo.sharepassport.article;

import com.welnozo.sharepassport.entity.article.CircleArticleInfo;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * desc：ArticleContract
 */

public interface ArticleContract {

    /**
     * Same shape as the article callbacks in CircleView: a success flag, a Throwable and the
     * article. A first load and a refresh each have their own callback, so the two can be told
     * apart.
     */
    interface ArticleView extends BaseView {

        /**
         * 显示文章数据
         *
         * @param success
         * @param throwable
         * @param article
         */
        void showArticle(boolean success, Throwable throwable, CircleArticleInfo article);

        /**
         * 显示更新后的文章
         *
         * @param success
         * @param throwable
         * @param article
         */
        void showUpdatedArticle(boolean success, Throwable throwable, CircleArticleInfo article);
    }

    /**
     * The only query. loadArticle and updateArticle in the presenter both take exactly its four
     * parameters, in the same order.
     */
    interface ArticleModel extends BaseModel {

        /**
         * 查询文章
         *
         * @param cirType        圈子类型
         * @param cirManyId      对应圈子值
         * @param cirArticleId
         * @param ciruserIdStart
         * @return
         */
        Observable<CircleArticleInfo> queryArticle(int cirType, String cirManyId, long cirArticleId, String ciruserIdStart);
    }

    /**
     * cirArticleId is a long here, the same as in CircleModel.queryArticle, not the String form
     * that CircleModel.publishArticle uses.
     */
    abstract class ArticlePresenter extends BasePresenter<ArticleView, ArticleModel> {

        /**
         * 加载文章
         *
         * @param cirType        圈子类型
         * @param cirManyId      对应圈子值
         * @param cirArticleId
         * @param ciruserIdStart
         */
        public abstract void loadArticle(final int cirType, final String cirManyId, final long cirArticleId,
                                         final String ciruserIdStart);

        /**
         * 更新文章
         *
         * @param cirType        圈子类型
         * @param cirManyId      对应圈子值
         * @param cirArticleId
         * @param ciruserIdStart
         */
        public abstract void updateArticle(final int cirType, final String cirManyId, final long cirArticleId,
                                           final String ciruserIdStart);
    }
}
