package com.renlelio.services.request;

/**
 * Asks for the statistics of the user (mediaId 0) or of one media item.
 */
public class UserStatiRequest extends AuthRequest {
	private int mediaId;

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
}
