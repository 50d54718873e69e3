package com.renlelio.veeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlelio.beans.User;
import com.renlelio.services.APIConnection;
import com.renlelio.services.Paramters;
import com.renlelio.services.request.AddMediaRequest;
import com.renlelio.services.request.LoginRequest;
import com.renlelio.services.request.MediaActionsRequest;
import com.renlelio.services.request.RegisterRequest;
import com.renlelio.services.response.LoginResponse;
import com.renlelio.services.response.ResponsePacket;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * Hosts the app as Android would: the server replacement runs in-process on App.API_URL's port,
 * screens are started from the Intents the app itself sends, and the main looper runs while the
 * app's background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		// api.port moves the app and its server to another port, so that several checkouts can test at once
		if (System.getProperty("api.port") != null) {
			App.API_URL = "http://localhost:" + System.getProperty("api.port") + "/";
			App.USER_IMAGE_URL = App.API_URL + "uploads/members/";
			App.MEDIA_IMAGES_URL = App.API_URL + "uploads/images/";
			App.VIDEO_URL = App.API_URL + "uploads/media/";
		}
		server = ApiServer.start(new URL(App.API_URL).getPort());
		App.VINE_API_URL = App.API_URL + "vine/timelines/posts/s/";
		App.YOUTUBE_FEED_URL = App.API_URL + "youtube/feeds/api/videos/";
		App.setUser(null);
		App.setSelectedMedia(null);
		App.setCategories(null);
		App.setCounterForTwoHours(-1);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for 15 s at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Starts the screen the activity asked for, once it has asked. */
	protected static Activity next(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the toast with that text. */
	protected static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the button that shows that text, as a person would. */
	protected static void press(Activity screen, String text) {
		View button = find(screen.getWindow().getDecorView(), text);
		assertTrue("no button " + text, button != null);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Waits for the alert with that message and gives it; the next call waits for a new one. */
	protected static AlertDialog alert(String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog;
	}

	/** Waits until the requests sent so far have answered: the app's AsyncTasks run one after another. */
	protected static void settle() {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
		waitFor(() -> true);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Posts a packet to the server as another device would, and reads the answer. */
	protected static <T> T post(String api, Object packet, Class<T> answer) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(Paramters.make(Paramters.DATA, packet));
		return new Gson().fromJson(APIConnection.connect(App.API_URL + api, params), answer);
	}

	/** The owner posts a media from another device. */
	protected static void addMedia(User owner, String type, String url, String title) {
		AddMediaRequest add = new AddMediaRequest();
		add.setUser(owner);
		add.setCatId(1);
		add.setTitle(title);
		add.setDesc("about " + title);
		add.setType(type);
		add.setUrl(url);
		assertEquals("success", post("AddMedia", add, ResponsePacket.class).getMessage());
	}

	/** The viewer likes or dislikes a media on another device. */
	protected static void act(User viewer, int mediaId, String action) {
		MediaActionsRequest act = new MediaActionsRequest();
		act.setUser(viewer);
		act.setMediaId(mediaId);
		act.setAction(action);
		assertEquals("success", post("actionMedia", act, ResponsePacket.class).getMessage());
	}

	/** Registers and activates a user on the server, and gives it back with its password. */
	protected User signUp(String username) throws Exception {
		RegisterRequest register = new RegisterRequest();
		register.setUsername(username);
		register.setPassword("pw-" + username);
		register.setFname("F" + username);
		register.setLname("L" + username);
		register.setEmail(username + "@example.com");
		register.setGender("Female");
		register.setKnowUs("Twitter");
		post("register", register, LoginResponse.class);
		activate();
		LoginRequest login = new LoginRequest();
		login.setUsername(username);
		login.setPassword("pw-" + username);
		User user = post("login", login, LoginResponse.class).getUser();
		user.setPassword("pw-" + username);
		return user;
	}

	/** Opens the activation link of the last mail, as its reader would. */
	protected void activate() throws Exception {
		String mail = server.mails().get(server.mails().size() - 1);
		String link = mail.substring(mail.indexOf(App.API_URL + "activate?code=")).split("\\s")[0];
		new URL(link).openStream().close();
	}

	/** Signs the user in as LoginActivity does. */
	protected static User signIn(User user) {
		App.setUser(user);
		return user;
	}
}
