package com.renlelio.services.response;

import com.renlelio.beans.Accounts;

/**
 * Answers a buy: views found, and when all were found the order id and the accounts to pay.
 */
public class BuyViewsRespones extends ResponsePacket {
	private int found;
	private int boughtId;
	private Accounts[] accounts;

	public int getFound() {
		return found;
	}

	public int getBoughtId() {
		return boughtId;
	}

	public Accounts[] getAccounts() {
		return accounts;
	}
}
