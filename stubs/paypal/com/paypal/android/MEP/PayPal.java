/*
 * Stand-in for the PayPal mobile payments library, which no registry serves. It holds only the
 * members the app calls; no payment is ever made through it: its checkout answers unpaid.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * The library's entry point: none until initWithAppID, then one shared instance.
 */
public class PayPal {
	private static PayPal instance;

	private String appId;
	private int server;
	private String language;
	private int feesPayer;
	private boolean shippingEnabled;
	private boolean dynamicAmountCalculationEnabled;

	private PayPal(String appId, int server) {
		this.appId = appId;
		this.server = server;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal(appId, server);
		return instance;
	}

	public boolean isLibraryInitialized() {
		return instance == this;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFeesPayer(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void setShippingEnabled(boolean shippingEnabled) {
		this.shippingEnabled = shippingEnabled;
	}

	public void setDynamicAmountCalculationEnabled(boolean dynamicAmountCalculationEnabled) {
		this.dynamicAmountCalculationEnabled = dynamicAmountCalculationEnabled;
	}

	/**
	 * Gives the Intent of the stand-in's checkout screen, which tells the delegate how it ended.
	 */
	public Intent checkout(PayPalAdvancedPayment payment, Context context, PayPalResultDelegate delegate) {
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra(PayPalActivity.EXTRA_DELEGATE, (Serializable) delegate);
		return intent;
	}
}
