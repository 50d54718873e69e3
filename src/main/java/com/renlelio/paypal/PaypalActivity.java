package com.renlelio.paypal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalAdvancedPayment;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalReceiverDetails;
import com.renlelio.beans.ConfirmPayment;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.ConfirmPaymentRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.veeu.App;
import com.renlelio.veeu.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PaypalActivity extends Activity implements
		RequestListener<Object> {

	// PayPal App ID used to initialize the library.
	private static final String APP_ID = "YOUR_PAYPAL_APP_ID";

	// Server type passed to the PayPal library on initialization.
	private static final int SERVER = 0;

	private static final String TAG = "PaypalDemo";

	public static final String PAYPAL_ORDER = "ORDER";
	private static final int PAYPAL_REQUEST = 11;

	protected static final int INITIALIZE_SUCCESS = 1;
	protected static final int INITIALIZE_FAILURE = 0;

	// PayPal result code reported when the payment failed
	private static final int RESULT_FAILURE = 2;

	private ShopPaypalOrders shopPaypalOrders;
	private ProgressDialog dialog = null;
	Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case PaypalActivity.INITIALIZE_SUCCESS:
				ApplicationDialogs.dismissLoadingDialog(dialog);
				startPaypal();
				break;
			case PaypalActivity.INITIALIZE_FAILURE:
				ApplicationDialogs.dismissLoadingDialog(dialog);
				showToast(getString(R.string.payment_failed));
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ApplicationDialogs.isConnectionOn(this)) {
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				shopPaypalOrders = (ShopPaypalOrders) extras.get(PAYPAL_ORDER);
			}

			dialog = ApplicationDialogs.makeLoadingDialog(this, "Please wait...");
			Log.d(TAG, "Paypal show loading dialog");
			new Thread() {

				@Override
				public void run() {

					hRefresh.post(new Runnable() {

						@Override
						public void run() {
							dialog.show();

						}
					});
					initLibrary();
					if (PayPal.getInstance().isLibraryInitialized()) {
						Log.d(TAG, "Library initialized success");
						
						hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
					} else {
						Log.d(TAG, "Library initialized failed");
						hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
						
					}
				}

			}.start();

		} else {
			ApplicationDialogs.checkConnectionDialog(this, true);
		}

	}

	/**
	 * Initializes the PayPal library if it has no instance yet.
	 */
	private void initLibrary() {
		Log.d(TAG, "Initialize library");
		PayPal pp = PayPal.getInstance();
		if (pp != null) {
			return;
		}

		pp = PayPal.initWithAppID(this, PaypalActivity.APP_ID, SERVER);

		pp.setLanguage("en_US"); // Sets the language for the library.

		// Sets who pays any transaction fees.
		pp.setFeesPayer(0);

		// true = transaction requires shipping
		pp.setShippingEnabled(true);

		// true = dynamic amount calculation (advanced users)
		pp.setDynamicAmountCalculationEnabled(false);

	}

	/**
	 * Builds the payment from the shop orders and starts the PayPal checkout.
	 */
	public void startPaypal() {
		Log.d(TAG, "Start paypal order");
		PayPalAdvancedPayment payment = makeAdvancedOrder();
		Intent checkoutIntent = PayPal.getInstance().checkout(payment, this,
				new ResultDelegate());
		startActivityForResult(checkoutIntent, PAYPAL_REQUEST);
	}

	// Create a Order Object
	private PayPalAdvancedPayment makeAdvancedOrder() {
		// Create a basic PayPal payment
		PayPalAdvancedPayment payment = new PayPalAdvancedPayment();
		payment.setCurrencyType(shopPaypalOrders.getCurrency()); // Sets the
																// currency
																// type for this
																// payment.
		payment.setIpnUrl(shopPaypalOrders.getIpnUrl());
		payment.setMerchantName(shopPaypalOrders.getMarchantName()); 
		payment.setMemo(shopPaypalOrders.getMarchantMemo()); 

		ArrayList<PaypalOrder> list = shopPaypalOrders.getShopsOrders();
		for (PaypalOrder paypalOrder : list) {

			PayPalReceiverDetails receiver = new PayPalReceiverDetails(); // Sets
																			// receiver
																			// details

			receiver.setMerchantName(paypalOrder.getUserName());
			receiver.setDescription(paypalOrder.getUserDesc());
			
			receiver.setCustomID("" +  paypalOrder.hashCode()); // Sets the Custom ID for
																// this payment.

			receiver.setRecipient(paypalOrder.getPaypalAccount()); 

			// Sets this receiver as a secondary receiver.
			receiver.setIsPrimary(false);

			// Sets the type of product for this payment.
			receiver.setPaymentType(paypalOrder.getPaymentType());

			// Sets the invoice data for the payment. this Contains individual
			// details of all the items of the payment
			PayPalInvoiceData invoice = new PayPalInvoiceData();

			// Sets the tax amount associated with the entire payment.
			double mTax = paypalOrder.getTax();
			invoice.setTax(new BigDecimal(String.valueOf(mTax)));

			// Sets the shipping amount associated with the entire payment.
			double mShipping = paypalOrder.getShipping();
			invoice.setShipping(new BigDecimal(String.valueOf(mShipping)));

			ArrayList<PaypalItem> itemsList = paypalOrder
					.getPaypalItemsList();
			double totalPrice = 0;
			for (int i = 0; i < itemsList.size(); i++) {
				PaypalItem payItem = itemsList.get(i);
				PayPalInvoiceItem item = new PayPalInvoiceItem();
				double itemTotal = payItem.getPrice() * payItem.getQuantity();
				totalPrice += itemTotal;
				item.setTotalPrice(new BigDecimal(String.valueOf(itemTotal)));
				item.setName(payItem.getItemName());
				item.setUnitPrice(new BigDecimal(String.valueOf(payItem.getPrice())));
				item.setQuantity(payItem.getQuantity());
				invoice.getInvoiceItems().add(item);
			}

			// Sets the <code>PayPalInvoiceData</code> object for the payment,
			// which we constructed above
			receiver.setInvoiceData(invoice);

			// Sets the subtotal of the payment for this receiver.
			receiver.setSubtotal(new BigDecimal(String.valueOf(totalPrice)));

			// Adds the PayPalReceiverDetails we set up to the collection of
			// receivers for this payment
			payment.getReceivers().add(receiver);

		}

		return payment;
	}

	/**
	 * Called when the PayPal checkout activity completes, whether the payment
	 * succeeded, failed, or was cancelled by the user. The payment is
	 * confirmed to the server on success and on cancel, then the activity
	 * finishes.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == PAYPAL_REQUEST) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				showToast(getString(R.string.payment_success));
				confirmPayment(1);
				break;
			case Activity.RESULT_CANCELED:
				confirmPayment(-1);
				showToast(getString(R.string.payment_canceled));
				break;
			case RESULT_FAILURE:
				showToast(getString(R.string.payment_failed));
				break;
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		onDestroy();
		super.onBackPressed();
	}

	private void confirmPayment(int paymentStatus) {
		ConfirmPaymentRequest conPayRequest = new ConfirmPaymentRequest();

		ConfirmPayment payment = new ConfirmPayment();
		payment.setBoughtId(App.getOrderId());
		payment.setStatus(paymentStatus);
		conPayRequest.setPayment(payment);
		conPayRequest.setUser(App.getUserAuth());

		RequestConnection.makeRequest(Paramters.CONFIRM_PAYMENT,
				ResponsePacket.class, this, conPayRequest);
	}

	@Override
	public void successResponse(Object packet, String apiName) {

		if (packet instanceof ResponsePacket) {
			ResponsePacket response = (ResponsePacket) packet;

			if (!response.getMessage().equals("success")) {
				ApplicationDialogs.showToast(this, "Please contact the admin");
			}
		}

	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.showToast(this, "Please contact the admin");
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
