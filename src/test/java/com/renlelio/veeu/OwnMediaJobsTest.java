/*
 * Tests the owner's side of the app against the test server started by AppHost: the profile and
 * its paging, giving views and a category to own media, media and user statistics, and the three
 * upload screens. Media made by other users go through the server directly via addMedia and act,
 * while the signed-in user works through screens started with launch or reached by buttons.
 * Helpers walk the profile list, whose row 0 is the user header, so media rows start at index 1.
 * Uploads reach the screen via the profile's Upload options and end by checking the new media at
 * the top of the profile.
 */
package com.renlelio.veeu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.ConfirmPayment;
import com.renlelio.beans.Liker;
import com.renlelio.beans.Media;
import com.renlelio.beans.User;
import com.renlelio.services.request.ConfirmPaymentRequest;
import com.renlelio.services.request.GetUserMediaRequest;
import com.renlelio.services.request.SellViewsRequest;
import com.renlelio.services.response.BuyViewsRespones;
import com.renlelio.services.response.GetMediaResponse;
import com.renlelio.services.response.ResponsePacket;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Own media jobs: the profile, views and category given to media, statistics and the uploads.
 */
public class OwnMediaJobsTest extends AppHost {
	/**
	 * Bytes written as the picked image and later compared with what the server serves back for
	 * it.
	 */
	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	/** The owner posts a YouTube media from another device; gives its id. */
	private static int addMedia(User owner, String title) {
		addMedia(owner, "youTube", "https://www.youtube.com/watch?v=" + title, title);
		GetUserMediaRequest get = new GetUserMediaRequest();
		get.setUser(owner);
		get.setUserId(owner.getId());
		// Asks for one media only; the profile lists newest first, so this gives the id of the
		// media just posted.
		get.setEnd(1);
		return post("GetUserMedia", get, GetMediaResponse.class).getMedia()[0].getId();
	}

	/** The address the image view shows. */
	private static String url(Activity screen) {
		try {
			// NetworkImageView keeps the address it was given in a private field, read here
			// through reflection.
			Field url = NetworkImageView.class.getDeclaredField("mUrl");
			url.setAccessible(true);
			return (String) url.get(screen.findViewById(R.id.iv_media));
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of giving a wrong address.
			throw new AssertionError(e);
		}
	}

	private static ListView list(Activity p) {
		return (ListView) p.findViewById(R.id.lv_main);
	}

	/** The first media row of the profile, once it is drawn. */
	private static View row(Activity p) {
		// Child 0 is the user header, so more than one child means a media row is drawn.
		waitFor(() -> list(p).getChildCount() > 1);
		return list(p).getChildAt(1);
	}

