/*
 * Payment-home presenter whose start hook does nothing, so it adds no behavior to its base.
 */
package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.payment.PaymentContract;

public class PayMainPresenter extends PaymentContract.BasePaymentPresenter {
    @Override
    public void onStart() {

    }
}
