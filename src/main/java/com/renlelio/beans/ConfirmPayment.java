package com.renlelio.beans;

/**
 * The outcome of a PayPal payment for a bought order: its id and status.
 */
public class ConfirmPayment {
	private int boughtId;
	private int status;

	public void setBoughtId(int boughtId) {
		this.boughtId = boughtId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
