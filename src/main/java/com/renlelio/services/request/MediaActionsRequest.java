package com.renlelio.services.request;

/**
 * Likes, dislikes or saves a media item.
 */
public class MediaActionsRequest extends AuthRequest {
	private int mediaId;
	private int userId;
	private String action;

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
