package com.renlelio.services.request;

/**
 * Likes, dislikes or saves a media item.
 */
public class MediaActionsRequest extends AuthRequest {
	private int mediaId;
	private int userId;
	private String action;

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
