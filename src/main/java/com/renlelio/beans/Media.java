package com.renlelio.beans;

/**
 * A media item posted by a user: an image, a video, a YouTube code or a Vine link.
 */
public class Media {
	private int id;
	private int userId;
	private int catId;
	private int views;
	private String username;
	private String userImage;
	// empty, not null, in the blank rows that UserProfileActivity adds
	private String type = "";
	private String data;
	private String thumb;
	private String title;
	private String desc;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCatId() {
		return catId;
	}

	public int getViews() {
		return views;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
