/*
 * Drives the selling and buying of views through the real screens against the test server, started
 * from AppHost. Each test first has an owner post media and sellers like them to earn views; the
 * sell and buy screens then check amounts, and their results are read back from toasts, alerts,
 * screen figures or the Intent handed to PaypalActivity. The order text built by order() lets a
 * whole PayPal order be compared as one string. checkout() plays the payment's end to show how
 * canceled and completed payments change what is on sale.
 */
package com.renlelio.veeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlelio.beans.User;
import com.renlelio.paypal.PaypalActivity;
import com.renlelio.paypal.PaypalItem;
import com.renlelio.paypal.PaypalOrder;
import com.renlelio.paypal.ShopPaypalOrders;
import com.renlelio.services.request.SellViewsRequest;
import com.renlelio.services.response.BuyViewsRespones;
import com.renlelio.services.response.ResponsePacket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Market jobs: selling views, buying them and paying through the PayPal stand-in.
 */
public class MarketJobsTest extends AppHost {

	@Test
	public void sellChecksTheAmountThenPutsViewsOnSale() throws Exception {
		postMedia(55);
		User seller = signIn(earn("seller", 55));
		Activity sell = launch(UserSellViewsActivity.class);
		// Liking all 55 posted media earns the seller 55 views to sell.
		shows(sell, R.id.tv_sold_views, "55");
		press(sell, "Sell");
		toast("Please provide number of views you want to sell");
		type(sell, R.id.et_amount_to_sell, "56");
		press(sell, "Sell");
		alert("You don`t have this many views to sell");
		// The amount does not fit in an int, yet it must still give the not-enough alert rather
		// than a failure.
		type(sell, R.id.et_amount_to_sell, "99999999999");
		press(sell, "Sell");
		alert("You don`t have this many views to sell");
		type(sell, R.id.et_amount_to_sell, "49");
		press(sell, "Sell");
		alert("You can sell views only in rang of (50-1000) view");
		// Putting 5 of the 55 views on sale through the server leaves 50, so asking for 51 is
		// refused next, now as a toast.
		post("sellViews", offer(seller, 5, 2), ResponsePacket.class);
		type(sell, R.id.et_amount_to_sell, "51");
		press(sell, "Sell");
		toast("You don`t have this many views to sell");
		((Spinner) sell.findViewById(R.id.sp_price)).setSelection(3);
		type(sell, R.id.et_amount_to_sell, "50");
		press(sell, "Sell");
		toast("Views Sold");
		shows(sell, R.id.tv_sold_views, "0");
		// The buyer at price 5 asking for 60 must find exactly the 50 just sold, not the 5 offered
		// at price 2.
		assertEquals(50, post("buyViews", offer(signUp("buyer"), 60, 5), BuyViewsRespones.class).getFound());
	}

