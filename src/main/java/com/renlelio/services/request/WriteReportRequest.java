package com.renlelio.services.request;

/**
 * Reports a media item.
 */
public class WriteReportRequest extends AuthRequest {
	private int userId;
	private int mediaId;
	private String report;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public void setReport(String report) {
		this.report = report;
	}
}
