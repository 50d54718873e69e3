package com.renlelio.services.response;

import com.renlelio.beans.Social;

/**
 * A user's social links.
 */
public class SocialResponse extends ResponsePacket {
	private Social[] social;

	public Social[] getSocial() {
		return social;
	}
}
