package com.renlelio.beans;

/**
 * The view and like figures of a user or of one media item.
 */
public class UserStats {
	private int viewsDone;
	private int viewsRecieved;
	private int likesRecieved;
	private int amountSold;
	private int amountCanSell;
	private int amountViewsRemain;

	public int getViewsDone() {
		return viewsDone;
	}

	public int getViewsRecieved() {
		return viewsRecieved;
	}

	public int getLikesRecieved() {
		return likesRecieved;
	}

	public int getAmountSold() {
		return amountSold;
	}

	public int getAmountCanSell() {
		return amountCanSell;
	}

	public int getAmountViewsRemain() {
		return amountViewsRemain;
	}
}
