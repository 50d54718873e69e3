package com.renlelio.beans;

/**
 * A user who liked a media item.
 */
public class Liker {
	private String username;
	private String image;

	public String getUsername() {
		return username;
	}

	public String getImage() {
		return image;
	}
}
