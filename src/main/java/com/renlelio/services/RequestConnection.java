/*
 * Runs one server call on an AsyncTask and reports its parsed result to registered listeners. The
 * call posts params to parentUrl + apiName in the background, then parses the response with Gson
 * into cls. Back on the UI thread, each listener gets exactly one success or failure callback and
 * is then removed. Cancelling drops all listeners, so none are called.
 */
package com.renlelio.services;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.renlelio.veeu.App;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class RequestConnection<R> {
	private String parentUrl;

	private String apiName;

	private ArrayList<NameValuePair> params;

	private ArrayList<RequestListener<R>> listeners;

	private Class<?> cls;

	private RunTask runTask;

	public RequestConnection(String url, String apiName, Class<?> cls,
			RequestListener<R> requestListener, NameValuePair... prms) {
		this.parentUrl = url;
		this.apiName = apiName;
		addListener(requestListener);
		this.cls = cls;
		getParams();
		for (NameValuePair nameValuePair : prms) {
			getParams().add(nameValuePair);
		}

	}

	/**
	 * Convenience entry point: it wraps prm as the DATA pair, targets App.API_URL, and starts the
	 * request at once. The returned object can be used for cancel or isFinished.
	 */
	public static RequestConnection<Object> makeRequest(String apiName,
			Class<?> cls, RequestListener<Object> listener, Object prm) {
		BasicNameValuePair basicNameValuePair = null;
		if (null != prm) {
			basicNameValuePair = Paramters.make(Paramters.DATA, prm);
		}
		RequestConnection<Object> requestConnection = new RequestConnection<Object>(
				App.API_URL, apiName, cls, listener, basicNameValuePair);
		requestConnection.execute();
		return requestConnection;

	}

	/**
	 * Created on first use, so the constructor and callers can add pairs without a null check.
	 */
	public ArrayList<NameValuePair> getParams() {
		if (null == params) {
			params = new ArrayList<NameValuePair>();
		}
		return params;
	}

	/**
	 * Removing each listener after its call means a listener hears about a request at most once.
	 */
	private void successResponse(R result) {
		// Iterate over a copy since each listener is removed after notification
		for (RequestListener<R> listener : new ArrayList<RequestListener<R>>(getListeners())) {
			listener.successResponse(result, apiName);
			removeListener(listener);
		}
	}

	private void failResponse(String msg) {
		for (RequestListener<R> listener : new ArrayList<RequestListener<R>>(getListeners())) {
			listener.failResponse(msg);
			removeListener(listener);
		}
	}

	/**
	 * A RunTask is created once and reused, and an AsyncTask can run only once, so a second
	 * execute on the same object throws IllegalStateException.
	 */
	public void execute() {
		getRunTask().execute();
	}

	/**
	 * cancel(true) may interrupt the background thread; onCancelled then runs instead of
	 * onPostExecute, so no listener is called.
	 */
	public void cancel() {
		getRunTask().cancel(true);
	}

	private RunTask getRunTask() {
		if (null == runTask) {
			runTask = new RunTask();
		}
		return runTask;
	}

	public boolean isFinished() {
		return getRunTask().getStatus() == AsyncTask.Status.FINISHED;
	}

	public void addListener(RequestListener<R> requestListener) {
		getListeners().add(requestListener);
	}

	public void removeListener(RequestListener<R> requestListener) {
		getListeners().remove(requestListener);
	}

	public ArrayList<RequestListener<R>> getListeners() {
		if (null == listeners) {
			listeners = new ArrayList<RequestListener<R>>();
		}
		return listeners;
	}

	@SuppressWarnings({ "unchecked" })
	private class RunTask extends AsyncTask<Void, Integer, R> {

		// The message the listeners get on the UI thread when no answer was read
		private String failMessage = "fail";

		@Override
		protected R doInBackground(Void... pams) {
			Log.d("VeeU", "'" + apiName + "' request started.");
			// Any text from APIConnection counts as a response unless it is null or starts with
			// "Connection". In those cases the text, possibly null, becomes the failure message.
			String rs = APIConnection.connect(parentUrl + apiName, params);
			R t = null;
			if (null != rs && !rs.startsWith("Connection")) {
				Log.d("RS", rs);
				Log.d("VeeU", "'" + apiName + "' request finished.");
				Gson gson = new Gson();
				// An unchecked cast to R; if the JSON parses to null, onPostExecute treats the
				// request as failed.
				t = (R) gson.fromJson(rs, cls);
			} else {
				failMessage = rs;
			}
			return t;
		}

		@Override
		protected void onPostExecute(R result) {
			super.onPostExecute(result);
			// A null result means no usable response was read, so listeners get failMessage
			// instead.
			if (null != result) {
				successResponse(result);
			} else {
				failResponse(failMessage);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Iterates over a copy because removeListener changes the live list.
			for (RequestListener<R> listener : new ArrayList<RequestListener<R>>(getListeners())) {
				removeListener(listener);
			}
		}
	}

}
