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

	public void setFound(int found) {
		this.found = found;
	}

	public int getBoughtId() {
		return boughtId;
	}

	public void setBoughtId(int boughtId) {
		this.boughtId = boughtId;
	}

	public Accounts[] getAccounts() {
		return accounts;
	}

	public void setAccounts(Accounts[] accounts) {
		this.accounts = accounts;
	}
}