	@Test
	public void buyOpensPaypalWithTheSellersOrderOrOffersWhatWasFound() throws Exception {
		postMedia(30);
		// Two sellers each put 30 views on sale at price 5, 60 in all.
		post("sellViews", offer(earn("sa", 30), 30, 5), ResponsePacket.class);
		post("sellViews", offer(earn("sb", 30), 30, 5), ResponsePacket.class);
		Activity buy = buyScreen(signUp("buyer"));
		buy(buy, "1001", 5);
		alert("You can buy views only in rang of (50-1000) view");
		buy(buy, "99999999999", 5);
		alert("You can buy views only in rang of (50-1000) view");
		buy(buy, "49", 5);
		alert("You can buy views only in rang of (50-1000) view");
		buy(buy, "50", 5);
		Intent order = paypal(buy);
		assertEquals(PaypalActivity.class.getName(), order.getComponent().getClassName());
		// 50 views are taken as all 30 of sa's and 20 of sb's, priced 30 × 5 / 100 = 1.5 and 20 ×
		// 5 / 100 = 1.0, with a commission of 0.25, a tenth of the 2.5 total.
		assertEquals("sa account:30 views=1.5 sb account:20 views=1.0 commission account:Commision=0.25", order(order));
		// The first order's 50 views are not on sale any more, so only sb's last 10 are left and
		// the screen offers those.
		buy(buy, "50", 5);
		alert("We only found 10 view,Do you want to buy them ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("sb account:10 views=0.5 commission account:Commision=0.05", order(paypal(buy)));
		// No views were put on sale at price 7.
		buy(buy, "50", 7);
		alert("We found no views matches the price you want,try another price");
	}

	@Test
	public void paypalCanceledPutsViewsBackOnSaleAndPaidHandsThemOver() throws Exception {
		postMedia(50);
		User seller = earn("seller", 50);
		post("sellViews", offer(seller, 50, 5), ResponsePacket.class);
		Activity buy = buyScreen(signUp("buyer"));
		buy(buy, "50", 5);
		// Canceling puts the 50 views back on sale, which is why the same buy at price 5 finds
		// them again.
		checkout(paypal(buy), Activity.RESULT_CANCELED);
		toast("Payment canceled");
		buy(buy, "50", 5);
		checkout(paypal(buy), Activity.RESULT_OK);
		toast("Payment completed");
		// After the completed payment the buyer holds the 50 views to sell on, and the seller's
		// statistics count them as sold.
		shows(launch(UserSellViewsActivity.class), R.id.tv_sold_views, "50");
		shows(launch(UserStatisticsActivity.class), R.id.tv_views_can_sell, "50");
		signIn(seller);
		shows(launch(UserStatisticsActivity.class), R.id.tv_views_sold, "50");
	}

	@Test
	public void sellWithoutTheServerAsksToCheckTheConnection() throws Exception {
		signIn(signUp("seller"));
		server.stop();
		Activity sell = launch(UserSellViewsActivity.class);
		toast("Please check your internet connection");
		type(sell, R.id.et_amount_to_sell, "60");
		// Clears the toast shown on launch, so the check below only passes if pressing Sell shows
		// one again.
		ShadowToast.reset();
		press(sell, "Sell");
		toast("Please check your internet connection");
	}

	/** An owner posts n media for others to watch. */
	private void postMedia(int n) throws Exception {
		User owner = signUp("owner");
		for (int i = 0; i < n; i++) {
			addMedia(owner, "youTube", "https://www.youtube.com/watch?v=c" + i, "t");
		}
	}

	/** A user who liked n media: n views earned. */
	private User earn(String name, int n) throws Exception {
		User user = signUp(name);
		// Relies on ids 1 to n naming media already posted, so each test calls postMedia before
		// earn.
		for (int id = 1; id <= n; id++) {
			act(user, id, "like");
		}
		return user;
	}

	/**
	 * Serves as the body of both sellViews and buyViews requests, where amount and price mean the
	 * amount wanted and the price asked.
	 */
	private static SellViewsRequest offer(User user, int amount, int price) {
		SellViewsRequest offer = new SellViewsRequest();
		offer.setUser(user);
		offer.setAmout(amount);
		offer.setPrice(price);
		return offer;
	}

	private static void shows(Activity screen, int id, String text) {
		// Screen figures may arrive after launch, so the text is polled until it matches.
		waitFor(() -> text.contentEquals(((TextView) screen.findViewById(id)).getText()));
	}

	/** The buy screen, reached from the sell screen. */
	private static Activity buyScreen(User buyer) {
		signIn(buyer);
		Activity sell = launch(UserSellViewsActivity.class);
		press(sell, "Buy views");
		Activity buy = next(sell);
		// Prices fill the spinner only after the screen has loaded, and buy() selects them by
		// index.
		waitFor(() -> ((Spinner) buy.findViewById(R.id.sp_price)).getCount() > 0);
		return buy;
	}

	private static void buy(Activity buy, String amount, int price) {
		((Spinner) buy.findViewById(R.id.sp_price)).setSelection(price - 2);
		type(buy, R.id.et_amount_to_buy, amount);
		press(buy, "Buy");
	}

	private static Intent paypal(Activity from) {
		// getNextStartedActivity removes the Intent it returns, so each call gives the next
		// activity started.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private static String order(Intent intent) {
		StringBuilder text = new StringBuilder();
		// Each shop order yields "user:item=price" from its first item, joined by spaces.
		for (PaypalOrder order : ((ShopPaypalOrders) intent.getSerializableExtra("ORDER")).getShopsOrders()) {
			PaypalItem item = order.getPaypalItemsList().get(0);
			text.append(order.getUserName() + ":" + item.getItemName() + "=" + item.getPrice() + " ");
		}
		return text.toString().trim();
	}

	/** Opens PaypalActivity with the order and hands it the checkout's result, as the PayPal library would. */
	private static void checkout(Intent order, int result) {
		// Built with the order Intent as if started by the buy screen.
		Activity paypal = Robolectric.buildActivity(PaypalActivity.class, order).setup().get();
		Intent checkout = paypal(paypal);
		// Hands the started checkout its result, as the payment screen ending would;
		// PaypalActivity must then finish.
		shadowOf(paypal).receiveResult(checkout, result, null);
		assertTrue(paypal.isFinishing());
	}
}
