package com.renlelio.beans;

/**
 * One social link of a user: the network type and the link.
 */
public class Social {
	private String type;
	private String link;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
