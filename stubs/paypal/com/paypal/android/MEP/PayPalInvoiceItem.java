/*
 * Stand-in for the PayPal mobile payments library, which no registry serves. It holds only the
 * members the app calls; no payment is ever made through it.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One line of an invoice.
 */
public class PayPalInvoiceItem {
	private String name;
	private BigDecimal unitPrice;
	private BigDecimal totalPrice;
	private int quantity;

	public void setName(String name) {
		this.name = name;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
