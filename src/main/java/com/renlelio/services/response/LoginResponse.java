package com.renlelio.services.response;

import com.renlelio.beans.User;

/**
 * Answers sign in, sign up and profile updates with the user.
 */
public class LoginResponse extends ResponsePacket {
	private User user;

	public User getUser() {
		return user;
	}
}
