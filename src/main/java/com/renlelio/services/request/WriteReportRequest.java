package com.renlelio.services.request;

/**
 * Reports a media item.
 */
public class WriteReportRequest extends AuthRequest {
	private int userId;
	private int mediaId;
	private String report;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}
}
