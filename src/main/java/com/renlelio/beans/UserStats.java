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

	public void setViewsDone(int viewsDone) {
		this.viewsDone = viewsDone;
	}

	public int getViewsRecieved() {
		return viewsRecieved;
	}

	public void setViewsRecieved(int viewsRecieved) {
		this.viewsRecieved = viewsRecieved;
	}

	public int getLikesRecieved() {
		return likesRecieved;
	}

	public void setLikesRecieved(int likesRecieved) {
		this.likesRecieved = likesRecieved;
	}

	public int getAmountSold() {
		return amountSold;
	}

	public void setAmountSold(int amountSold) {
		this.amountSold = amountSold;
	}

	public int getAmountCanSell() {
		return amountCanSell;
	}

	public void setAmountCanSell(int amountCanSell) {
		this.amountCanSell = amountCanSell;
	}

	public int getAmountViewsRemain() {
		return amountViewsRemain;
	}

	public void setAmountViewsRemain(int amountViewsRemain) {
		this.amountViewsRemain = amountViewsRemain;
	}
}
