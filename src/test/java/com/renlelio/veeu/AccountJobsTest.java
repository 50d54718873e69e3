/*
 * Drives the account screens end to end against the in-process server from AppHost. Each test
 * signs users up through the server's API, launches a screen, types into its fields, taps its
 * buttons and waits for the toast, alert or next screen the app produces. Results are checked
 * twice: in what the app keeps locally (SavePrefs and App's current user) and in what the server
 * gives back to a fresh login or has put in its sent mails. The private helpers bundle repeated
 * steps: save types field pairs and taps the header's right button, login asks the server
 * directly, and editScreen reaches the edit form from Profile as a signed-in user.
 */
package com.renlelio.veeu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.*;

import com.renlelio.beans.*;
import com.renlelio.services.*;
import com.renlelio.services.request.*;
import com.renlelio.services.response.*;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/**
 * Account jobs: splash, login, register, forgotten data, edit profile, linked accounts, info pages,
 * header and footer; started from the screens the app opens for them.
 */
public class AccountJobsTest extends AppHost {

	/**
	 * Takes id/text pairs, so typed must have even length with an Integer at each even index; the
	 * header's right button is the form's save action, and the call returns once the given toast
	 * is the latest.
	 */
	private static void save(Activity a, String toast, Object... typed) {
		for (int i = 0; i < typed.length; i += 2) type(a, (Integer) typed[i], (String) typed[i + 1]);
		click(a, R.id.iv_right);
		toast(toast);
	}

	/**
	 * Logs in straight through the API, not through a screen, so the server's stored record can be
	 * compared with what a screen saved.
	 */
	private static LoginResponse login(String name, String password) {
		LoginRequest r = new LoginRequest();
		r.setUsername(name);
		r.setPassword(password);
		return post("login", r, LoginResponse.class);
	}

	/**
	 * Signs a fresh user up and in, then follows Profile's Edit profile button, so the form opens
	 * from the Intent the app itself sends.
	 */
	private Activity editScreen(String name) throws Exception {
		signIn(signUp(name));
		Activity profile = launch(UserProfileActivity.class);
		press(profile, "Edit profile");
		return next(profile);
	}

	// No saved user -> Login; a good login saves the user and opens Home.
	@Test
	public void loginSavesTheUserAndOpensHome() throws Exception {
		// The user exists on the server but nothing is saved locally, so Splash must open Login.
		signUp("alice");
		Activity login = next(launch(SplashActivity.class));
		type(login, R.id.et_user_name, "alice");
		type(login, R.id.et_password, "pw-alice");
		press(login, "Log in");
		Activity home = next(login);
		assertEquals(HomeActivity.class, home.getClass());
		// Checks both stores: the prefs written by the login and App's current user, which holds
		// the typed password.
		assertEquals("alice", new SavePrefs<User>(home, User.class).load().getUsername());
		assertEquals("pw-alice", App.getUser().getPassword());
	}