	private static void scrollDown(ListView l) {
		l.setSelection(l.getCount() - 1);
		// Lets the main looper run the scroll's callbacks and any load they start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Profile -> Upload -> the option's screen. */
	private static Activity upload(String option) {
		Activity p = launch(UserProfileActivity.class);
		press(p, "Upload");
		Activity options = next(p);
		press(options, option);
		return next(options);
	}

	/** Picks the media type, then Gallery; gives the Intent sent to the gallery. */
	private static Intent pick(Activity screen, int type) {
		press(screen, "Add photo");
		// The first dialog picks the media type by index, 0 for image and 1 for video; the second
		// then picks Gallery at index 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Fills title and description once the upload has answered, sends, and gives the profile's newest media. */
	private static Media send(Activity screen, String title) {
		type(screen, R.id.et_title, title);
		type(screen, R.id.et_desc, "about " + title);
		// Waits for the upload's answer, since sending before it only shows the wait toast.
		settle();
		click(screen, R.id.iv_right);
		Activity p = next(screen);
		assertEquals(UserProfileActivity.class, p.getClass());
		assertEquals(title, text(row(p), R.id.tv_title));
		// Position 1 is the newest media, under the header.
		return (Media) list(p).getItemAtPosition(1);
	}

	/** Moves the focus into the link field and out again. */
	private static void leave(Activity screen) {
		// Links are checked when the link field loses focus, so focus goes in and then out.
		screen.findViewById(R.id.et_video_link).requestFocus();
		screen.findViewById(R.id.et_title).requestFocus();
	}

	@Test
	public void profileShowsUserButtonsAndPagesOwnMedia() throws Exception {
		User alice = signIn(signUp("alice"));
		Activity p = launch(UserProfileActivity.class);
		// A new user has no media, so the empty view shows.
		waitFor(() -> p.findViewById(R.id.tv_empty).isShown());
		assertEquals("alice", text(list(p).getChildAt(0), R.id.tv_username));
		String[] buttons = { "Link accounts", "Saved", "Stats", "Edit profile", "Upload" };
		Class<?>[] screens = { LinkAccountsActivity.class, UserSavedActivity.class, UserStatisticsActivity.class,
				EditProfileActivity.class, UploadMediaOptions.class };
		for (int i = 0; i < buttons.length; i++) {
			press(p, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		}
		for (int i = 1; i <= 8; i++) {
			addMedia(alice, "m" + i);
		}
		Activity home = launch(HomeActivity.class);
		click(home, R.id.iv_icon);
		Activity profile = next(home);
		ListView l = list(profile);
		// With the header at 0, the count of 7 means six media on the first page, and all 8 give 9
		// below.
		waitFor(() -> l.getCount() == 7);
		assertEquals("m8", text(row(profile), R.id.tv_title));
		// a scroll while the next page is on its way sends no second request
		((UserProfileActivity) profile).onScroll(l, 0, 7, 7);
		Object pending = ReflectionHelpers.getField(profile, "getMediaConnection");
		((UserProfileActivity) profile).onScroll(l, 0, 7, 7);
		assertSame(pending, ReflectionHelpers.getField(profile, "getMediaConnection"));
		scrollDown(l);
		waitFor(() -> l.getCount() == 9);
		scrollDown(l);
		// Oldest media last: m1 ends the list once both pages are in.
		assertEquals("m1", text(l.getChildAt(l.getChildCount() - 1), R.id.tv_title));
		assertTrue(!profile.findViewById(R.id.tv_empty).isShown());
		server.stop();
		Activity offline = launch(UserProfileActivity.class);
		toast("Please check your internet connection");
		scrollDown(list(offline));
		// With the server stopped, the scroll to the end adds nothing to the list.
		assertEquals(2, list(offline).getCount());
	}

	@Test
	public void allocateViewsAndCategoryToOwnMedia() throws Exception {
		User alice = signIn(signUp("alice")), bob = signUp("bob");
		addMedia(alice, "mine");
		for (int i = 0; i < 3; i++) {
			// Alice likes three of Bob's media, earning 3 views to give to her own.
			act(alice, addMedia(bob, "b" + i), "like");
		}
		Activity p = launch(UserProfileActivity.class);
		waitFor(() -> ((Spinner) row(p).findViewById(R.id.sp_category)).getAdapter() != null);
		View row = row(p);
		((Spinner) row.findViewById(R.id.sp_category)).setSelection(2);
		// With 3 earned, giving 2 succeeds, 9 is too many, a later 1 fails at the server and a
		// value too large for an int is too many; an empty amount is refused before any dialog.
		String[][] cases = { { "", "Please fill views amount" }, { "2", "Done" }, { "9", "You don`t have that much views" },
				{ "1", "Edit media failed,please try again later" }, { "99999999999", "You don`t have that much views" } };
		for (String[] c : cases) {
			((EditText) row.findViewById(R.id.et_amount_views)).setText(c[0]);
			row.findViewById(R.id.btn_edit_media).performClick();
			if (c[0].isEmpty()) {
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			} else {
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			toast(c[1]);
		}
		Activity stats = launch(UserStatisticsActivity.class);
		// 3 earned minus 2 given leaves 1.
		waitFor(() -> "1".equals(text(stats, R.id.tv_views_left)));
		Activity again = launch(UserProfileActivity.class);
		waitFor(() -> "2".equals(text(row(again), R.id.et_amount_views)));
		assertEquals("Sports", ((Spinner) row(again).findViewById(R.id.sp_category)).getSelectedItem().toString());
		// rows drawn before the categories have loaded send no edit
		server.stop();
		// Clears the categories and redraws the rows, so the edit below runs without them.
		App.setCategories(null);
		list(again).invalidateViews();
		((EditText) row(again).findViewById(R.id.et_amount_views)).setText("3");
		row(again).findViewById(R.id.btn_edit_media).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("Missing category");
	}

	@Test
	public void mediaStatisticsAndPagedLikers() throws Exception {
		int mine = addMedia(signIn(signUp("alice")), "mine");
		Activity p = launch(UserProfileActivity.class);
		row(p).findViewById(R.id.btn_stats).performClick();
		Activity none = next(p);
		waitFor(() -> "0".equals(text(none, R.id.tv_likes_recevied)));
		press(none, "All likers");
		// No likes yet, so the likers list shows its empty view.
		waitFor(() -> none.findViewById(R.id.tv_empty).isShown());
		for (int i = 0; i < 7; i++) {
			act(signUp("u" + i), mine, "like");
		}
		// The dislike counts as a view but not a like: 7 likes and 8 views.
		act(signUp("x"), mine, "dislike");
		row(p).findViewById(R.id.btn_stats).performClick();
		Activity stats = next(p);
		waitFor(() -> "7".equals(text(stats, R.id.tv_likes_recevied)));
		assertEquals("8", text(stats, R.id.tv_views_recevied));
		// a second tap while the page is on its way sends no second request
		((MediaStatisticsActivity) stats).getLikers();
		Object pending = ReflectionHelpers.getField(stats, "getLikersConnection");
		((MediaStatisticsActivity) stats).getLikers();
		assertSame(pending, ReflectionHelpers.getField(stats, "getLikersConnection"));
		ListView likers = ((ListActivity) stats).getListView();
		// The first page may hold fewer than all 7 likers; the scroll brings in the rest.
		waitFor(() -> likers.getCount() >= 6);
		scrollDown(likers);
		waitFor(() -> likers.getCount() == 7);
		// Likers are listed in the order they liked, u0 first.
		assertEquals("u0", ((Liker) likers.getItemAtPosition(0)).getUsername());
		assertEquals("u6", ((Liker) likers.getItemAtPosition(6)).getUsername());
		assertTrue(!stats.findViewById(R.id.tv_empty).isShown());
	}

	@Test
	public void userStatisticsShowSixFigures() throws Exception {
		User alice = signIn(signUp("alice")), bob = signUp("bob");
		int mine = addMedia(alice, "mine");
		act(bob, mine, "like");
		act(signUp("carol"), mine, "like");
		act(signUp("dave"), mine, "dislike");
		// Each like of Bob's media earns Alice a view, 6 in all.
		for (int i = 0; i < 6; i++) {
			act(alice, addMedia(bob, "b" + i), "like");
		}
		SellViewsRequest sell = new SellViewsRequest();
		sell.setUser(alice);
		sell.setAmout(5);
		sell.setPrice(4);
		assertEquals("success", post("sellViews", sell, ResponsePacket.class).getMessage());
		// Bob buys with the same amount and price, 5 views at 4, and confirming with status 1
		// completes the sale.
		sell.setUser(bob);
		ConfirmPayment paid = new ConfirmPayment();
		paid.setBoughtId(post("buyViews", sell, BuyViewsRespones.class).getBoughtId());
		paid.setStatus(1);
		ConfirmPaymentRequest confirm = new ConfirmPaymentRequest();
		confirm.setUser(bob);
		confirm.setPayment(paid);
		assertEquals("success", post("confirmPayment", confirm, ResponsePacket.class).getMessage());
		Activity stats = launch(UserStatisticsActivity.class);
		waitFor(() -> !text(stats, R.id.tv_views_done).isEmpty());
		int[] ids = { R.id.tv_views_done, R.id.tv_views_recevied, R.id.tv_likes_recevied, R.id.tv_views_sold,
				R.id.tv_views_can_sell, R.id.tv_views_left };
		// Done 6 from her likes; received 3 and likes 2 from two likes and a dislike on her media;
		// sold 5; and 6 earned minus 5 sold leaves 1 to sell.
		String[] figures = { "6", "3", "2", "5", "1", "1" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(figures[i], text(stats, ids[i]));
		}
	}

	@Test
	public void uploadImageThenVideo() throws Exception {
		signIn(signUp("alice"));
		Activity screen = upload("Image or video");
		assertEquals(UploadMediaActivity.class, screen.getClass());
		// Checks run in the order title, description, then media.
		click(screen, R.id.iv_right);
		toast("Missing media title");
		type(screen, R.id.et_title, "pic");
		click(screen, R.id.iv_right);
		toast("Missing descreption");
		type(screen, R.id.et_desc, "about pic");
		settle();
		click(screen, R.id.iv_right);
		toast("Please upload the media first");
		Intent gallery = pick(screen, 0);
		// The picture is written to the file the gallery Intent names as its output.
		Files.write(new File(((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
		// the screen is made anew while the gallery is open, and gets the picture (request code 1)
		UploadMediaActivity again = Robolectric.buildActivity(UploadMediaActivity.class).setup(new Bundle()).get();
		again.onActivityResult(1, Activity.RESULT_OK, new Intent());
		type(again, R.id.et_title, "pic");
		type(again, R.id.et_desc, "about pic");
		click(again, R.id.iv_right);
		// The upload is still running, so sending is refused with a wait toast.
		toast("Please wait while uploading media");
		Media image = send(again, "pic");
		assertEquals("image", image.getType());
		// The server must serve back the same bytes as were picked.
		assertArrayEquals(PNG, new URL(App.MEDIA_IMAGES_URL + image.getData()).openStream().readAllBytes());

		Activity second = upload("Image or video");
		gallery = pick(second, 1);
		File clip = new File(second.getCacheDir(), "clip.mp4");
		Files.write(clip.toPath(), new byte[] { 1, 2, 3, 4 });
		// A video comes back as the data Uri of the picked file.
		shadowOf(second).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
		Media video = send(second, "clip");
		assertEquals("video", video.getType());
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, new URL(App.VIDEO_URL + video.getData()).openStream().readAllBytes());
	}

	@Test
	public void uploadsWithoutCategoriesAskForOne() throws Exception {
		signIn(signUp("alice"));
		server.stop();
		Class<?>[] screens = { UploadMediaActivity.class, UploadYouTubeActivity.class, UploadVineActivity.class };
		String[] links = { null, "https://www.youtube.com/watch?v=abc123", "https://vine.co/v/abcXYZ" };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = launch(screens[i].asSubclass(Activity.class));
			toast("Please check your internet connection");
			type(screen, R.id.et_title, "t");
			type(screen, R.id.et_desc, "d");
			if (links[i] != null) type(screen, R.id.et_video_link, links[i]);
			// Clears the toast from launch so only the tap's toast is checked.
			ShadowToast.reset();
			click(screen, R.id.iv_right);
			toast("Missing category");
		}
	}

	@Test
	public void uploadYouTubeLink() throws Exception {
		signIn(signUp("alice"));
		Activity screen = upload("YouTube link");
		assertEquals(UploadYouTubeActivity.class, screen.getClass());
		// A short youtu.be link is refused, both on leaving the field and on sending.
		type(screen, R.id.et_video_link, "https://youtu.be/abc123");
		leave(screen);
		alert("Sorry,invalid youtube link");
		click(screen, R.id.iv_right);
		alert("Sorry,invalid youtube link");
		type(screen, R.id.et_video_link, "https://www.youtube.com/watch?v=");
		leave(screen);
		alert("Sorry,invalid youtube link");
		type(screen, R.id.et_video_link, "https://www.youtube.com/watch?v=abc123");
		leave(screen);
		assertTrue(screen.findViewById(R.id.iv_media).isShown());
		// The thumbnail address is built from the video id.
		assertEquals("http://img.youtube.com/vi/abc123/default.jpg", url(screen));
		Media media = send(screen, "tube");
		assertEquals("youTube", media.getType());
		// Only the video id is stored for a YouTube media.
		assertEquals("abc123", media.getData());
	}

	@Test
	public void uploadVineLink() throws Exception {
		signIn(signUp("alice"));
		Activity screen = upload("Vine link");
		assertEquals(UploadVineActivity.class, screen.getClass());
		type(screen, R.id.et_video_link, "https://vine.co/abc");
		leave(screen);
		alert("Sorry,invalid vine link");
		click(screen, R.id.iv_right);
		alert("Sorry,invalid vine link");
		type(screen, R.id.et_video_link, "https://vine.co/v/");
		leave(screen);
		alert("Sorry,invalid vine link");
		type(screen, R.id.et_video_link, "https://vine.co/v/abcXYZ");
		leave(screen);
		String thumb = App.API_URL + "vine/thumbs/abcXYZ.png";
		// The thumbnail is polled until the image view holds its address.
		waitFor(() -> thumb.equals(url(screen)));
		Media media = send(screen, "vine");
		assertEquals("vine", media.getType());
		// Unlike YouTube, the whole Vine link is stored.
		assertEquals("https://vine.co/v/abcXYZ", media.getData());
	}
}
