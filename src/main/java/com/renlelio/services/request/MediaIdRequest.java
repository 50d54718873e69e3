package com.renlelio.services.request;

/**
 * Asks for one page of a list that belongs to a media item.
 */
public class MediaIdRequest extends LimitPacket {
	private int mediaId;

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
}
