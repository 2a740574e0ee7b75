/*
 * Asks the model to unbind a platform by its id. It then reports the returned entity or the
 * throwable's message to the view through showUnbindResult.
 */
package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.UnbindEntity;

import rx.functions.Action1;

public class UnbindPresenter extends PaymentContract.UnbindPresenter<PaymentContract.UnbindView, PaymentContract.UnbindModel> {
    @Override
    public void onStart() {

    }

    @Override
    public void unbind(String platformId) {
        // The returned UnbindEntity is shown without any status check, and the error side is null
        // for every emitted value.
        mRxManager.add(mModel.requestUnbind(platformId).subscribe(new Action1<UnbindEntity>() {
            @Override
            public void call(UnbindEntity entity) {
                onSuccess(entity);
            }

            public void onSuccess(UnbindEntity data) {
                mView.showUnbindResult(data, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailure(throwable);
            }

            public void onFailure(Throwable t) {
                mView.showUnbindResult((UnbindEntity) null, t.getMessage());
            }
        }));
    }
}
