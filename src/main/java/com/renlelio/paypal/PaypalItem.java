package com.renlelio.paypal;

import java.io.Serializable;

/**
 * One item of a PayPal order: name, unit price and quantity.
 */
public class PaypalItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemName;
	private double price;
	private int quantity;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
