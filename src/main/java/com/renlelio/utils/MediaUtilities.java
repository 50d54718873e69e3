package com.renlelio.utils;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renlelio.veeu.App;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays videos in a VideoView and finds the rtsp stream address of a YouTube video through the
 * video feed at App.YOUTUBE_FEED_URL.
 */
public class MediaUtilities {

	private static final String TAG = "MediaUtilities";

	/** Namespace of the media:content elements of a feed entry. */
	private static final String MEDIA_NAMESPACE = "http://search.yahoo.com/mrss/";

	private static final int TIMEOUT_MILLIS = 15000;

	/**
	 * Plays the video at url in the view, with a media controller anchored to it. A null url (no
	 * stream found) shows a dialog instead.
	 */
	public static void playVideo(Activity activity, VideoView videoView, String url) {
		if (url == null) {
			ApplicationDialogs.alertDialog(activity, "Video is not available", "Media", "OK", false);
			return;
		}
		videoView.setVisibility(View.VISIBLE);
		MediaController mediaController = new MediaController(activity);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
	}

	/**
	 * Asks the video feed for the entry of the YouTube video code and answers the url of its first
	 * media:content whose url is an rtsp address; null when there is none or the request failed.
	 * The request runs on a worker thread that this call waits for.
	 */
	public static String getUrlVideoRTSP(final String code) {
		if (code == null) {
			return null;
		}
		final String[] result = new String[1];
		Thread worker = new Thread(new Runnable() {

			@Override
			public void run() {
				result[0] = fetchRtspUrl(App.YOUTUBE_FEED_URL + Uri.encode(code));
			}
		}, "youtube-feed");
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return result[0];
	}

	private static String fetchRtspUrl(String feedUrl) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(feedUrl).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "Feed answered " + connection.getResponseCode() + " for " + feedUrl);
				return null;
			}
			InputStream inputStream = connection.getInputStream();
			try {
				return findRtspUrl(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not read " + feedUrl, e);
			return null;
		} catch (XmlPullParserException e) {
			Log.e(TAG, "Could not parse " + feedUrl, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The url attribute of the first media:content of the entry that starts with "rtsp", or null.
	 */
	private static String findRtspUrl(InputStream inputStream) throws XmlPullParserException,
			IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(inputStream, null);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "content".equals(parser.getName())
					&& MEDIA_NAMESPACE.equals(parser.getNamespace())) {
				String url = parser.getAttributeValue(null, "url");
				if (url != null && url.startsWith("rtsp")) {
					return url;
				}
			}
		}
		return null;
	}
}
