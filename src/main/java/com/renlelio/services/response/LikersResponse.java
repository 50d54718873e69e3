package com.renlelio.services.response;

import com.renlelio.beans.Liker;

/**
 * One page of a media item's likers and the count of all of them.
 */
public class LikersResponse extends ResponsePacket {
	private Liker[] likers;
	private int count;

	public Liker[] getLikers() {
		return likers;
	}

	public int getCount() {
		return count;
	}
}
