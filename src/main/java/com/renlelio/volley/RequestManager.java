package com.renlelio.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the application's single Volley RequestQueue.
 */
public class RequestManager {

	private static RequestQueue requestQueue;

	/**
	 * Creates the queue on the application context; later calls keep the queue already made.
	 */
	public static synchronized void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	/**
	 * The queue made by init.
	 * 
	 * @throws IllegalStateException when init has not run
	 */
	public static synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			throw new IllegalStateException("RequestManager.init has not been called");
		}
		return requestQueue;
	}
}
