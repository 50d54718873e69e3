package com.renlelio.beans;

/**
 * An account to be paid for bought views: a seller (type 1) or the commission (type 2).
 */
public class Accounts {
	private int type;
	private int amount;
	private String username;
	private String paypalAccount;
	private double total;

	public int getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public String getUsername() {
		return username;
	}

	public String getPaypalAccount() {
		return paypalAccount;
	}

	public double getTotal() {
		return total;
	}
}
