package com.renlelio.services.response;

/**
 * Answers an upload with the stored file's name.
 */
public class UploadImageResponse extends ResponsePacket {
	private String file;

	public String getFile() {
		return file;
	}
}
