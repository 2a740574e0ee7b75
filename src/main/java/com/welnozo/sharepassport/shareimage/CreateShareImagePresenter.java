/*
 * Sends a request body to mModel.fetchAllInfoByBody and shows the returned list of AllInfo through
 * the view. A successful ApiBody hands its data to showAllInfoByBody with a null second argument.
 * An unsuccessful one passes its error to showError. Observable failures are logged and mapped to
 * one of two string resources, chosen by whether the throwable is a Retrofit HttpException.
 */
package com.welnozo.sharepassport.shareimage;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.account.AllInfoContract;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

public class CreateShareImagePresenter extends AllInfoContract.AllInfoByBodyPresenter {

    @Override
    public void onStart() {

    }

    /**
     * The RequestBody is passed through untouched; the caller is responsible for building it.
     */
    @Override
    public void loadAllInfoByBody(RequestBody imageBody) {
        mRxManager.add(
                mModel.fetchAllInfoByBody(imageBody)
                        .subscribe(new Action1<ApiBody<List<AllInfo>>>() {
                            @Override
                            public void call(ApiBody<List<AllInfo>> listApiBody) {
                                handleResult(listApiBody);
                            }

                            // Unlike the search presenters, a failed reply goes to showError with
                            // the server's error directly instead of being wrapped in an
                            // exception.
                            public void handleResult(ApiBody<List<AllInfo>> body) {
                                if (body.isSuccessful()) {
                                    mView.showAllInfoByBody(body.getData(), null);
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
                                AppLog.logError(e, "create the share image failure.");
                                // Only an HttpException selects the network_no_connect text; every
                                // other throwable selects create_nickname_failure. The view's
                                // context is needed at this point to resolve either resource.
                                if (e instanceof HttpException) {
                                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                                } else {
                                    mView.showError(mView.getContext().getString(R.string.create_nickname_failure));
                                }
                            }
                        }));
    }
}
