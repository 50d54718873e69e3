/*
 * Stand-in for the PayPal mobile payments library, which no registry serves. It holds only the
 * members the app calls; no payment is ever made through it.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * The stand-in's checkout screen. No payment service can be reached, so it answers unpaid: it
 * tells the delegate the payment was canceled and ends with RESULT_CANCELED.
 */
public class PayPalActivity extends Activity {
	static final String EXTRA_DELEGATE = "com.paypal.android.MEP.DELEGATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
		if (delegate != null) {
			delegate.onPaymentCanceled("CANCELED");
		}
		setResult(RESULT_CANCELED);
		finish();
	}
}
