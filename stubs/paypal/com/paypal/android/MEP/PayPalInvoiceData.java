/*
 * Stand-in for the PayPal mobile payments library, which no registry serves. It holds only the
 * members the app calls; no payment is ever made through it.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The invoice of one receiver: tax, shipping and its items.
 */
public class PayPalInvoiceData {
	private BigDecimal tax;
	private BigDecimal shipping;
	private ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	public void setShipping(BigDecimal shipping) {
		this.shipping = shipping;
	}

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}
