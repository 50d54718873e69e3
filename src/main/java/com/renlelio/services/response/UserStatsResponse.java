package com.renlelio.services.response;

import com.renlelio.beans.UserStats;

/**
 * A user's or a media item's statistics and the views the user can still sell.
 */
public class UserStatsResponse extends ResponsePacket {
	private UserStats statistics;
	private int amountLeftToSell;

	public UserStats getStatistics() {
		return statistics;
	}

	public int getAmountLeftToSell() {
		return amountLeftToSell;
	}
}
