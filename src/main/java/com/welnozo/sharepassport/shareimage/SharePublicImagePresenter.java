/*
 * Requests AllInfo records for the given certUuids string through mModel.fetchAllInfo and delivers
 * them to the view's showAllInfo with a null second argument. A reply flagged unsuccessful sends
 * its error to showError. An observable error is logged and turned into a resource string:
 * network_no_connect for an HttpException and head_picture_share_failure for anything else.
 */
package com.welnozo.sharepassport.shareimage;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.AllInfoContract;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

public class SharePublicImagePresenter extends AllInfoContract.AllInfoPresenter {

    /**
     * Empty on purpose; all work is started by loadAllInfo.
     */
    @Override
    public void onStart() {

    }

    /**
     * certUuids is forwarded as a single string; any joining of several ids is the caller's job.
     */
    @Override
    public void loadAllInfo(String certUuids) {
        mRxManager.add(
                mModel.fetchAllInfo(certUuids)
                        .subscribe(new Action1<ApiBody<List<AllInfo>>>() {
                            @Override
                            public void call(ApiBody<List<AllInfo>> listApiBody) {
                                handleResult(listApiBody);
                            }

                            public void handleResult(ApiBody<List<AllInfo>> body) {
                                // Success is judged by the ApiBody flag, not by whether the data
                                // list is empty, so an empty list still counts as success.
                                if (body.isSuccessful()) {
                                    mView.showAllInfo(body.getData(), null);
                                } else {
                                    mView.showError(body.getError());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                AppLog.logError(e, "set the public share  image failure.");
                                // The instanceof check is the only thing choosing between the two
                                // messages shown to the user.
                                if (e instanceof HttpException) {
                                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                                } else {
                                    mView.showError(mView.getContext().getString(R.string.head_picture_share_failure));
                                }
                            }
                        })
        );
    }
}
