package com.renlelio.paypal;

import android.util.Log;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

/**
 * Implementation of PayPalResultDelegate that logs the payment outcome.
 */
public class ResultDelegate implements PayPalResultDelegate, Serializable {
	private static final long serialVersionUID = 10001L;

	/**
	 * Indicates that a payment was successful.
	 * 
	 * @param payKey
	 *            the PayKey of the payment.
	 */
	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		Log.v("ResultDelegate", "success");
	}

	/**
	 * Indicates that a payment has failed.
	 * 
	 * @param paymentStatus
	 *            the status of the payment.
	 * @param correlationID
	 *            the correlation ID of the payment.
	 * @param payKey
	 *            the PayKey of the payment.
	 * @param errorID
	 *            the most significant error code associated with the failure.
	 * @param errorMessage
	 *            a human-readable version of the error code.
	 */
	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID,
			String payKey, String errorID, String errorMessage) {
		Log.v("ResultDelegate", "failed");
		Log.v("ResultDelegate", "errorMessage" + errorMessage);
		Log.v("ResultDelegate", "correlationID" + correlationID);
		Log.v("ResultDelegate", "paymentStatus" + paymentStatus);
		Log.v("ResultDelegate", "payKey" + payKey);
		Log.v("ResultDelegate", "errorID" + errorID);
	}

	/**
	 * Indicates that a payment has been canceled.
	 * 
	 * @param paymentStatus
	 *            the status of the transaction.
	 */
	@Override
	public void onPaymentCanceled(String paymentStatus) {
		Log.v("ResultDelegate", "canceled");
	}
}
