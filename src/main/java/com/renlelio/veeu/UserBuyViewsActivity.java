/*
 * Lets the user buy views from sellers at a chosen price and pay for them through PayPal. On start
 * it requests the user's view stats, shows the amount left to sell, and fills a price spinner only
 * once that reply succeeds. The buy button accepts an amount from 50 to 1000 and sends buyViews
 * with that amount and the selected price. If the server finds enough views, the returned accounts
 * become a PayPal order passed to PaypalActivity; if it finds fewer, a dialog offers to buy the
 * smaller amount by resending the request. userEnteredViews links these steps, since it is written
 * before each request and compared against the reply.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlelio.beans.Accounts;
import com.renlelio.paypal.PaypalActivity;
import com.renlelio.paypal.PaypalItem;
import com.renlelio.paypal.PaypalOrder;
import com.renlelio.paypal.ShopPaypalOrders;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AuthRequest;
import com.renlelio.services.request.SellViewsRequest;
import com.renlelio.services.response.BuyViewsRespones;
import com.renlelio.services.response.UserStatsResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class UserBuyViewsActivity extends Activity implements
		RequestListener<Object> {
	private TextView currentlySellingViewsTextView;
	private EditText amountOfViewsToBuyEditText;
	private Spinner priceSpinner;
	private ProgressDialog loadingDialog;
	/**
	 * Written by buyViewsButtonAction or by the dialog's Yes button, sent by createBuyRequest, and
	 * compared with the found count in successResponse.
	 */
	private int userEnteredViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_buy_views);

		App.buildHeaderAndFooter(this, "Buy views", true, Paramters.Info_RIGHT_BUTTON);
		// The dialog is shown before init starts the stats request and is dismissed by whichever
		// callback answers it.
		loadingDialog = ApplicationDialogs.showLoadingDialog(this,
				"Please wait");
		init();
	}

	private void init() {
		currentlySellingViewsTextView = (TextView) findViewById(R.id.tv_current_sell_views);
		amountOfViewsToBuyEditText = (EditText) findViewById(R.id.et_amount_to_buy);
		priceSpinner = (Spinner) findViewById(R.id.sp_price);

		ImageView explainIcon = (ImageView) findViewById(R.id.iv_right);
		explainIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserBuyViewsActivity.this,
						InfoPagActivity.class);
				intent.putExtra("page", "buy");
				startActivity(intent);

			}
		});
		// Until this request succeeds, the price spinner has no items.
		getUserViewsStats();

	}

	/**
	 * Public with a single View parameter, the signature Android uses for click handlers named in
	 * a layout.
	 */
	public void toSellButtonAction(View v) {
		Utils.startIntent(UserBuyViewsActivity.this,
				UserSellViewsActivity.class, true);
		finish();
	}
	
	public void toBuyButtonAction(View v){
		
	}

	/**
	 * Called from successResponse after the stats reply, so prices are offered only to a user
	 * whose stats loaded.
	 */
	private void fillPriceSpinner() {
		ArrayList<String> prices = new ArrayList<String>();
		// Prices 2 through 10 inclusive, nine entries stored as strings. createBuyRequest parses
		// the selected entry back to an int.
		for (int x = 2; x <= 10; x++) {
			prices.add(x + "");
		}

		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this,
				R.layout.price_item, prices);
		priceSpinner.setAdapter(itemsAdapter);
	}

	private void getUserViewsStats() {
		AuthRequest authRequest = new AuthRequest();
		authRequest.setUser(App.getUserAuth());
		RequestConnection.makeRequest("UserViewStats",
				UserStatsResponse.class, this, authRequest);
	}

	public void buyViewsButtonAction(View v) {
		// An empty field gets its own message here, before any parsing is tried.
		if(amountOfViewsToBuyEditText.length()==0){
			toast("Please provide number of views you want to Buy");
		}else{
		try {
			userEnteredViews = Integer.parseInt(amountOfViewsToBuyEditText
					.getText().toString());
		} catch (NumberFormatException e) {
			// too large for an int, so out of range
			userEnteredViews = Integer.MAX_VALUE;
		}
		// Accepts 50 to 1000 inclusive, so 49 and 1001 are refused. The Integer.MAX_VALUE set in
		// the catch falls outside the range, so any text parseInt rejects ends in the range alert.
		if (userEnteredViews >= 50 && userEnteredViews <= 1000)
			createBuyRequest();
		else
			showAlert("You can buy views only in rang of (50-1000) view");
		}
	}

	private void createBuyRequest() {
		// The spinner holds strings, so the selected "5" becomes the price 5.
		int price = Integer.parseInt((String) priceSpinner.getSelectedItem());
		SellViewsRequest sellViewsRequest = new SellViewsRequest();
		// The buy call reuses SellViewsRequest to carry the amount, price and user.
		sellViewsRequest.setAmout(userEnteredViews);
		sellViewsRequest.setPrice(price);
		sellViewsRequest.setUser(App.getUserAuth());
		RequestConnection.makeRequest("buyViews",
				BuyViewsRespones.class, this, sellViewsRequest);
	}

	private void goToPaypal(Accounts[] accounts) {

		ShopPaypalOrders payPalOrder = makeOrder(accounts);
		Intent paypalIntent = new Intent(this, PaypalActivity.class);
		paypalIntent.putExtra("ORDER", payPalOrder);
		startActivity(paypalIntent);
	}

	/**
	 * Builds one PaypalOrder per returned account in EUR. Each order holds a single item with
	 * quantity 1, priced at that account's total. For a type-1 account with amount 100, the item
	 * is named "100 views"; any other type becomes a commission item. An empty accounts array
	 * gives an order with no shops.
	 */
	private ShopPaypalOrders makeOrder(Accounts[] acc) {
		ShopPaypalOrders shopPaypalOrders = new ShopPaypalOrders();
		shopPaypalOrders.setCurrency("EUR");
		shopPaypalOrders.setMarchantName("VeeU");
		ArrayList<PaypalOrder> shopsList = new ArrayList<PaypalOrder>();
		PaypalOrder payPalOrder;
		for (int j = 0; j < acc.length; j++) {
			payPalOrder = new PaypalOrder();
			payPalOrder.setUserName(acc[j].getUsername() + " account");
			payPalOrder.setPaypalAccount(acc[j].getPaypalAccount());

			ArrayList<PaypalItem> itemsList = new ArrayList<PaypalItem>();
			PaypalItem item = new PaypalItem();
			// type 1 is a seller's views, other accounts take the commission
			if (acc[j].getType() == 1)
				item.setItemName(acc[j].getAmount() + " views");
			else
				item.setItemName("Commision");

			item.setPrice(acc[j].getTotal());
			item.setQuantity(1);
			itemsList.add(item);
			payPalOrder.setPaypalItemsList(itemsList);

			shopsList.add(payPalOrder);
		}

		shopPaypalOrders.setShopsOrders(shopsList);
		return shopPaypalOrders;

	}

	/**
	 * If some views were found, for example 120 of the 300 asked for, Yes replaces
	 * userEnteredViews with 120 and resends buyViews. The new reply goes through successResponse
	 * again. When nothing was found, only Cancel is offered.
	 */
	private void viewsErrorDialoge(final BuyViewsRespones response) {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Buy views");
		if (response.getFound() != 0) {
			alert.setMessage("We only found " + response.getFound()
					+ " view,Do you want to buy them ?");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							userEnteredViews = response.getFound();
							createBuyRequest();
						}
					});
		} else
			alert.setMessage("We found no views matches the price you want,try another price");
		// Cancel is added in both cases, and its empty listener only closes the dialog.
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert.show();

	}

	@Override
	public void successResponse(Object packet, String apiName) {
		// Also runs for buyViews replies, where no loading dialog was shown for that request.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof UserStatsResponse) {
			UserStatsResponse userStats = (UserStatsResponse) packet;
			if (userStats.getMessage().equals("success")) {
				currentlySellingViewsTextView.setText(""
						+ userStats.getAmountLeftToSell());
				fillPriceSpinner();
			} else
				toast(userStats.getMessage());
		} else if (packet instanceof BuyViewsRespones) {
			BuyViewsRespones response = (BuyViewsRespones) packet;
			if (response.getMessage().equals("success")) {
				// The bought id is stored before the found check, so it is set even when fewer
				// views are found and the dialog is shown instead of PayPal.
				App.setOrderId(response.getBoughtId());
				// PayPal opens only when the server found at least as many views as requested; any
				// shortfall leads to the dialog.
				if (response.getFound() >= userEnteredViews)
					goToPaypal(response.getAccounts());
				else {
					viewsErrorDialoge(response);
				}
			} else
				toast(response.getMessage());
		}
	}

	@Override
	public void failResponse(String msg) {
		// Shown for a failure of either the stats or the buy request, and msg is not used.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this,
				Utils.getString(this, R.string.check_internet_connection));

	}

	private void toast(String title) {
		ApplicationDialogs.showToast(this, title);

	}

	private void showAlert(String title) {
		ApplicationDialogs.alertDialog(this, title, "Buy views", "Ok", false);

	}

}
