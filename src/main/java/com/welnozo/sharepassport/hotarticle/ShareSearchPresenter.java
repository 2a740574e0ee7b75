/*
 * Fetches shared items through mModel.fetchShares and passes the outcome to the view. loadShares
 * reports to showShares and loadMoreShares reports to showMoreShares; both forward label id,
 * circle id, search text and cursor unchanged. Each registers its subscription with mRxManager. A
 * successful ApiBody delivers its list of ShareSearchBean. A failed one becomes a ServerException,
 * and an observable error is logged and passed through as is.
 */
package com.welnozo.sharepassport.hotarticle;

import com.welnozo.sharepassport.search2.SearchContract;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.net.exception.ServerException;

import rx.functions.Action1;

/**
 * 搜索Presenter层
 */

public class ShareSearchPresenter extends SearchContract.ShareSearchPresenter {

    /**
     * Intentionally empty; nothing has to happen before loadShares or loadMoreShares.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void loadShares(int shareLabelId, long circleId, String searchInfo, String cursor) {
        mRxManager.add(
                mModel.fetchShares(shareLabelId, circleId, searchInfo, cursor)
                        .subscribe(new Action1<ApiBody<List<ShareSearchBean>>>() {
                            @Override
                            public void call(ApiBody<List<ShareSearchBean>> listApiBody) {
                                handleResult(listApiBody);
                            }

                            public void handleResult(ApiBody<List<ShareSearchBean>> body) {
                                // The reply can arrive without error yet report failure; that case
                                // is turned into a ServerException from getError() so the view
                                // sees a Throwable just as for a transport failure.
                                if (!body.isSuccessful()) {
                                    mView.showShares(false, new ServerException(body.getError()), null);
                                } else {
                                    // Passes only getData(), so the view receives the list without
                                    // the ApiBody wrapper.
                                    mView.showShares(true, null, body.getData());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            // The error action logs first and then reports (false, throwable,
                            // null) to the view.
                            public void handleError(Throwable e) {
                                AppLog.logError(e, "get the hot articles failure.");
                                mView.showShares(false, e, null);
                            }
                        })
        );
    }

    /**
     * Same request as loadShares; the cursor selects which page is fetched and the result goes to
     * the further-page callbacks.
     */
    @Override
    public void loadMoreShares(int shareLabelId, long circleId, String searchInfo, String cursor) {
        mRxManager.add(
                mModel.fetchShares(shareLabelId, circleId, searchInfo, cursor)
                        .subscribe(new Action1<ApiBody<List<ShareSearchBean>>>() {
                            @Override
                            public void call(ApiBody<List<ShareSearchBean>> listApiBody) {
                                handleResult(listApiBody);
                            }

                            public void handleResult(ApiBody<List<ShareSearchBean>> body) {
                                if (!body.isSuccessful()) {
                                    // A failed further page is reported through showMoreShares
                                    // with a ServerException, leaving the first-page callbacks
                                    // untouched.
                                    mView.showMoreShares(false, new ServerException(body.getError()), null);
                                } else {
                                    mView.showMoreShares(true, null, body.getData());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                // The logged text is fixed; the distinction between first and
                                // further pages shows only in which view method receives the
                                // error.
                                AppLog.logError(e, "get the more hot articles failure.");
                                mView.showMoreShares(false, e, null);
                            }
                        }));
    }
}
