package com.renlelio.services.request;

/**
 * Asks the server to mail the username or the password of an email's owner.
 */
public class ForgetUserDataRequest {
	private String email;
	private String type;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setType(String type) {
		this.type = type;
	}
}
