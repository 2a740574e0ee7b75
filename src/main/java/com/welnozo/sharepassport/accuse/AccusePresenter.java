/*
 * Loads the list of report categories and submits a report, each by subscribing to an observable
 * from mModel and passing the outcome to mView. Every subscription is handed to mRxManager as soon
 * as it is created. Each request has two callbacks. The success callback checks the ApiBody: a
 * good result goes to a view method, and a bad one goes to showError with the server's error. The
 * failure callback shows the Throwable's message and prints its stack trace. Nothing is loaded
 * when the presenter starts; loadReportTypes must be called explicitly.
 */
package com.welnozo.sharepassport.accuse;

import com.welnozo.sharepassport.report.ReportContract;
import com.welnozo.sharepassport.entity.article.AccuseType;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.doraemon.CommonUtils;

import rx.functions.Action1;

/**
 * 举报presenter
 */

public class AccusePresenter extends ReportContract.ReportPresenter {
    /**
     * Deliberately empty, so report types are fetched only when loadReportTypes is called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void loadReportTypes() {
        mRxManager.add(mModel.queryReportTypes().subscribe(new Action1<ApiBody<List<AccuseType>>>() {
            @Override
            public void call(ApiBody<List<AccuseType>> apiBody) {
                handleTypesResult(apiBody);
            }

            public void handleTypesResult(ApiBody<List<AccuseType>> typesResult) {
                // Both conditions must hold to show the list, so a successful reply with an empty
                // or missing list still goes to showError with whatever getError holds.
                if (typesResult.isSuccessful() && !CommonUtils.isEmpty(typesResult.getData())) {
                    mView.showReportTypes(typesResult.getData());
                } else {
                    mView.showError(typesResult.getError());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // getMessage can be null for exceptions created without a message, so showError
                // may receive null here.
                mView.showError(throwable.getMessage());
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    public void submitReport(String reportTypeId, int resourceType, String resourceId) {
        mRxManager.add(mModel.submitReport(reportTypeId, resourceType, resourceId).subscribe(new Action1<ApiBody>() {
            @Override
            public void call(ApiBody apiBody) {
                handleSubmitResult(apiBody);
            }

            public void handleSubmitResult(ApiBody result) {
                // Only the success flag is checked; no data from the reply is read before
                // onReportSubmitted.
                if (result.isSuccessful()) {
                    mView.onReportSubmitted();
                } else {
                    mView.showError(result.getError());
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                mView.showError(throwable.getMessage());
                throwable.printStackTrace();
            }
        }));
    }
}
