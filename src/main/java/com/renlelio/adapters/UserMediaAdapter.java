/*
 * Drives the user's own media list. The first row is a profile header, and every other row shows a
 * media thumbnail, a view count, a title and a category picker. Thumbnails come from the media
 * server or YouTube, or for vine items from a Volley request to the Vine API. The adapter is also
 * the RequestListener for two calls: loading categories when App has none, after which it redraws
 * itself, and the edit request sent when the user confirms allocating views to an item. The
 * loadingDialog field ties that edit request to its reply.
 */
package com.renlelio.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlelio.beans.Categories;
import com.renlelio.beans.Media;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.EditMediaRequest;
import com.renlelio.services.response.GetMediaCategoriesResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.VineResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;
import com.renlelio.veeu.App;
import com.renlelio.veeu.EnlargeMediaActivity;
import com.renlelio.veeu.MediaStatisticsActivity;
import com.renlelio.veeu.R;
import com.renlelio.volley.RequestManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserMediaAdapter extends BaseAdapter implements
		RequestListener<Object> {

	private ArrayList<Media> media;
	private Activity activity;
	/**
	 * createRequest sets this field, and either reply callback dismisses it. A second edit started
	 * before the first reply arrives replaces it.
	 */
	private ProgressDialog loadingDialog;

	public UserMediaAdapter(Activity activity, ArrayList<Media> media) {
		this.media = media;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return media.size();
	}

	@Override
	public Object getItem(int position) {
		return media.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<Media> getMedia() {
		return media;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("VeeU", "POSITIOIN " + position);
		View view;
		// Rows are inflated afresh on every call and convertView is not read, so no state from
		// another row carries over.
		LayoutInflater inflater = LayoutInflater.from(activity);

		// The first row is the user's profile header
		if (position == 0) {
			view = inflater.inflate(R.layout.user_profile_top, parent, false);
			fillUserData(view);

		} else {

			view = inflater.inflate(R.layout.user_media_item, parent, false);

			// Reads the element at the same position, while position 0 is the header, so element 0
			// of the list is never drawn as media. With 4 elements, rows 1 to 3 show elements 1 to
			// 3.
			final Media item = media.get(position);
			final NetworkImageView itemImageView = (NetworkImageView) view
					.findViewById(R.id.iv_media);
			final ImageView videoSignImageView = (ImageView) view
					.findViewById(R.id.iv_video_sign);
			 
				// Tapping the thumbnail stores the item as App's selected media and then starts
				// the enlarged view.
				itemImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						App.setSelectedMedia(item);
						Utils.startIntent(activity,
								EnlargeMediaActivity.class, true);
					}
				});
			 

			// Each type is tested on its own. A type other than image, video, youTube or vine
			// leaves the thumbnail empty.
			if (item.getType().equals("image")) {
				Utils.loadImageView(App.MEDIA_IMAGES_URL + item.getData(),
						itemImageView);
			}
			// Video rows load the stored thumbnail file rather than the media data and show the
			// video sign.
			if (item.getType().equals("video")) {
				videoSignImageView.setVisibility(View.VISIBLE);
				Utils.loadImageView(App.MEDIA_IMAGES_URL + item.getThumb(),
						itemImageView);
			}
			// For YouTube items the data field holds the video id, and the thumbnail is YouTube's
			// default image for that id.
			if (item.getType().equals("youTube")) {
				videoSignImageView.setVisibility(View.VISIBLE);
				Utils.loadImageView("http://img.youtube.com/vi/"
						+ item.getData() + "/default.jpg", itemImageView);
			}
			if (item.getType().equals("youTube")) {
				videoSignImageView.setVisibility(View.VISIBLE);
				Utils.loadImageView("http://img.youtube.com/vi/"
						+ item.getData() + "/default.jpg", itemImageView);
			}
			if (item.getType().equals("vine")) {
				videoSignImageView.setVisibility(View.VISIBLE);
				try {
					// The post code follows "v/" in the stored link; the thumbnail is fetched from the Vine API
					String link = item.getData();
					// A link without "v/" makes separated[1] throw, which the catch below reports as
					// an unsupported format. For "x/v/abc", vineCode is "abc". For "a/v/b/v/c", only
					// "b/" is used.
					String separated[] = link.split("v/");
					String vineCode = separated[1];
					String vineLink = App.VINE_API_URL
							+ vineCode;
					Log.d("VeeU", "LINK to get data " + vineLink);

					// Each vine row sends its own request on the app's one Volley queue. Errors
					// are ignored, so the thumbnail stays empty.
					RequestManager.init(activity);
					RequestQueue queue = RequestManager.getRequestQueue();
					JsonObjectRequest getRequest = new JsonObjectRequest(
							Request.Method.GET, vineLink, null,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									String linkPacketString = response
											.toString();
									GsonBuilder builder = new GsonBuilder();
									Gson gson = builder.create();
									VineResponse posts = gson.fromJson(
											linkPacketString,
											VineResponse.class);
									// This runs after getView has returned, so an exception here
									// is not caught by the surrounding try. Only the first
									// record's thumbnail is used; with no record it stays empty.
									if (posts.hasRecord())
										Utils.loadImageView(posts.getData()
												.getRecords()[0].getThumbnailUrl(),
												itemImageView);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {

								}
							});
					// getView returns without waiting for this request, and the callback fills
					// this row's image view once the reply arrives.
					queue.add(getRequest);

				}

				catch (Exception e) {
					// Rows are rebuilt on every getView, so this dialog appears again each time
					// the row is drawn.
					ApplicationDialogs
							.alertDialog(activity,
									"Video formate is not supported", "Media",
									"OK", false);
				}
			}
			Button statButton = (Button) view.findViewById(R.id.btn_stats);
			// The stats button stores the item as the selected media and then opens the statistics
			// screen.
			statButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					App.setSelectedMedia(item);
					Utils.startIntent(activity, MediaStatisticsActivity.class, true);
				}
			});
			final EditText viewAmountEditText = (EditText) view
					.findViewById(R.id.et_amount_views);
			// Appending "" turns the count into text. Whatever number the user leaves in this
			// field is later parsed and sent as the views to allocate.
			viewAmountEditText.setText(item.getViews() + "");
			TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
			titleTextView.setText(item.getTitle());

			final Spinner categorySpinner = (Spinner) view
					.findViewById(R.id.sp_category);
			fillCategorySpinner(item, categorySpinner);

			Button editMediaButton = (Button) view
					.findViewById(R.id.btn_edit_media);
			editMediaButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty field is refused here. Any other text is checked only when
					// createRequest parses it.
					if (viewAmountEditText.length() != 0) {
						showwAlertView(item, categorySpinner, viewAmountEditText);

					} else {
						ApplicationDialogs.showToast(activity,
								"Please fill views amount");
					}

				}
			});
		}

		return view;
	}

	/**
	 * Only Confirm leads on to createRequest. Cancel closes the dialog without sending anything.
	 */
	private void showwAlertView(final Media item, final Spinner spinner,
			final EditText viewAmountEditText) {
		AlertDialog alert = new AlertDialog.Builder(activity).create();
		alert.setTitle("Media");
		alert.setMessage("Are you sure you want to allocate these views to this piece of media? These views cannot be removed from the media once allocated");

		alert.setButton("Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				createRequest(item, spinner, viewAmountEditText);

				return;
			}
		});

		alert.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alert.show();

	}

	/**
	 * When App has categories cached, the spinner gets an adapter over them and the item's
	 * category is selected. Otherwise a GetMediaCategories request goes out with this adapter as
	 * listener, and the spinner stays empty until successResponse stores the categories and
	 * redraws the list. Each media row drawn before that reply sends its own request.
	 */
	private void fillCategorySpinner(Media item, Spinner categorySpinner) {
		if (App.getCategories() != null) {
			ArrayAdapter<Categories> adapter = new ArrayAdapter<Categories>(
					activity, R.layout.simple_item, App.getCategories());
			categorySpinner.setAdapter(adapter);
			setSpinnerSelection(item, categorySpinner);

		} else {
			RequestConnection.makeRequest("GetMediaCategories",
					GetMediaCategoriesResponse.class, this, new Object());
		}

	}

	/**
	 * Scans every category and selects the index whose id equals the item's category id. With
	 * several matches the last one wins. With none, the spinner keeps the selection its adapter
	 * gave it.
	 */
	private void setSpinnerSelection(Media item, Spinner categorySpinner) {
		for (int x = 0; x < App.getCategories().length; x++) {
			if (item.getCatId() == App.getCategories()[x].getId()) {
				categorySpinner.setSelection(x);
			}
		}

	}

	/**
	 * The loading dialog is stored so either reply callback can dismiss it. The category sent is
	 * whatever the spinner currently shows; nothing is sent before the categories have loaded.
	 */
	private void createRequest(Media item, Spinner spinner,
			EditText viewAmountEditText) {
		// An empty spinner, as before the categories arrive, makes getSelectedItem return null, so
		// the edit stops before the loading dialog opens.
		if (spinner.getSelectedItem() == null) {
			ApplicationDialogs.showToast(activity, "Missing category");
			return;
		}
		loadingDialog = ApplicationDialogs.showLoadingDialog(activity,
				"Please wait");
		EditMediaRequest request = new EditMediaRequest();
		request.setCatId(((Categories) spinner.getSelectedItem()).getId());
		request.setMediaId(item.getId());
		try {
			// parseInt throws for text such as "12a", or for 2147483648, which is one past the int
			// range. Both end the edit with the dialog closed.
			request.setNumOfViews(Integer.parseInt(viewAmountEditText.getText()
					.toString()));
		} catch (NumberFormatException e) {
			// more views than an int holds: more than anyone has
			ApplicationDialogs.dismissLoadingDialog(loadingDialog);
			ApplicationDialogs.showToast(activity,
					"You don`t have that much views");
			return;
		}
		// The user's auth from App goes with the category id, media id and view count set above.
		request.setUser(App.getUserAuth());

		// The reply arrives in successResponse as a ResponsePacket, or in failResponse.
		RequestConnection.makeRequest("EditMedia", ResponsePacket.class, this,
				request);
	}

	/**
	 * Reads the user from App.getUser(). The view must contain iv_user and tv_username.
	 */
	public static void fillUserData(View view) {
		NetworkImageView userImage = (NetworkImageView) view
				.findViewById(R.id.iv_user);
		// The image URL is USER_IMAGE_URL followed by the current user's image name.
		Utils.loadImageView(
				App.USER_IMAGE_URL + App.getUser().getImage(),
				userImage);

		TextView usernamTextView = (TextView) view
				.findViewById(R.id.tv_username);
		usernamTextView.setText(App.getUser().getUsername());

	}

	@Override
	public void successResponse(Object packet, String apiName) {
		// A category reply opened no dialog, so it leaves the edit's loading dialog open.
		if (!(packet instanceof GetMediaCategoriesResponse))
			ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// Category replies are tested first. On success they are cached in App for all later
		// spinners, and the list is redrawn so each row fills its spinner.
		if (packet instanceof GetMediaCategoriesResponse) {
			GetMediaCategoriesResponse categoriesPacket = (GetMediaCategoriesResponse) packet;
			if (categoriesPacket.getMessage().equals("success")) {
				App.setCategories(categoriesPacket.getCategories());
				// notifyDataSetChanged is posted to the UI thread because the adapter's views must
				// be changed there.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						notifyDataSetChanged();

					}
				});

			} else {
				ApplicationDialogs.showToast(activity,
						categoriesPacket.getMessage());
			}
		} else if (packet instanceof ResponsePacket) {
			ResponsePacket responsePacket = (ResponsePacket) packet;
			// Edit replies map fail, no_views and success to messages. Any other message shows
			// nothing, although the dialog has already been closed.
			if (responsePacket.getMessage().equals("fail")) {
				ApplicationDialogs.showToast(activity,
						"Edit media failed,please try again later");
			} else if (responsePacket.getMessage().equals("no_views")) {
				ApplicationDialogs.showToast(activity,
						"You don`t have that much views");
			} else if (responsePacket.getMessage().equals("success")) {
				ApplicationDialogs.showToast(activity, "Done");
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		// This also runs for category failures, and then it dismisses whatever dialog the last
		// edit stored.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(activity, msg);
	}

}
