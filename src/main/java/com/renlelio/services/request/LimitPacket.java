package com.renlelio.services.request;

/**
 * An authenticated request for one page of a list: offset and page size.
 */
public class LimitPacket extends AuthRequest {
	private int start;
	private int end;

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
