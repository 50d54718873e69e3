package com.renlelio.services.request;

/**
 * Signs a user in with username and password.
 */
public class LoginRequest {
	private String username;
	private String password;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
