package com.renlelio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.veeu.App;
import com.renlelio.veeu.R;
import com.renlelio.volley.ImageCacheManager;
import com.renlelio.volley.RequestManager;

/**
 * Small helpers the screens share: text checks, starting screens, resource strings and loading
 * network images.
 */
public class Utils {

	/**
	 * Whether the text is null or empty, after trimming it when trim is true.
	 */
	public static boolean isEmpty(String text, boolean trim) {
		if (text == null) {
			return true;
		}
		return (trim ? text.trim() : text).length() == 0;
	}

	/**
	 * Whether the text is a well-formed email address.
	 */
	public static boolean isValideEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Starts the screen cls with no extras; clearTop adds Intent.FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public static void startIntent(Activity activity, Class<?> cls, boolean clearTop) {
		Intent intent = new Intent(activity, cls);
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		activity.startActivity(intent);
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * Loads the image at url into the view through the shared image loader, showing the user
	 * place holder until it arrives or when it fails. The loader is set up here when the splash
	 * screen has not done it.
	 */
	public static void loadImageView(String url, NetworkImageView imageView) {
		imageView.setDefaultImageResId(R.drawable.user_place_holder);
		imageView.setErrorImageResId(R.drawable.user_place_holder);
		ImageCacheManager cacheManager = ImageCacheManager.getInstance();
		ImageLoader imageLoader = cacheManager.getImageLoader();
		if (imageLoader == null) {
			Context context = imageView.getContext().getApplicationContext();
			RequestManager.init(context);
			cacheManager.init(context, context.getPackageCodePath(), App.DISK_IMAGECACHE_SIZE,
					App.DISK_IMAGECACHE_COMPRESS_FORMAT, App.DISK_IMAGECACHE_QUALITY,
					ImageCacheManager.CacheType.MEMORY);
			imageLoader = cacheManager.getImageLoader();
		}
		imageView.setImageUrl(url, imageLoader);
	}
}
