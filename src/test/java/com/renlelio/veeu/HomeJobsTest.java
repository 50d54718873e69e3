/*
 * Tests Home's browsing and the jobs reached from it, with other users' media created through the
 * server's API as if posted from their own devices. The helpers work together: as attaches a user
 * to an auth request, upload and addMedia place files and media on the server, home signs a viewer
 * in and waits until Home shows either a media title or its empty text, and moved waits for Home
 * to leave a given title after an action. Results are checked on the app's screens and again by
 * asking the server for statistics, saved media and recorded ratings.
 */
package com.renlelio.veeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.VideoView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.renlelio.beans.Social;
import com.renlelio.beans.User;
import com.renlelio.beans.UserStats;
import com.renlelio.services.request.AuthRequest;
import com.renlelio.services.request.EditProfileRequest;
import com.renlelio.services.request.LimitPacket;
import com.renlelio.services.request.MediaActionsRequest;
import com.renlelio.services.request.UploadImageRequest;
import com.renlelio.services.request.UserSocialRequest;
import com.renlelio.services.request.UserStatiRequest;
import com.renlelio.services.response.GetMediaResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.UploadImageResponse;
import com.renlelio.services.response.UserStatsResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Home, follow, report, full view, rate and saved jobs, on media that other users post from their own devices.
 */
public class HomeJobsTest extends AppHost {

	/**
	 * Sets the acting user on any AuthRequest and returns the same request, so a request can be
	 * built and typed in one expression.
	 */
	private static <T extends AuthRequest> T as(User user, T request) {
		request.setUser(user);
		return request;
	}

	/**
	 * Uploads a fixed small base64 payload under the given folder and extension; the server's
	 * answer names the stored file, which later builds a media or photo address.
	 */
	private static String upload(User owner, String folder, String ext) {
		UploadImageRequest r = as(owner, new UploadImageRequest());
		r.setFileData("AQID");
		r.setFileExt(ext);
		r.setFileType(folder);
		return post("upload", r, UploadImageResponse.class).getFile();
	}

	private static UserStats stats(User user) {
		return post("getUserStatistics", as(user, new UserStatiRequest()), UserStatsResponse.class).getStatistics();
	}

	private static String title(Activity home) {
		return text(home, R.id.tv_item_name);
	}

	private static boolean empty(Activity home) {
		return home.findViewById(R.id.tv_empty).isShown();
	}

	/**
	 * Home loads by request, so it is returned only once a title or the empty text is shown.
	 */
	private static HomeActivity home(User viewer) {
		signIn(viewer);
		HomeActivity home = launch(HomeActivity.class);
		waitFor(() -> empty(home) || !title(home).isEmpty());
		return home;
	}

	/** Waits until Home moved on from the media titled old; false when none is left. */
	private static boolean moved(Activity home, String old) {
		// Returns false when Home ran out of media rather than moving to another title.
		waitFor(() -> empty(home) || !old.equals(title(home)));
		return !empty(home);
	}

	/** Opens the media on Home in full view, then likes it; gives the address the video plays. */
	private static String play(HomeActivity home) {
		// Tapping the media opens the full view from Home's Intent; the like is then tapped on
		// Home so that the next play call starts on the next media.
		click(home, R.id.iv_media);
		ShadowVideoView video = shadowOf((VideoView) next(home).findViewById(R.id.vv_media));
		waitFor(() -> video.getVideoURIString() != null);
		String old = title(home);
		click(home, R.id.cb_like);
		moved(home, old);
		return video.getVideoURIString();
	}

