package com.renlelio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.renlelio.veeu.R;

/**
 * Dialogs, toasts and connection checks the screens share. showToast and dismissLoadingDialog may
 * be called from any thread: off the main thread they post their work to the main looper.
 */
public class ApplicationDialogs {

	/**
	 * Whether the active network is connected.
	 */
	public static boolean isConnectionOn(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows the no-connection dialog; its close button ends the screen when finishOnClose is true.
	 */
	public static void checkConnectionDialog(final Activity activity, final boolean finishOnClose) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.no_internet_connection);
		builder.setMessage(R.string.check_internet_connection);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finishOnClose) {
					activity.finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * Shows a short toast, on the main thread.
	 */
	public static void showToast(final Context context, final String message) {
		runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Makes and shows a loading dialog with the message.
	 */
	public static ProgressDialog showLoadingDialog(Context context, String message) {
		ProgressDialog dialog = makeLoadingDialog(context, message);
		dialog.show();
		return dialog;
	}

	/**
	 * Makes a loading dialog with the message without showing it.
	 */
	public static ProgressDialog makeLoadingDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Dismisses the dialog when it is showing, on the main thread; null is ignored.
	 */
	public static void dismissLoadingDialog(final ProgressDialog dialog) {
		if (dialog == null) {
			return;
		}
		runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						// the dialog's window already went away with its screen
					}
				}
			}
		});
	}

	/**
	 * Shows a dialog with the message, title and one button; the button ends the screen when
	 * finishOnClose is true and the context is an Activity.
	 */
	public static void alertDialog(final Context context, String message, String title,
			String button, final boolean finishOnClose) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// When closing ends the screen, only the button closes the dialog.
		builder.setCancelable(!finishOnClose);
		builder.setPositiveButton(button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finishOnClose && context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * Hides the soft keyboard opened for the view.
	 */
	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Runs the task now when on the main thread, else posts it to the main looper.
	 */
	private static void runOnMainThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
