package com.renlelio.services.request;

/**
 * Adds a media item to the user's media.
 */
public class AddMediaRequest extends AuthRequest {
	private int catId;
	private int numOfViews;
	private String title;
	private String desc;
	private String url;
	private String type;

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setNumOfViews(int numOfViews) {
		this.numOfViews = numOfViews;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setType(String type) {
		this.type = type;
	}
}
