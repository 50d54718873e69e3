package com.renlelio.services.response;

import com.renlelio.beans.Media;

/**
 * One page of media and the count of all of them.
 */
public class GetMediaResponse extends ResponsePacket {
	private Media[] media;
	private int count;

	public Media[] getMedia() {
		return media;
	}

	public int getCount() {
		return count;
	}
}
