/*
 * Callbacks that RequestConnection calls on the UI thread, once per request.
 */
package com.renlelio.services;

public interface RequestListener<T> {
	public void successResponse(T packet, String apiName);

	public void failResponse(String msg);
}