	// A saved user goes to Home; no connection shows the dialog, whose Close ends Splash.
	@Test
	public void splashOpensHomeForSavedUserAndWarnsWithoutConnection() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// A user already saved in prefs takes Splash past Login straight to Home.
		new SavePrefs<User>(c, User.class).save(signUp("hal"));
		assertEquals(HomeActivity.class, next(launch(SplashActivity.class)).getClass());
		assertEquals("hal", App.getUser().getUsername());
		// Clearing the active network makes the next Splash find no connection.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = launch(SplashActivity.class);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet connection", shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(splash::isFinishing);
	}

	// Empty fields, a wrong pair, and the server gone.
	@Test
	public void loginRefusals() throws Exception {
		// Each press reports only the first failing check, so fields are filled one at a time to
		// reach the next message.
		Activity login = launch(LoginActivity.class);
		press(login, "Log in");
		toast("Missing username");
		type(login, R.id.et_user_name, "nobody");
		press(login, "Log in");
		toast("Missing password");
		type(login, R.id.et_password, "x");
		press(login, "Log in");
		// nobody was never signed up, so the server refuses the pair.
		toast("Username or password wrong");
		// With the server stopped the request fails at the connection, which gives a different
		// toast than a refusal.
		server.stop();
		press(login, "Log in");
		toast("Please check your internet connection");
		// the failure reaches the screen on the UI thread, where it may touch its views
		Thread[] on = new Thread[1];
		// Calls RequestConnection directly against the stopped server to see which thread
		// failResponse runs on; on is a one-element array so the anonymous listener can write to
		// it.
		RequestConnection.makeRequest("login", LoginResponse.class, new RequestListener<Object>() {
			public void successResponse(Object packet, String apiName) {
			}

			public void failResponse(String msg) {
				on[0] = Thread.currentThread();
			}
		}, null);
		waitFor(() -> on[0] != null);
		assertEquals(Looper.getMainLooper().getThread(), on[0]);
	}

	// The checks in order, a taken username, then register, activation mail and login.
	@Test
	public void registerChecksThenMailsActivation() throws Exception {
		// bob takes the username the form tries later, and his activation mail is mails().get(0),
		// so cy's mail lands at index 1.
		signUp("bob");
		Activity login = launch(LoginActivity.class);
		press(login, "Register");
		Activity reg = next(login);
		int[] ids = { R.id.et_first_name, R.id.et_last_name, R.id.et_email_address, R.id.et_email_address,
				R.id.et_user_name, R.id.et_password, R.id.et_confirm_password, R.id.et_confirm_password };
		String[] values = { "Cy", "Lee", "cy@", "cy@example.com", "bob", "pw1", "pw2", "pw1" };
		String[] toasts = { "Missing first name", "Missing last name", "Missing email address", "Email is not valid",
				"Missing user name", "Missing password", "Missing confirm password",
				"Password and confirm password not match", "Please select gener" };
		// toasts has one entry more than ids, so the last pass only checks the gender message and
		// types nothing; the gender spinner is set after the loop.
		for (int i = 0; i < toasts.length; i++) {
			press(reg, "Register");
			toast(toasts[i]);
			if (i < ids.length) type(reg, ids[i], values[i]);
		}
		((Spinner) reg.findViewById(R.id.sp_gender)).setSelection(1);
		press(reg, "Register");
		// Every field now passes on the screen, so this refusal comes from the server, where bob
		// already holds that name.
		toast("Username already exists");
		type(reg, R.id.et_user_name, "cy");
		press(reg, "Register");
		toast("Register successfully,Activation code sent to your Email");
		// A successful register closes the form and returns to Login, whose fields are reused
		// below.
		assertTrue(reg.isFinishing());
		assertTrue(server.mails().get(1).startsWith("To: cy@example.com"));
		type(login, R.id.et_user_name, "cy");
		type(login, R.id.et_password, "pw1");
		press(login, "Log in");
		// Login before activation is refused; activate then opens the link in the newest mail,
		// which is cy's.
		toast("Please active your account first");
		activate();
		press(login, "Log in");
		assertEquals(HomeActivity.class, next(login).getClass());
	}

	// Email checks, an unknown email, then the username and the password mailed.
	@Test
	public void forgotUsernameAndPasswordAreMailed() throws Exception {
		// fay's activation mail is index 0, so the username mail is index 1 and the password mail
		// index 2.
		signUp("fay");
		Activity login = launch(LoginActivity.class);
		press(login, "Forgot username?");
		Activity forget = next(login);
		press(forget, "Send");
		toast("Missing email");
		type(forget, R.id.et_email_address, "fay@");
		press(forget, "Send");
		toast("Email is not valid");
		// A well-formed address that no account uses gets the server's refusal.
		type(forget, R.id.et_email_address, "no@example.com");
		press(forget, "Send");
		toast("No account with that email");
		type(forget, R.id.et_email_address, "fay@example.com");
		press(forget, "Send");
		toast("Please check you email");
		assertTrue(forget.isFinishing());
		// (?s) lets .* cross the line breaks between the mail's header and its body.
		assertTrue(server.mails().get(1).matches("(?s)To: fay@example.com.*username is: fay"));
		press(login, "Forgot password?");
		Activity forget2 = next(login);
		type(forget2, R.id.et_email_address, "fay@example.com");
		press(forget2, "Send");
		// No toast is awaited here; the screen finishing is the sign the request succeeded.
		waitFor(forget2::isFinishing);
		assertTrue(server.mails().get(2).matches("(?s)To: fay@example.com.*password of fay is: pw-fay"));
	}

	// The edit form's checks in order; without a photo, a taken username is refused, then a free one saves.
	@Test
	public void editProfileChecksThenSavesWithoutPhoto() throws Exception {
		// kim exists first so that the form can later hit a taken username.
		signUp("kim");
		Activity edit = editScreen("gus");
		// Each save call clears the previous failure and provokes the next check, so these lines
		// follow the form's check order; for example PW-gus differs from the stored pw-gus only in
		// case and is refused as incorrect.
		save(edit, "Missing username", R.id.et_user_name, "");
		save(edit, "Email is not valid", R.id.et_user_name, "gus", R.id.et_email_address, "gus@");
		save(edit, "Missing password", R.id.et_email_address, "gus@example.com", R.id.et_new_password, "n1");
		save(edit, "Password is incorrect", R.id.et_old_password, "PW-gus");
		save(edit, "Missing confirm password", R.id.et_old_password, "pw-gus");
		save(edit, "NewPassword and confirm password does not match", R.id.et_confirm_password, "n2");
		save(edit, "Missing  about", R.id.et_confirm_password, "n1");
		// With about filled, every check passes on the screen, so the taken name comes back from
		// the server as an alert rather than a toast, and the form stays open after OK.
		type(edit, R.id.et_user_name, "kim");
		type(edit, R.id.et_about, "Hi");
		click(edit, R.id.iv_right);
		alert("Username already exists").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(edit.isFinishing());
		type(edit, R.id.et_user_name, "gil");
		click(edit, R.id.iv_right);
		// The free name saves and closes the form; a login with gil and the new password n1 shows
		// the server stored the name, email and about.
		waitFor(edit::isFinishing);
		User user = login("gil", "n1").getUser();
		assertEquals("gil gus@example.com Hi", user.getUsername() + " " + user.getEmail() + " " + user.getAbout());
	}

	// A gallery photo, picked while the screen was made anew, uploaded as members; saving
	// waits for it, then the new data and password are saved.
	@Test
	public void editProfileUploadsPhotoAndSaves() throws Exception {
		Activity edit = editScreen("ida");
		// Item 0 of the photo dialog starts a pick for result whose EXTRA_OUTPUT names the file
		// the app will read.
		press(edit, "Add photo");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(edit).peekNextStartedActivityForResult().intent;
		Path png = Paths.get(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test plays the gallery by writing a 4 by 4 PNG to that path.
		try (FileOutputStream out = new FileOutputStream(png.toFile())) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Rebuilding the activity from the same Intent with a saved Bundle models the screen being
		// made anew while the picker was in front; the result must still reach the new instance.
		edit = Robolectric.buildActivity(EditProfileActivity.class, edit.getIntent()).setup(new Bundle()).get();
		((EditProfileActivity) edit).onActivityResult(EditProfileActivity.SELECT_IMAGE, Activity.RESULT_OK, null);
		type(edit, R.id.et_first_name, "Ada");
		type(edit, R.id.et_old_password, "pw-ida");
		type(edit, R.id.et_new_password, "new");
		type(edit, R.id.et_confirm_password, "new");
		type(edit, R.id.et_about, "Hi");
		click(edit, R.id.iv_right);
		// The first save tap only toasts, because the upload is still running.
		toast("Please wait while uploading image");
		// The upload's RequestConnection is held in a private field, read by reflection so the
		// test can wait on its isFinished.
		Field f = EditProfileActivity.class.getDeclaredField("uploadImageRequestConnection");
		f.setAccessible(true);
		waitFor(((RequestConnection<?>) f.get(edit))::isFinished);
		// A second tap, after the upload ended, performs the save.
		click(edit, R.id.iv_right);
		waitFor(edit::isFinishing);
		User saved = new SavePrefs<User>(edit, User.class).load();
		// The user saved locally holds the new first name and new password.
		assertEquals("Ada new", saved.getFname() + " " + saved.getPassword());
		User user = login("ida", "new").getUser();
		assertEquals("Ada", user.getFname());
		assertNotNull(user.getImage());
		assertEquals(user.getImage(), saved.getImage());
		// The bytes the server serves under members for the stored image name must equal the PNG
		// that was written.
		assertArrayEquals(Files.readAllBytes(png), new URL(App.USER_IMAGE_URL + user.getImage()).openStream().readAllBytes());
	}

	// The six links saved from Profile's button show again, and Follow opens them by type.
	@Test
	public void linkAccountsSavesTheSixLinks() throws Exception {
		// dan is signed in, so the saved links belong to dan's id, which Follow reads later.
		User user = signIn(signUp("dan"));
		Activity profile = launch(UserProfileActivity.class);
		press(profile, "Link accounts");
		Activity link = next(profile);
		// settle waits for the screen's own first request to answer before the fields are typed.
		settle();
		int[] ids = { R.id.et_facebook, R.id.et_twitter, R.id.et_instagram, R.id.et_youtube, R.id.et_snapchat, R.id.et_vine };
		String[] names = { "Facebook", "Twitter", "Instagram", "YouTube", "Snapchat", "Vine" };
		for (int i = 0; i < 6; i++) type(link, ids[i], "http://s/" + i);
		click(link, R.id.iv_right);
		toast("Saved");
		assertTrue(link.isFinishing());
		// A second Link accounts screen reads the links back from the server.
		Activity again = launch(LinkAccountsActivity.class);
		settle();
		// Follow shows the links of the selected media's owner, so the selected media is set to
		// one carrying dan's id.
		Media m = new Media();
		m.setUserId(user.getId());
		m.setUsername("dan");
		App.setSelectedMedia(m);
		Activity follow = launch(FollowActivity.class);
		settle();
		// ids and names share an index: the i-th link must show again in the i-th field and open
		// from the button with the i-th name.
		for (int i = 0; i < 6; i++) {
			assertEquals("http://s/" + i, text(again, ids[i]));
			press(follow, names[i]);
			assertEquals("http://s/" + i, shadowOf(follow).getNextStartedActivity().getDataString());
		}
	}

	// The info button of Profile, Sell and Buy shows the server's text of that page.
	@Test
	public void infoPagesShowTheServersText() throws Exception {
		signIn(signUp("ivy"));
		// The expected texts come from the same getPagesInfo call made directly with the signed-in
		// user's auth.
		AuthRequest auth = new AuthRequest();
		auth.setUser(App.getUserAuth());
		GetPagesInfoResponse pages = post("getPagesInfo", auth, GetPagesInfoResponse.class);
		Class<?>[] screens = { UserProfileActivity.class, UserSellViewsActivity.class, UserBuyViewsActivity.class };
		String[] texts = { pages.getProfile(), pages.getSell(), pages.getBuy() };
		for (int i = 0; i < 3; i++) {
			Activity screen = launch(screens[i].asSubclass(Activity.class));
			// On these three screens the right header button opens the info page; its text arrives
			// by request, so the test waits until it is non-empty.
			click(screen, R.id.iv_right);
			Activity info = next(screen);
			waitFor(() -> text(info, R.id.tv_info).length() > 0);
			assertEquals(texts[i], text(info, R.id.tv_info));
		}
	}

	// Back, the right button and the footer's three screens, on every screen that builds them.
	@Test
	public void headerAndFooterOnEveryScreen() throws Exception {
		signIn(signUp("eve"));
		// The selected media lets screens that read it, such as Follow, build.
		Media m = new Media();
		m.setUsername("eve");
		App.setSelectedMedia(m);
		Class<?>[] screens = { HomeActivity.class, UserProfileActivity.class, UserSellViewsActivity.class,
				UserBuyViewsActivity.class, EditProfileActivity.class, LinkAccountsActivity.class, UploadMediaActivity.class,
				UploadYouTubeActivity.class, UploadVineActivity.class, UserSavedActivity.class,
				UserStatisticsActivity.class, UploadMediaOptions.class, FollowActivity.class };
		// One digit per screen, in the order of screens: 0 hides the right button, 2 shows the
		// info drawable, any other nonzero digit the done drawable. Example: index 4,
		// EditProfileActivity, has 3, so its right button shows done.
		String rights = "0222333330000";
		// footer[j] must open screens[j]: logo to Home, icon to Profile, market place to Sell
		// views; on the screen it already shows, the tap starts nothing, so the expected Intent is
		// null.
		int[] footer = { R.id.iv_logo, R.id.iv_icon, R.id.btn_market_place };
		for (int i = 0; i < screens.length; i++) {
			Activity a = launch(screens[i].asSubclass(Activity.class));
			ImageView right = a.findViewById(R.id.iv_right);
			int kind = rights.charAt(i) - '0';
			assertEquals(screens[i].getName(), kind > 0, right.isShown());
			if (kind > 0) assertEquals(kind == 2 ? R.drawable.action_active_inactive_info
					: R.drawable.action_active_inactive_done, shadowOf(right.getDrawable()).getCreatedFromResId());
			for (int j = 0; j < 3; j++) {
				click(a, footer[j]);
				Intent to = shadowOf(a).getNextStartedActivity();
				Class<?> target = screens[j];
				assertEquals(target == screens[i] ? null : target.getName(), to == null ? null : to.getComponent().getClassName());
			}
			// Home, index 0, is the only screen without a back button; on every other screen back
			// finishes it.
			assertEquals(i > 0, a.findViewById(R.id.iv_back).isShown());
			if (i > 0) {
				click(a, R.id.iv_back);
				assertTrue(a.isFinishing());
			}
		}
	}
}
