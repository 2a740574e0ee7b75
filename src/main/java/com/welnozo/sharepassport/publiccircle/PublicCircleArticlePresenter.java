/*
 * Presents a circle's basic info and articles, and publishes new rich-text articles. The load,
 * update and delete methods subscribe to an mModel observable and register the subscription with
 * mRxManager. They forward a success flag, an error and the data to the matching mView callback,
 * wrapping an unsuccessful body's error in a ServerException. publishArticle runs blocking calls
 * on the io scheduler: it uploads every image entry and maps each local path to its returned
 * remote url. It then builds an HTML body from the entries, posts it, and reports the outcome to
 * mView.onOperationDone on the main thread.
 */
package com.welnozo.sharepassport.publiccircle;

import com.welnozo.sharepassport.circle.CircleContract;
import com.welnozo.sharepassport.entity.article.ArticleImage;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.FileUtils;
import org.renlerix.framework.net.exception.ServerException;
import org.renlerix.richtext.entity.RichText;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PublicCircleArticlePresenter extends CircleContract.CirclePresenter {

    /**
     * These named entities are written by appendEscapedText. NBSP_ENTITY is used for every space
     * in a run except the last.
     */
    private static final String LT_ENTITY = "&lt;";

    private static final String GT_ENTITY = "&gt;";

    private static final String AMP_ENTITY = "&amp;";

    private static final String NBSP_ENTITY = "&nbsp;";

    private static final String QUOT_ENTITY = "&quot;";

    private static final String APOS_ENTITY = "&apos;";

    @Override
    public void onStart() {
    }

    @Override
    public void loadCircleInfo(int maxAgeSeconds, String circleId) {
        // An unsuccessful body and a thrown error both reach showCircleInfo with false and a null
        // info. Only the unsuccessful body is turned into a ServerException built from getError().
        mRxManager.add(mModel.queryCircleInfo(maxAgeSeconds, circleId).subscribe(new Action1<CircleInfo>() {
            @Override
            public void call(CircleInfo circleInfo) {
                if (!circleInfo.isSuccessful()) {
                    mView.showCircleInfo(false, new ServerException(circleInfo.getError()), null);
                } else {
                    mView.showCircleInfo(true, null, circleInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logError(throwable, "get the public circle basic info failure.");
                mView.showCircleInfo(false, throwable, null);
            }
        }));
    }

    @Override
    public void loadArticle(int maxAgeSeconds, String circleId, long start, String end) {
        // Same success and failure split as loadCircleInfo, with showArticle receiving the article
        // page.
        mRxManager.add(mModel.queryArticle(maxAgeSeconds, circleId, start, end).subscribe(new Action1<CircleArticleInfo>() {
            @Override
            public void call(CircleArticleInfo articleInfo) {
                if (!articleInfo.isSuccessful()) {
                    mView.showArticle(false, new ServerException(articleInfo.getError()), null);
                } else {
                    mView.showArticle(true, null, articleInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logError(throwable, "get the public circle articles failure.");
                mView.showArticle(false, throwable, null);
            }
        }));
    }

    @Override
    public void updateArticle(int maxAgeSeconds, String circleId, long start, String end) {
        // Issues the same query as loadArticle and differs only in the callback,
        // showUpdatedArticle, so the view can handle this page apart from the initial load.
        mRxManager.add(mModel.queryArticle(maxAgeSeconds, circleId, start, end).subscribe(new Action1<CircleArticleInfo>() {
            @Override
            public void call(CircleArticleInfo articleInfo) {
                if (!articleInfo.isSuccessful()) {
                    mView.showUpdatedArticle(false, new ServerException(articleInfo.getError()), null);
                } else {
                    mView.showUpdatedArticle(true, null, articleInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logError(throwable, "get the more public circle articles failure.");
                mView.showUpdatedArticle(false, throwable, null);
            }
        }));
    }

    @Override
    public void deleteArticle(String articleId, final int position) {
        // The result goes to onStatusChanged with the caller's position passed back
        // unchanged, so the view knows which row it concerns.
        mRxManager.add(mModel.deleteArticle(articleId).delay(
                500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiBody>() {
                    @Override
                    public void call(ApiBody circleResponse) {
                        // The delay's scheduler makes this run on the main thread, and a success
                        // reaches the view no sooner than 500 ms after the server answers.
                        if (!circleResponse.isSuccessful()) {
                            mView.onStatusChanged(false, new ServerException(circleResponse.getError()), position);
                        } else {
                            mView.onStatusChanged(true, null, position);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "remove the public circle article failure.");
                        mView.onStatusChanged(false, throwable, position);
                    }
                }));
    }

    @Override
    public void publishArticle(final RichText richText) {
        // Failures come from two levels: a non-2xx HTTP status becomes an HttpException, and a 2xx
        // answer whose body is unsuccessful becomes a ServerException. Either one aborts the whole
        // publish.
        mRxManager.add(Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Any Throwable from the blocking calls or from reading the bodies is
                        // caught below and sent as onError.
                        try {
                            // 0. 获取当前时间
                            long currentTime = System.currentTimeMillis();

                            // 1.将本地路径的文件批量上传到服务器
                            Map<String, String> remoteUrls = new HashMap<String, String>();
                            // Counts only uploaded images, starting from 1. For example, entries
                            // [text, image, empty, image] upload with indices 1 and 2. The same
                            // currentTime goes to every upload and to the publish call.
                            int imageIndex = 1;
                            List<RichText.RichData> richDataList = richText.data;
                            for (RichText.RichData richData : richDataList) {
                                // An entry with text counts as text even if it also has an
                                // imagePath. Only text-less entries that have an imagePath are
                                // uploaded.
                                if (CommonUtils.isEmpty(richData.inputText)) {
                                    if (!CommonUtils.isEmpty(richData.imagePath)) {
                                        String localFile = richData.imagePath;
                                        File file = new File(localFile);
                                        // An invalid file stops the publish before any later image
                                        // is uploaded. Images already uploaded are not undone
                                        // here.
                                        if (!FileUtils.isValidFile(file)) {
                                            subscriber.onError(new IllegalArgumentException("图片文件无效"));
                                            return;
                                        }
                                        // execute() blocks, which is possible here because the
                                        // OnSubscribe runs on Schedulers.io().
                                        Response<ApiBody<List<ArticleImage>>> response =
                                                mModel.uploadImages(currentTime, imageIndex, file).execute();
                                        if (!response.isSuccessful()) {
                                            subscriber.onError(new HttpException(response));
                                            return;
                                        }
                                        ApiBody<List<ArticleImage>> body = response.body();
                                        if (!body.isSuccessful()) {
                                            subscriber.onError(new ServerException(body.getError()));
                                            return;
                                        }
                                        List<ArticleImage> imageUrls = body.getData();
                                        if (CommonUtils.isEmpty(imageUrls)) {
                                            subscriber.onError(new ServerException("服务器未返回图片对应相对地址"));
                                            return;
                                        }
                                        // Only the first returned image is used, and its url must
                                        // be non-empty.
                                        String remoteUrl = imageUrls.get(0).url;
                                        if (CommonUtils.isEmpty(remoteUrl)) {
                                            subscriber.onError(new ServerException("服务器未返回图片对应相对地址"));
                                            return;
                                        }
                                        // The map is keyed by local path, so a path used twice is
                                        // uploaded twice and both img tags get the later url.
                                        remoteUrls.put(localFile, remoteUrl);
                                        imageIndex++;
                                    }
                                }
                            }

                            // 2.上传文章
                            String originalAddress = richText.isOriginal() ? "" : richText.from;
                            // The second pass walks the entries in the same order: text becomes an
                            // escaped paragraph, an image becomes an img tag with its uploaded
                            // url, and an entry with neither becomes an empty content paragraph.
                            // For a reposted article, originalAddress carries richText.from; an
                            // original article sends "".
                            StringBuilder builder = new StringBuilder();
                            for (RichText.RichData richData : richDataList) {
                                if (!CommonUtils.isEmpty(richData.inputText)) {
                                    appendEscapedText(richData.inputText, builder);
                                } else {
                                    if (!CommonUtils.isEmpty(richData.imagePath)) {
                                        // The first pass used the same conditions and aborted on
                                        // any failed upload, so every path that reaches this line
                                        // has a url in the map.
                                        String remoteFile = remoteUrls.get(richData.imagePath);
                                        builder.append("<img class=\"news-img\" src=\"")
                                                .append(remoteFile)
                                                .append("\" alt=\"\"/>");
                                    } else {
                                        builder.append("<p class=\"content\"></p>");
                                    }
                                }
                            }
                            Response<ApiBody> response =
                                    mModel.publishArticle(currentTime, richText.isOriginal(), originalAddress,
                                            richText.title, richText.summary, builder.toString()).execute();
                            if (!response.isSuccessful()) {
                                subscriber.onError(new HttpException(response));
                                return;
                            }
                            ApiBody body = response.body();
                            if (!body.isSuccessful()) {
                                subscriber.onError(new ServerException(body.getError()));
                                return;
                            }

                            // onNext carries null and the Observer ignores it. Drafts are cleared
                            // only after the server accepted the article, and before onCompleted
                            // reports success.
                            subscriber.onNext(null);
                            UserDataManager.getInstance().clearArticleDrafts(mView.getContext());
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Success is reported from onCompleted rather than onNext, because the only
                    // emitted value is null.
                    @Override
                    public void onNext(String filePath) {
                        // do nothing
                    }

                    @Override
                    public void onCompleted() {
                        mView.onOperationDone(true, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives the invalid-file IllegalArgumentException, both HTTP and server
                        // failures, and anything caught in the try.
                        AppLog.logError(e, "publish the article failure");
                        mView.onOperationDone(false, e);
                    }
                }));

    }

    /**
     * 将文本中html的特殊字符转义后, 作为一个段落追加到builder
     *
     * @param text 要转义的文本
     * @param builder 转义后新的文本
     */
    private void appendEscapedText(CharSequence text, StringBuilder builder) {
        // Each text entry becomes one <p class="content"> paragraph. <, >, &, " and ' become named
        // entities. All other characters, letters included, become decimal references, e.g. 'A'
        // becomes "&#65;".
        builder.append("<p class=\"content\">");
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                builder.append(LT_ENTITY);
            } else if (c == '>') {
                builder.append(GT_ENTITY);
            } else if (c == '&') {
                builder.append(AMP_ENTITY);
            } else if (c == ' ') {
                // In a run of spaces, every space but the last becomes &nbsp;, and the last stays
                // a plain space, so a break point remains. Three spaces give "&nbsp;&nbsp; ".
                while (i + 1 < length && text.charAt(i + 1) == ' ') {
                    builder.append(NBSP_ENTITY);
                    i++;
                }
                builder.append(' ');
            } else if (c == '"') {
                builder.append(QUOT_ENTITY);
            } else if (c == '\'') {
                builder.append(APOS_ENTITY);
            } else {
                // Reads a full code point so that a surrogate pair becomes one reference; for
                // example, U+1F600 is written as "&#128512;". Control characters go the same way,
                // so a newline becomes "&#10;".
                int codePoint = Character.codePointAt(text, i);
                builder.append("&#").append(codePoint).append(";");
                // charCount is 2 for a pair, so this step plus the loop's i++ skips the low
                // surrogate. A lone surrogate gives 1 and moves on normally.
                i += Character.charCount(codePoint) - 1;
            }
        }
        // An empty text still produces an empty paragraph, "<p class=\"content\"></p>".
        builder.append("</p>");
    }
}
