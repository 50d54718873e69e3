package com.renlelio.services.request;

/**
 * Asks for one page of a user's media.
 */
public class GetUserMediaRequest extends LimitPacket {
	private int filter;
	private int userId;

	public void setFilter(int filter) {
		this.filter = filter;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
