/*
 * Runs a circle search through mModel.fetchCircleSearch and hands the outcome to the view, with
 * loadCircleSearch reporting to showCircleSearch and loadMoreCircleSearch reporting to
 * showMoreCircleSearch. Each call subscribes a result action and an error action and registers the
 * subscription with mRxManager. The reply is an ApiBody wrapping a list of ShareSearchBean, and on
 * success only that data list reaches the view. A failed reply is turned into a ServerException,
 * so both failure paths deliver a Throwable.
 */
package com.welnozo.sharepassport.hotarticle;

import com.welnozo.sharepassport.search2.SearchContract;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.net.exception.ServerException;

import rx.functions.Action1;

public class ShareSearchListPresenter extends SearchContract.CircleSearchPresenter {

    /**
     * No setup is needed before the load methods run.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void loadCircleSearch(int shareLabelId, long circleId, String searchInfo, String cursor) {
        mRxManager.add(
                mModel.fetchCircleSearch(shareLabelId, circleId, searchInfo, cursor)
                        .subscribe(new Action1<ApiBody<List<ShareSearchBean>>>() {
                            @Override
                            public void call(ApiBody<List<ShareSearchBean>> listApiBody) {
                                handleResult(listApiBody);
                            }

                            // isSuccessful picks the branch: false yields (false, ServerException
                            // from getError(), null) and true yields (true, null, the list from
                            // getData()).
                            public void handleResult(ApiBody<List<ShareSearchBean>> body) {
                                if (!body.isSuccessful()) {
                                    mView.showCircleSearch(false, new ServerException(body.getError()), null);
                                } else {
                                    // Only the unwrapped list goes to the view; the ApiBody
                                    // envelope is dropped here.
                                    mView.showCircleSearch(true, null, body.getData());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            // Observable errors never reach handleResult; the throwable is logged
                            // and passed on unchanged with null data.
                            public void handleError(Throwable e) {
                                AppLog.logError(e, "get the hot articles failure.");
                                mView.showCircleSearch(false, e, null);
                            }
                        })
        );
    }

    /**
     * Issues the identical fetch as loadCircleSearch, with the cursor selecting the page. The
     * separate showMoreCircleSearch callback lets the view tell later pages from the first one.
     */
    @Override
    public void loadMoreCircleSearch(int shareLabelId, long circleId, String searchInfo, String cursor) {
        mRxManager.add(
                mModel.fetchCircleSearch(shareLabelId, circleId, searchInfo, cursor)
                        .subscribe(new Action1<ApiBody<List<ShareSearchBean>>>() {
                            @Override
                            public void call(ApiBody<List<ShareSearchBean>> listApiBody) {
                                handleResult(listApiBody);
                            }

                            public void handleResult(ApiBody<List<ShareSearchBean>> body) {
                                if (!body.isSuccessful()) {
                                    // The same wrapping as the first-page path, so a rejected
                                    // further page also arrives as a ServerException.
                                    mView.showMoreCircleSearch(false, new ServerException(body.getError()), null);
                                } else {
                                    mView.showMoreCircleSearch(true, null, body.getData());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                AppLog.logError(e, "get the more hot articles failure.");
                                mView.showMoreCircleSearch(false, e, null);
                            }
                        }));
    }
}
