package com.renlelio.services.response;

/**
 * The base of the server's answers: "success" or a message.
 */
public class ResponsePacket {
	private String message;

	public String getMessage() {
		return message;
	}
}
