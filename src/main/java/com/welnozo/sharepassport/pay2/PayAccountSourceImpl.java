/*
 * Adds nothing; all behaviour is inherited unchanged from PayRemoteSourceImpl.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.payment.PaymentContract.BasePaymentModel;

public class PayAccountSourceImpl extends PayRemoteSourceImpl implements BasePaymentModel {
}
