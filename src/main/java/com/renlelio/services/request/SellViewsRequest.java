package com.renlelio.services.request;

/**
 * Puts views on sale, or asks to buy views, at a price per 100 views.
 */
public class SellViewsRequest extends AuthRequest {
	private int amout;
	private int price;

	public void setAmout(int amout) {
		this.amout = amout;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
