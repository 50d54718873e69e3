package com.renlelio.services.request;

/**
 * Sets the category and the total views of one of the user's media.
 */
public class EditMediaRequest extends AuthRequest {
	private int catId;
	private int mediaId;
	private int numOfViews;

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public void setNumOfViews(int numOfViews) {
		this.numOfViews = numOfViews;
	}
}
