/*
 * Stand-in for the PayPal mobile payments library, which no registry serves. It holds only the
 * members the app calls; no payment is ever made through it.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One receiver of a payment.
 */
public class PayPalReceiverDetails {
	private String merchantName;
	private String description;
	private String customID;
	private String recipient;
	private boolean isPrimary;
	private int paymentType;
	private PayPalInvoiceData invoiceData;
	private BigDecimal subtotal;

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}
}
