package com.welnozo.sharepassport.circle;

import com.welnozo.sharepassport.entity.BaseMsgPushApiBody;
import com.welnozo.sharepassport.entity.article.ArticleImage;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.entity.circle.PublicCircle;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;
import org.renlerix.richtext.entity.RichText;

import retrofit2.Call;

import rx.Observable;

/**
 * Contracts for the circle screens. One view, model and presenter set covers a single circle and
 * its articles; a second set covers the public circle list.
 */
public interface CircleContract {

    /**
     * Every callback reports success and failure through the same method, as a success flag, a
     * Throwable and a payload. Implementations check the flag before they use the payload.
     */
    interface CircleView extends BaseView {

        /**
         * 显示圈子信息
         *
         * @param success
         * @param throwable
         * @param circleInfo
         */
        void showCircleInfo(boolean success, Throwable throwable, CircleInfo circleInfo);

        /**
         * 显示圈文
         *
         * @param success
         * @param throwable
         * @param circleArticleInfo
         */
        void showArticle(boolean success, Throwable throwable, CircleArticleInfo circleArticleInfo);

        /**
         * 显示更新圈文
         *
         * @param success
         * @param throwable
         * @param circleArticleInfo
         */
        void showUpdatedArticle(boolean success, Throwable throwable, CircleArticleInfo circleArticleInfo);

        /**
         * 圈子状态更新
         *
         * @param success
         * @param throwable
         * @param status
         */
        void onStatusChanged(boolean success, Throwable throwable, int status);

        /**
         * 操作完成
         *
         * @param success
         * @param throwable
         */
        void onOperationDone(boolean success, Throwable throwable);
    }

    /**
     * The reads return Observable wrappers. publishArticle and uploadImages return retrofit2 Call
     * instead, which sends nothing until it is executed or enqueued, and each Call runs only once.
     * publishArticle takes cirArticleId as a String, while queryArticle and uploadImages take it
     * as a long, so callers convert between the two forms.
     */
    interface CircleModel extends BaseModel {

        /**
         * 查询圈子信息
         *
         * @param maxAgeSeconds
         * @param cirManyId
         * @return
         */
        Observable<CircleInfo> queryCircleInfo(final int maxAgeSeconds, final String cirManyId);

        /**
         * 查询圈文信息
         *
         * @param maxAgeSeconds  缓存有效秒数
         * @param cirManyId      对应圈子值
         * @param cirArticleId   圈文Id
         * @param ciruserIdStart
         * @return
         */
        Observable<CircleArticleInfo> queryArticle(final int maxAgeSeconds, final String cirManyId, final long cirArticleId, final String ciruserIdStart);

        /**
         * 删除文章
         *
         * @param articleId
         * @return
         */
        Observable<ApiBody> deleteArticle(final String articleId);

        /**
         * 发布圈文到圈子
         *
         * @param cirId        圈子id
         * @param cirNot       是否是匿名发布
         * @param cirArticleId 当前圈文Id
         * @param cirUrl       网络图片地址
         * @param cirImgs      正文内容图片地址
         * @param cirDsc       正文内容
         * @return
         */
        Call<ApiBody> publishArticle(final long cirId, final boolean cirNot, final String cirArticleId, final String cirUrl, final String cirImgs, final String cirDsc);

        /**
         * 上传文件
         *
         * @param cirArticleId
         * @param fileType
         * @param file
         * @return
         */
        Call<ApiBody<List<ArticleImage>>> uploadImages(final long cirArticleId, final int fileType, File file);
    }

    /**
     * deleteArticle passes position back unchanged to onStatusChanged, so the view knows which
     * row the result concerns.
     * publishArticle here takes a whole RichText, while CircleModel.publishArticle takes separate
     * fields.
     */
    abstract class CirclePresenter extends BasePresenter<CircleView, CircleModel> {

        /**
         * 删除文章
         *
         * @param articleId 文章Id
         * @param position  列表位置
         */
        public abstract void deleteArticle(String articleId, int position);

        /**
         * 加载圈子信息
         *
         * @param maxAgeSeconds 缓存有效秒数
         * @param cirManyId 对应圈子值
         */
        public abstract void loadCircleInfo(final int maxAgeSeconds, final String cirManyId);

        /**
         * 加载圈文信息
         *
         * @param maxAgeSeconds  缓存有效秒数
         * @param cirManyId      对应圈子值
         * @param cirArticleId
         * @param ciruserIdStart
         */
        public abstract void loadArticle(final int maxAgeSeconds, final String cirManyId, final long cirArticleId, final String ciruserIdStart);

