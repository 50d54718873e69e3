package com.renlelio.services.response;

/**
 * The info texts of the profile, buy and sell pages.
 */
public class GetPagesInfoResponse extends ResponsePacket {
	private String profile;
	private String buy;
	private String sell;

	public String getProfile() {
		return profile;
	}

	public String getBuy() {
		return buy;
	}

	public String getSell() {
		return sell;
	}
}
