package com.renlelio.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts form-encoded parameters to the API server and returns the answer's body.
 */
public class APIConnection {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;
	private static final String CHARSET = "UTF-8";

	/**
	 * Posts the parameters (null entries are skipped) to the url.
	 * 
	 * @return the answer's body, or a text starting with "Connection" when
	 *         there was no connection or no good answer
	 */
	public static String connect(String url, ArrayList<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			byte[] body = encode(params).getBytes(CHARSET);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				return "Connection failed: HTTP " + status;
			}
			InputStream in = connection.getInputStream();
			try {
				return read(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "Connection failed: " + e;
		} finally {
			if (null != connection) {
				connection.disconnect();
			}
		}
	}

	private static String encode(ArrayList<NameValuePair> params)
			throws UnsupportedEncodingException {
		if (null == params) {
			return "";
		}
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (null == pair) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), CHARSET));
			form.append('=');
			if (null != pair.getValue()) {
				form.append(URLEncoder.encode(pair.getValue(), CHARSET));
			}
		}
		return form.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toString(CHARSET);
	}
}