        /**
         * 更新圈文信息
         *
         * @param maxAgeSeconds  缓存有效秒数
         * @param cirManyId      对应圈子值
         * @param cirArticleId
         * @param ciruserIdStart
         */
        public abstract void updateArticle(final int maxAgeSeconds, final String cirManyId, final long cirArticleId, final String ciruserIdStart);

        /**
         * 发布圈文
         *
         * @param richText
         */
        public abstract void publishArticle(final RichText richText);
    }

    /**
     * Unlike CircleView, showPublicCircles has no success flag, only the list and a Throwable.
     * onFollowResult returns circleId so the caller can tell which circle the result belongs to.
     */
    interface PublicCircleView extends BaseView {

        /**
         * 显示公开专区页面
         *
         * @param circles
         * @param throwable
         */
        void showPublicCircles(List<PublicCircle> circles, Throwable throwable);

        /**
         * 关注专区结果
         *
         * @param success
         * @param throwable
         * @param circleId
         */
        void onFollowResult(boolean success, Throwable throwable, String circleId);

        /**
         * 显示加载弹窗
         */
        void showLoading();

        /**
         * 隐藏加载弹窗
         */
        void hideLoading();
    }

    /**
     * Most arguments are of type RequestBody, but publicCircleId stays a plain String, so the two
     * kinds are not interchangeable. fetchPublicCircles and updatePublicCirclePic return retrofit2 Call;
     * the other methods return Observable wrappers.
     */
    interface PublicCircleModel extends BaseModel {

        /**
         * 获取推荐列表
         *
         * @param desId
         * @param startCode
         * @param upOrDown
         * @return
         */
        Call<BaseMsgPushApiBody<List<PublicCircle>>> fetchPublicCircles(final RequestBody desId, final RequestBody startCode, final RequestBody upOrDown);

        /**
         * 更新公开专区管理员
         *
         * @param desId
         * @param publicCircleId
         * @param adminId
         * @return
         */
        Observable<BaseMsgPushApiBody> updatePublicCircleAdmin(final RequestBody desId, final String publicCircleId, final RequestBody adminId);

        /**
         * 删除公开专区
         *
         * @param desId
         * @param publicCircleId
         * @return
         */
        Observable<BaseMsgPushApiBody> removePublicCircle(final RequestBody desId, final String publicCircleId);

        /**
         * 创建公开专区
         *
         * @param desId
         * @param publicCircleName
         * @param description
         * @param publicCircleAdminId
         * @param imgFile
         * @return
         */
        Observable<BaseMsgPushApiBody<List<PublicCircle>>> createPublicCircle(final RequestBody desId, final RequestBody publicCircleName,
                                                                          final RequestBody description, final RequestBody publicCircleAdminId,
                                                                          final RequestBody imgFile);

        /**
         * 更新公开专区图片
         *
         * @param desId
         * @param publicCircleId
         * @param imgFile
         * @return
         */
        Call<BaseMsgPushApiBody> updatePublicCirclePic(final RequestBody desId, final String publicCircleId, final RequestBody imgFile);
    }

    /**
     * Parameters match PublicCircleModel one to one, except updatePublicCirclePicFromFile. It takes
     * a file path in place of the picture body, and no model method has that shape.
     */
    abstract class PublicCirclePresenter extends BasePresenter<PublicCircleView, PublicCircleModel> {

        /**
         * 更新公开专区管理员
         *
         * @param desId
         * @param publicCircleId
         * @param adminId
         */
        public abstract void updatePublicCircleAdmin(final RequestBody desId, final String publicCircleId, final RequestBody adminId);

        /**
         * 用本地文件更新公开专区图片
         *
         * @param desId
         * @param publicCircleId
         * @param filePath
         */
        public abstract void updatePublicCirclePicFromFile(final RequestBody desId, final String publicCircleId, final String filePath);

        /**
         * 删除公开专区
         *
         * @param desId
         * @param publicCircleId
         */
        public abstract void removePublicCircle(final RequestBody desId, final String publicCircleId);

        /**
         * 创建公开专区
         *
         * @param desId
         * @param publicCircleName
         * @param description
         * @param publicCircleAdminId
         * @param imgFile
         */
        public abstract void createPublicCircle(final RequestBody desId, final RequestBody publicCircleName,
                                                 final RequestBody description, final RequestBody publicCircleAdminId,
                                                 final RequestBody imgFile);

        /**
         * 更新公开专区图片
         *
         * @param desId
         * @param publicCircleId
         * @param imgFile
         */
        public abstract void updatePublicCirclePic(final RequestBody desId, final String publicCircleId, final RequestBody imgFile);
    }
}
