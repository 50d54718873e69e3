package com.renlelio.services.request;

import com.renlelio.beans.Social;

/**
 * Replaces the signed-in user's social links.
 */
public class UserSocialRequest extends AuthRequest {
	private Social[] social;

	public void setSocial(Social[] social) {
		this.social = social;
	}
}
