/*
 * Shows the signed-in user's view and like statistics. onCreate shows a loading dialog and sends
 * one statistics request. On a "success" message successResponse dismisses the dialog, and
 * fillData writes six counts from the returned UserStats into their text views; any other message
 * is shown as a toast.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.renlelio.beans.UserStats;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.UserStatiRequest;
import com.renlelio.services.response.UserStatsResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

public class UserStatisticsActivity extends Activity implements RequestListener<Object>
{
	private ProgressDialog		loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_stats);
		App.buildHeaderAndFooter(this, "Statistics", true, Paramters.HIDE_RIGHT_BUTTON);
		loadingDialog = ApplicationDialogs.showLoadingDialog(UserStatisticsActivity.this, "Please wait");
		getUserStats();
	}

	private void getUserStats()
	{
		UserStatiRequest request = new UserStatiRequest();
		request.setMediaId(0);
		request.setUser(App.getUserAuth());

		// Called only from onCreate, so the numbers are not refreshed while the screen stays open.
		RequestConnection.makeRequest("getUserStatistics", UserStatsResponse.class, this, request);
	}

	/**
	 * Each count is concatenated with "" so setText receives a String; an int argument would be
	 * looked up as a string resource id. The views are found again on each call because they are
	 * not kept in fields.
	 */
	private void fillData(UserStats userStats)
	{
		TextView viewsDone = (TextView) findViewById(R.id.tv_views_done);
		viewsDone.setText("" + userStats.getViewsDone());

		TextView viewsRecevied = (TextView) findViewById(R.id.tv_views_recevied);
		viewsRecevied.setText("" + userStats.getViewsRecieved());

		TextView likesRecevied = (TextView) findViewById(R.id.tv_likes_recevied);
		likesRecevied.setText("" + userStats.getLikesRecieved());

		TextView amountSold = (TextView) findViewById(R.id.tv_views_sold);
		amountSold.setText("" + userStats.getAmountSold());

		TextView amountCanSell = (TextView) findViewById(R.id.tv_views_can_sell);
		amountCanSell.setText("" + userStats.getAmountCanSell());

		TextView viewsRemainig = (TextView) findViewById(R.id.tv_views_left);
		viewsRemainig.setText("" + userStats.getAmountViewsRemain());
	}

	@Override
	public void successResponse(Object packet, String apiName)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof UserStatsResponse)
		{
			UserStatsResponse response = (UserStatsResponse) packet;
			if (response.getMessage().equals("success"))
			{
				// fillData dereferences the result, so a success reply must carry statistics.
				fillData(response.getStatistics());
			}
			else
			{
				ApplicationDialogs.showToast(UserStatisticsActivity.this, response.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// After a failure the text views keep whatever the layout defines.
		ApplicationDialogs.showToast(UserStatisticsActivity.this, Utils.getString(UserStatisticsActivity.this, R.string.check_internet_connection));
	}
}
