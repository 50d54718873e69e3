/*
 * Stand-in for the PayPal mobile payments library, which no registry serves. It holds only the
 * members the app calls; no payment is ever made through it.
 */
package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * A payment split between several receivers.
 */
public class PayPalAdvancedPayment {
	private String currencyType;
	private String ipnUrl;
	private String merchantName;
	private String memo;
	private ArrayList<PayPalReceiverDetails> receivers = new ArrayList<PayPalReceiverDetails>();

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public ArrayList<PayPalReceiverDetails> getReceivers() {
		return receivers;
	}
}
