package com.renlelio.services.request;

/**
 * An authenticated request about one user, named by id.
 */
public class ByIdRequest extends AuthRequest {
	private int userId;

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
