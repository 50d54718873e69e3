/*
 * Serializable holder for one PayPal checkout, passed to PaypalActivity as an intent extra under
 * PAYPAL_ORDER. makeAdvancedOrder reads currency, IPN URL, merchant name and memo from it, and
 * turns each entry of shopsOrders into one secondary receiver.
 */
package com.renlelio.paypal;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopPaypalOrders implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ipnUrl;
	private String marchantName;
	/**
	 * Starts as "Android", so the payment memo has a value unless a setter replaces it.
	 */
	private String marchantMemo = "Android";
	private String currency;
	private int orderId;
	/**
	 * makeAdvancedOrder iterates this list directly, so it has to be set before checkout.
	 */
	private ArrayList<PaypalOrder> shopsOrders;

	public String getMarchantMemo() {
		return marchantMemo;
	}

	public String getMarchantName() {
		return marchantName;
	}

	public void setMarchantMemo(String marchantMemo) {
		this.marchantMemo = marchantMemo;
	}

	public void setMarchantName(String marchantName) {
		this.marchantName = marchantName;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public ArrayList<PaypalOrder> getShopsOrders() {
		return shopsOrders;
	}

	public void setShopsOrders(ArrayList<PaypalOrder> shopsOrders) {
		this.shopsOrders = shopsOrders;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public String getIpnUrl() {
		return ipnUrl;
	}

	

}
