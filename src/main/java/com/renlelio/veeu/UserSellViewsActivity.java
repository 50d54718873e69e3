/*
 * Lets the user offer part of their views for sale at a chosen price. onCreate shows a loading
 * dialog, and init asks for the user's view stats, whose amount left to sell is written into a
 * text view. sellViewsButtonAction reads that text back as the upper limit and checks the entered
 * amount against it and against the 50 to 1000 range. If both checks pass, it sends a sell request
 * with the price chosen in the spinner. successResponse tells the two reply types apart by class
 * and asks for the stats again after a sale.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AuthRequest;
import com.renlelio.services.request.SellViewsRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.UserStatsResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class UserSellViewsActivity extends Activity implements RequestListener<Object>
{
	/**
	 * Holds the amount left to sell as reported by the server; it is empty until stats arrive, and
	 * the sell button relies on that.
	 */
	private TextView								viewsAvalibleToSellTextView;
	private EditText								viewsAmountEditText;
	private Spinner									priceSpinner;

	private ProgressDialog							loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_sell_views);
		App.buildHeaderAndFooter(this, "Sell views", true, Paramters.Info_RIGHT_BUTTON);
		// Dismissed by the first reply or failure.
		loadingDialog = ApplicationDialogs.showLoadingDialog(UserSellViewsActivity.this, "Please wait");
		init();
	}

	private void init()
	{
		viewsAvalibleToSellTextView = (TextView) findViewById(R.id.tv_sold_views);
		viewsAmountEditText = (EditText) findViewById(R.id.et_amount_to_sell);
		priceSpinner = (Spinner) findViewById(R.id.sp_price);

		((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(UserSellViewsActivity.this, InfoPagActivity.class);
				intent.putExtra("page", "sell");
				startActivity(intent);
			}
		});

		getUserViewsStats();
		fillPriceSpinner();
	}

	private void fillPriceSpinner()
	{
		ArrayList<String> prices = new ArrayList<String>();

		// Nine prices, 2 to 10 inclusive, kept as strings and parsed back to int when selling.
		for (int x = 2; x <= 10; x++)
		{
			// Converted to a String so the adapter shows the number as text.
			prices.add("" + x);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.price_item, prices);
		priceSpinner.setAdapter(adapter);
	}

	private void getUserViewsStats()
	{
		AuthRequest authRequest = new AuthRequest();
		authRequest.setUser(App.getUserAuth());

		RequestConnection.makeRequest("UserViewStats", UserStatsResponse.class, this, authRequest);
	}

	public void sellViewsButtonAction(View v)
	{
		// Checks run in this order: missing amount, missing stats, more than available, out of
		// range.
		if (viewsAmountEditText.length() == 0)
		{
			toast("Please provide number of views you want to sell");
		}
		else if (viewsAvalibleToSellTextView.length() == 0)
		{
			// the available amount has not arrived: the stats request failed
			toast(Utils.getString(UserSellViewsActivity.this, R.string.check_internet_connection));
		}
		else
		{
			// Both fields hold plain integers. An entered amount too large for an int is more than
			// the amount available.
			int amountOfViews = Integer.parseInt(viewsAvalibleToSellTextView.getText().toString());
			int userEnteredViews;
			try
			{
				userEnteredViews = Integer.parseInt(viewsAmountEditText.getText().toString());
			}
			catch (NumberFormatException e)
			{
				userEnteredViews = Integer.MAX_VALUE;
			}

			// Example: with 300 available, 500 is refused here, 30 fails the range check and 200
			// is sent; a value that failed to parse became MAX_VALUE and is refused here.
			if (userEnteredViews > amountOfViews)
			{
				showAlert("You don`t have this many views to sell");
			}
			else if (userEnteredViews < 50 || userEnteredViews > 1000)
			{
				showAlert("You can sell views only in rang of (50-1000) view");
			}
			else
			{
				// can sell
				int price = Integer.parseInt(priceSpinner.getSelectedItem().toString());

				SellViewsRequest sellViewsRequest = new SellViewsRequest();
				sellViewsRequest.setAmout(userEnteredViews);
				sellViewsRequest.setPrice(price);
				sellViewsRequest.setUser(App.getUserAuth());

				RequestConnection.makeRequest("sellViews", ResponsePacket.class, this, sellViewsRequest);
			}
		}

	}

	@Override
	public void successResponse(Object packet, String apiName)
	{
		// Runs for stats and sell replies alike.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof UserStatsResponse)
		{
			UserStatsResponse userStats = (UserStatsResponse) packet;
			if (userStats.getMessage().equals("success"))
			{
				// Concatenated with "" so setText gets text, because an int argument would be read
				// as a resource id; sellViewsButtonAction later parses this text.
				viewsAvalibleToSellTextView.setText("" + userStats.getAmountLeftToSell());
			}
			else
			{
				ApplicationDialogs.showToast(UserSellViewsActivity.this, userStats.getMessage());
			}
		}
		else if (packet instanceof ResponsePacket)
		{
			ResponsePacket responsePacket = (ResponsePacket) packet;

			if (responsePacket.getMessage().equals("success"))
			{
				toast("Views Sold");
				// Refreshes the available amount that the next sale is checked against.
				getUserViewsStats();
			}
			else
			{
				toast(responsePacket.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(UserSellViewsActivity.this, Utils.getString(UserSellViewsActivity.this, R.string.check_internet_connection));
	}

	private void toast(String title)
	{
		ApplicationDialogs.showToast(this, title);
	}

	private void showAlert(String title)
	{
		ApplicationDialogs.alertDialog(this, title, "Sell views", "Ok", false);
	}

	public void toBuyButtonAction(View v)
	{
		// Closes this screen after starting the buy screen, so the two are switched rather than
		// stacked.
		Utils.startIntent(UserSellViewsActivity.this, UserBuyViewsActivity.class, true);
		finish();
	}

	public void toSellButtonAction(View v)
	{
		// we are here chill out
	}

}