	@Test // 5, 7: report, dislike, like through two pages of others' media, each once, then the empty text
	public void homeGoesThroughOthersMediaOnce() throws Exception {
		// The viewer's own media must never appear; bob posts for even i and carol for odd i, four
		// media each.
		User me = signUp("me"), bob = signUp("bob"), carol = signUp("carol");
		addMedia(me, "youTube", "https://www.youtube.com/watch?v=mine", "mine");
		for (int i = 1; i <= 8; i++) {
			addMedia(i % 2 == 0 ? bob : carol, "youTube", "https://www.youtube.com/watch?v=c" + i, "t" + i);
		}
		HomeActivity home = home(me);
		Set<String> seen = new HashSet<String>();
		String t = title(home);
		seen.add(t);
		// The first media is reported instead of rated; the report's RESULT_OK is handed back to
		// Home, which then moves on.
		click(home, R.id.cb_flag);
		Activity report = next(home);
		assertEquals(WriteReportActivity.class, report.getClass());
		press(report, "Send report");
		toast("Please fill report content");
		type(report, R.id.et_report_content, "spam");
		press(report, "Send report");
		toast("Report submited");
		assertTrue(report.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
		shadowOf(home).receiveResult(report.getIntent(), Activity.RESULT_OK, null);
		// Each new title must be unseen; the second title seen is disliked and all others liked,
		// until Home shows its empty text.
		while (moved(home, t)) {
			assertTrue(seen.add(t = title(home)));
			click(home, seen.size() == 2 ? R.id.cb_dislike : R.id.cb_like);
		}
		// Eight titles means every one of bob's and carol's media showed exactly once; the seven
		// views done match the seven like or dislike taps made after the report.
		assertEquals(8, seen.size());
		assertFalse(seen.contains("mine"));
		assertEquals(7, stats(me).getViewsDone());
		assertEquals(4, stats(carol).getViewsRecieved());
		assertEquals(3, stats(carol).getLikesRecieved());
	}

	@Test // 5, 9: after two hours Home opens the rate page; answer needed, submit restarts the count; cancel closes
	public void ratePromptAfterTwoHours() throws Exception {
		signIn(signUp("me"));
		// 7,201,000 ms is two hours and one second, so the two-hour mark has passed when Home
		// starts and it opens the rate page.
		long old = System.currentTimeMillis() - 7201000;
		App.setCounterForTwoHours(old);
		Activity rate = next(launch(HomeActivity.class));
		assertEquals(RateApplicationActivity.class, rate.getClass());
		waitFor(() -> rate.findViewById(R.id.main_layout).isShown());
		ListView list = rate.findViewById(R.id.lv_questions);
		assertEquals(5, list.getCount());
		assertEquals("I love it", list.getItemAtPosition(0));
		press(rate, "Done");
		toast("Please select an answer");
		assertFalse(rate.isFinishing());
		// Position 4 is the fifth answer, which the server records as 5 together with the comment.
		list.setItemChecked(4, true);
		type(rate, R.id.et_comment, "nice");
		// Putting the counter back to the old time just before submitting shows the submit itself
		// restarts the count, since isTwoHoursPassed is false afterwards.
		App.setCounterForTwoHours(old);
		press(rate, "Done");
		waitFor(rate::isFinishing);
		assertEquals(List.of("5: nice"), server.rates());
		assertFalse(App.isTwoHoursPassed());
		Activity again = launch(RateApplicationActivity.class);
		waitFor(() -> again.findViewById(R.id.main_layout).isShown());
		press(again, "Cancel");
		assertTrue(again.isFinishing());
	}

	@Test // 6: the owner's links open by type, a missing one toasts; Save puts the media in the saved list
	public void followOpensLinksAndSaves() throws Exception {
		User me = signUp("me"), bob = signUp("bob");
		addMedia(bob, "youTube", "https://www.youtube.com/watch?v=abc", "clip");
		// bob's links are set directly on the server; the first has the lowercase type facebook,
		// yet the Facebook button still opens it.
		UserSocialRequest links = as(bob, new UserSocialRequest());
		links.setSocial(new Gson().fromJson("[{type:'facebook',link:'https://fb.example/bob'},{type:'Twitter',link:'https://tw.example/bob'}]",
				Social[].class));
		post("updateUserSocial", links, ResponsePacket.class);
		HomeActivity home = home(me);
		click(home, R.id.cb_user);
		Activity follow = next(home);
		assertEquals(FollowActivity.class, follow.getClass());
		// Buttons are pressed only after Follow's latest dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		press(follow, "Twitter");
		Intent view = shadowOf(follow).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://tw.example/bob", view.getDataString());
		press(follow, "Facebook");
		assertEquals("https://fb.example/bob", shadowOf(follow).getNextStartedActivity().getDataString());
		// bob gave no YouTube link.
		press(follow, "YouTube");
		toast("User does not provide a link");
		press(follow, "Save");
		toast("Saved");
		// The first page of saved media, ending at 6, holds clip first.
		LimitPacket page = as(me, new LimitPacket());
		page.setEnd(6);
		assertEquals("clip", post("getSavedMedia", page, GetMediaResponse.class).getMedia()[0].getTitle());
	}

	@Test // 8: full view of an image, a video, a YouTube and a Vine media, and of the owner's photo
	public void enlargeShowsEachKind() throws Exception {
		User me = signUp("me"), bob = signUp("bob");
		// bob's profile gets an uploaded members photo so the owner's photo can be enlarged from
		// Follow.
		EditProfileRequest profile = as(bob, new EditProfileRequest());
		profile.setUsername("bob");
		profile.setFname("Bob");
		profile.setLname("B");
		profile.setEmail("bob@example.com");
		String photo = upload(bob, "members", "png");
		profile.setImage(photo);
		post("UpdateProfile", profile, ResponsePacket.class);
		// Home returns these media in the reverse of the order they are posted: image, video,
		// YouTube, Vine, which is the order the assertions below follow.
		addMedia(bob, "vine", "https://vine.co/v/vc1", "vine");
		addMedia(bob, "youTube", "https://www.youtube.com/watch?v=yc1", "yt");
		String video = upload(bob, "media", "mp4"), image = upload(bob, "images", "png");
		addMedia(bob, "video", video, "video");
		addMedia(bob, "image", image, "image");
		HomeActivity home = home(me);
		click(home, R.id.cb_user);
		Activity follow = next(home);
		click(follow, R.id.iv_user);
		NetworkImageView shown = next(follow).findViewById(R.id.iv_media);
		assertTrue(shown.isShown());
		// mUrl is NetworkImageView's private URL field, read by reflection to see which address
		// the view loads.
		assertEquals(App.USER_IMAGE_URL + photo, (String) ReflectionHelpers.getField(shown, "mUrl"));
		click(home, R.id.iv_media);
		shown = next(home).findViewById(R.id.iv_media);
		assertTrue(shown.isShown());
		assertEquals(App.MEDIA_IMAGES_URL + image, (String) ReflectionHelpers.getField(shown, "mUrl"));
		click(home, R.id.cb_like);
		moved(home, "image");
		assertEquals(App.VIDEO_URL + video, play(home));
		// A YouTube media plays as an rtsp address on the server, built from the video id yc1.
		assertEquals(App.API_URL.replace("http:", "rtsp:") + "youtube/yc1/1.3gp", play(home));
		assertEquals(App.API_URL + "vine/videos/vc1.mp4", play(home));
		// a Vine lookup that finds no post: the full view says it can't play it
		UploadImageRequest gone = as(bob, new UploadImageRequest());
		// The uploaded JSON has an empty records list; pointing VINE_API_URL at the members folder
		// makes the Vine lookup read that file, which the media URL names.
		gone.setFileData(java.util.Base64.getEncoder().encodeToString("{\"data\":{\"records\":[]}}".getBytes()));
		gone.setFileExt("json");
		gone.setFileType("members");
		App.VINE_API_URL = App.USER_IMAGE_URL;
		addMedia(bob, "vine", "https://vine.co/v/" + post("upload", gone, UploadImageResponse.class).getFile(), "gone");
		// A fresh Home is launched so it loads the newly added media.
		HomeActivity again = home(me);
		click(again, R.id.iv_media);
		next(again);
		alert("Video formate is not supported");
	}

	@Test // 13: Profile's Saved button: none -> "No media found"; then seven saved media over two pages
	public void savedListPages() throws Exception {
		// Before any save, the Saved button's screen only toasts No media found.
		User me = signIn(signUp("me")), bob = signUp("bob");
		Activity profile = launch(UserProfileActivity.class);
		press(profile, "Saved");
		next(profile);
		toast("No media found");
		for (int i = 1; i <= 7; i++) {
			addMedia(bob, "youTube", "https://www.youtube.com/watch?v=s" + i, "t" + i);
			MediaActionsRequest save = as(me, new MediaActionsRequest());
			// Media ids 1 to 7 are taken to match the seven posts in order, so each save names the
			// media just added.
			save.setMediaId(i);
			save.setAction("save");
			post("actionMedia", save, ResponsePacket.class);
		}
		press(profile, "Saved");
		ListView list = ((UserSavedActivity) next(profile)).getListView();
		// The list loads six rows at first; selecting position 5, the last row, loads the next
		// page with the seventh.
		waitFor(() -> list.getCount() == 6);
		list.setSelection(5);
		waitFor(() -> list.getCount() == 7);
		// Saved media are listed newest first, so position 0 holds t7.
		for (int i = 0; i < 7; i++) {
			assertEquals("t" + (7 - i), ((com.renlelio.beans.Media) list.getItemAtPosition(i)).getTitle());
		}
	}

	@Test // 5: a like the server refuses, or that can't be sent, shows why and stays on the media
	public void refusedLikeStays() throws Exception {
		User me = signUp("me");
		addMedia(signUp("bob"), "youTube", "https://www.youtube.com/watch?v=a", "clip");
		HomeActivity home = home(me);
		// A wrong password in App's user makes the server refuse the like with fail.
		App.getUser().setPassword("wrong");
		click(home, R.id.cb_like);
		toast("fail");
		// With the server stopped the dislike cannot be sent at all.
		server.stop();
		click(home, R.id.cb_dislike);
		toast("Please check your internet connection");
		CheckBox like = home.findViewById(R.id.cb_like), dislike = home.findViewById(R.id.cb_dislike);
		// After both failures the boxes end unchecked and Home still shows clip.
		waitFor(() -> !like.isChecked() && !dislike.isChecked());
		assertEquals("clip", title(home));
		assertTrue(like.isShown());
	}
}
