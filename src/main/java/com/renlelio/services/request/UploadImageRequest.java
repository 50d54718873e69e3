package com.renlelio.services.request;

/**
 * Uploads a file as Base64 with its extension into a folder (fileType).
 */
public class UploadImageRequest extends AuthRequest {
	private String fileData;
	private String fileExt;
	private String fileType;

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
