package com.renlelio.veeu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.beans.Categories;
import com.renlelio.beans.Media;
import com.renlelio.beans.User;
import com.renlelio.services.Paramters;
import com.renlelio.utils.Utils;

/**
 * Application-wide settings and state: the server addresses, the image cache values, the signed-in
 * user, the selected media, the cached categories, the current order id and the two-hour counter
 * that paces the rate prompt. It also builds the common header and footer of the screens.
 */
public class App {

	/** Base address of the API server; every request is posted to API_URL + api name. */
	public static String API_URL = "http://localhost:8080/";

	/** Folder of the users' photos on the server. */
	public static String USER_IMAGE_URL = API_URL + "uploads/members/";

	/** Folder of the media images and video thumbnails on the server. */
	public static String MEDIA_IMAGES_URL = API_URL + "uploads/images/";

	/** Folder of the uploaded videos on the server. */
	public static String VIDEO_URL = API_URL + "uploads/media/";

	/** Vine lookup address; the Vine video code is appended to it. */
	public static String VINE_API_URL = "https://api.vineapp.com/timelines/posts/s/";

	/** YouTube video feed address; the YouTube video code is appended to it. */
	public static String YOUTUBE_FEED_URL = "https://gdata.youtube.com/feeds/api/videos/";

	/** Size of the image cache, in bytes. */
	public static final int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;

	/** Compress format handed to the image cache. */
	public static final Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	/** Compress quality handed to the image cache. */
	public static final int DISK_IMAGECACHE_QUALITY = 100;

	/** Time between two rate prompts, in milliseconds. */
	private static final long TWO_HOURS = 2L * 60L * 60L * 1000L;

	private static volatile User user;
	private static Media selectedMedia;
	private static Categories[] categories;
	private static int orderId;

	/** Start of the two-hour count in milliseconds, or -1 when it starts again at the next check. */
	private static long counterForTwoHours = -1;

	public static void setUser(User user) {
		App.user = user;
	}

	public static User getUser() {
		return user;
	}

	/**
	 * The credentials sent as the user of each request: a new User holding only the signed-in
	 * user's username and password, or null when no one is signed in.
	 */
	public static User getUserAuth() {
		User current = user;
		if (current == null) {
			return null;
		}
		User auth = new User();
		auth.setUsername(current.getUsername());
		auth.setPassword(current.getPassword());
		return auth;
	}

	public static void setSelectedMedia(Media media) {
		selectedMedia = media;
	}

	public static Media getSelectedMedia() {
		return selectedMedia;
	}

	public static void setCategories(Categories[] categories) {
		App.categories = categories;
	}

	public static Categories[] getCategories() {
		return categories;
	}

	public static void setOrderId(int orderId) {
		App.orderId = orderId;
	}

	public static int getOrderId() {
		return orderId;
	}

	/**
	 * Sets the start of the two-hour count, in milliseconds; -1 makes the next check start counting
	 * again.
	 */
	public static void setCounterForTwoHours(long counter) {
		counterForTwoHours = counter;
	}

	/**
	 * Starts the count at now when it is -1 and answers false; otherwise answers whether two hours
	 * have passed since the count started.
	 */
	public static boolean isTwoHoursPassed() {
		long now = System.currentTimeMillis();
		if (counterForTwoHours == -1) {
			counterForTwoHours = now;
			return false;
		}
		return now - counterForTwoHours >= TWO_HOURS;
	}

	/**
	 * Fills the screen's header and footer.
	 * 
	 * @param activity the screen, its layout already set
	 * @param title text of tv_title
	 * @param showBack whether iv_back is shown; its click ends the screen
	 * @param rightButton Paramters.HIDE_RIGHT_BUTTON hides iv_right, Info_RIGHT_BUTTON shows the
	 *            info icon, DONE_RIGHT_BUTTON the done icon (the screen sets its click listener)
	 */
	public static void buildHeaderAndFooter(final Activity activity, String title, boolean showBack,
			int rightButton) {
		TextView titleTextView = (TextView) activity.findViewById(R.id.tv_title);
		if (titleTextView != null) {
			titleTextView.setText(title);
		}

		View backView = activity.findViewById(R.id.iv_back);
		if (backView != null) {
			if (showBack) {
				backView.setVisibility(View.VISIBLE);
				backView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
			} else {
				backView.setVisibility(View.GONE);
			}
		}

		ImageView rightImageView = (ImageView) activity.findViewById(R.id.iv_right);
		if (rightImageView != null) {
			if (rightButton == Paramters.Info_RIGHT_BUTTON) {
				rightImageView.setImageResource(R.drawable.action_active_inactive_info);
				rightImageView.setVisibility(View.VISIBLE);
			} else if (rightButton == Paramters.DONE_RIGHT_BUTTON) {
				rightImageView.setImageResource(R.drawable.action_active_inactive_done);
				rightImageView.setVisibility(View.VISIBLE);
			} else {
				rightImageView.setVisibility(View.GONE);
			}
		}

		View footerView = activity.findViewById(R.id.footer_layout);
		if (footerView != null) {
			setFooterButton(activity, footerView, R.id.iv_logo, HomeActivity.class);
			setFooterButton(activity, footerView, R.id.iv_icon, UserProfileActivity.class);
			setFooterButton(activity, footerView, R.id.btn_market_place, UserSellViewsActivity.class);
		}
	}

	/**
	 * Makes the footer button buttonId open the screen target, unless the activity is that screen.
	 */
	private static void setFooterButton(final Activity activity, View footerView, int buttonId,
			final Class<?> target) {
		View button = footerView.findViewById(buttonId);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!target.isInstance(activity)) {
					Utils.startIntent(activity, target, true);
				}
			}
		});
	}
}
