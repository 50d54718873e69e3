package com.renlelio.services.request;

import com.renlelio.beans.ConfirmPayment;

/**
 * Tells the server how the payment of a bought order ended.
 */
public class ConfirmPaymentRequest extends AuthRequest {
	private ConfirmPayment payment;

	public void setPayment(ConfirmPayment payment) {
		this.payment = payment;
	}
}
