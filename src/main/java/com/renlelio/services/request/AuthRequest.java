package com.renlelio.services.request;

import com.renlelio.beans.User;

/**
 * A request that carries the signed-in user's credentials.
 */
public class AuthRequest {
	private User user;

	public void setUser(User user) {
		this.user = user;
	}
}
