package com.renlelio.paypal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The part of a PayPal payment that goes to one receiver, with its items.
 */
public class PaypalOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private String userDesc;
	private String paypalAccount;
	private int paymentType;
	private double tax;
	private double shipping;
	private ArrayList<PaypalItem> paypalItemsList;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public String getPaypalAccount() {
		return paypalAccount;
	}

	public void setPaypalAccount(String paypalAccount) {
		this.paypalAccount = paypalAccount;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public double getTax() {
		return tax;
	}

	public double getShipping() {
		return shipping;
	}

	public ArrayList<PaypalItem> getPaypalItemsList() {
		return paypalItemsList;
	}

	public void setPaypalItemsList(ArrayList<PaypalItem> paypalItemsList) {
		this.paypalItemsList = paypalItemsList;
	}
}
