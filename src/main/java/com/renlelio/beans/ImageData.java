package com.renlelio.beans;

import android.graphics.Bitmap;

/**
 * A picked file: its bitmap for display and its bytes as Base64 with the file extension.
 */
public class ImageData {
	private transient Bitmap bitmap;
	private String data;
	private String ext;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
