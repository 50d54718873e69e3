/*
 * Lets the user submit a YouTube link with a title, description and category, and previews its
 * thumbnail. When the link field loses focus, the video code after "v=" is cut out and put into a
 * fixed img.youtube.com image URL, with no request for video data. Categories come from App's
 * cache or from a GetMediaCategories request, and the done button validates the form and sends
 * AddMedia. Replies to both calls come back through successResponse, which tells them apart by
 * type, and a successful upload moves on to the user's profile screen.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Categories;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AddMediaRequest;
import com.renlelio.services.response.GetMediaCategoriesResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

public class UploadYouTubeActivity extends Activity implements
		RequestListener<Object> {

	private EditText youtubeLinkEditText;

	private NetworkImageView videoThumbImageView;
	private Spinner categorySpinner;
	private EditText titleEditText;
	private EditText descreptionEditText;
	private ProgressDialog loadingDialog;
	/**
	 * Set by loadThumbImage only to build the thumbnail URL; the upload sends the whole link
	 * instead.
	 */
	private String youtubeCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_you_tube);

		App.buildHeaderAndFooter(this, "Upload youtube", true,
				Paramters.DONE_RIGHT_BUTTON);

		init();

	}

	private void init() {
		titleEditText = (EditText) findViewById(R.id.et_title);
		descreptionEditText = (EditText) findViewById(R.id.et_desc);
		categorySpinner = (Spinner) findViewById(R.id.sp_category);
		fillCategorySpinner();
		videoThumbImageView = (NetworkImageView) findViewById(R.id.iv_media);
		youtubeLinkEditText = (EditText) findViewById(R.id.et_video_link);
		youtubeLinkEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Losing focus with an empty field does nothing, so no alert appears while
					// leaving a blank link.
					if(youtubeLinkEditText.length() != 0)
					loadThumbImage();
				}
			}
		});
		ImageView uploadImageView = (ImageView) findViewById(R.id.iv_right);

		uploadImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadButtonAction();
			}
		});
	}

	private void loadThumbImage() {
		String path = youtubeLinkEditText.getText().toString();

		// a link that ends at "v=" has no video code and is invalid
		if (youtubeLinkEditText.getText().toString().contains("v=") && !path.endsWith("v=")) {
			String[] separated = youtubeLinkEditText.getText().toString()
					.split("v=");

			// ext is the text after the last "=" and is used only in the log line below.
			String ext = path.substring(path.lastIndexOf("=") + 1);

			Log.d("VeeU", "the path is " + ext);
			// the video code follows "v=" in the youtube link
			youtubeCode = separated[1];

			Utils.loadImageView("http://img.youtube.com/vi/"
					+ youtubeCode + "/default.jpg",
					videoThumbImageView);

			videoThumbImageView.setVisibility(View.VISIBLE);
		} else {
			// Reached when the link has no "v=" or ends straight after it.
			ApplicationDialogs.hideKeyboard(this, youtubeLinkEditText);
			ApplicationDialogs.alertDialog(this,
					"Sorry,invalid youtube link", "youtube", "Ok", false);
		}
	}

	/**
	 * Without a cached list this sends GetMediaCategories; successResponse then caches the result
	 * and calls this again, which now builds the adapter.
	 */
	private void fillCategorySpinner() {
		if (App.getCategories() != null) {
			ArrayAdapter<Categories> itemsAdapter = new ArrayAdapter<Categories>(
					this, R.layout.simple_item, App.getCategories());
			categorySpinner.setAdapter(itemsAdapter);
		} else {
			RequestConnection.makeRequest("GetMediaCategories",
					GetMediaCategoriesResponse.class, this, new Object());
		}
	}

	/**
	 * Only the first failing check is reported. The link only has to contain "v=", so a link
	 * ending in "v=" passes here even though loadThumbImage rejects it.
	 */
	private void uploadButtonAction() {
		if (!youtubeLinkEditText.getText().toString().contains("v=")) {
			ApplicationDialogs.alertDialog(this,
					"Sorry,invalid youtube link", "youTube", "Ok", false);
		} else if (Utils.isEmpty(titleEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing media title");
		} else if (Utils
				.isEmpty(descreptionEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing descreption");
		} else if (categorySpinner.getSelectedItem() == null) {
			ApplicationDialogs.showToast(this, "Missing category");
		} else {
			loadingDialog = ApplicationDialogs.showLoadingDialog(this,
					"Please wait...");

			AddMediaRequest requestObject = new AddMediaRequest();
			// Items are Categories because the adapter is built from App.getCategories().
			requestObject.setCatId(((Categories) categorySpinner
					.getSelectedItem()).getId());
			requestObject.setTitle(titleEditText.getText().toString());
			requestObject.setDesc(descreptionEditText.getText().toString());
			requestObject.setUrl(youtubeLinkEditText.getText().toString());
			requestObject.setUser(App.getUserAuth());
			// The type value "youTube" distinguishes this media from the "vine" type sent by the
			// Vine upload screen.
			requestObject.setType("youTube");
			requestObject.setNumOfViews(0);
			RequestConnection.makeRequest("AddMedia",
					ResponsePacket.class, this, requestObject);

		}

	}

	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);

		// The categories reply is checked first, so it is never mistaken for an upload reply.
		if (packet instanceof GetMediaCategoriesResponse) {
			GetMediaCategoriesResponse getMediaCategoriesResponse = (GetMediaCategoriesResponse) packet;
			if (getMediaCategoriesResponse.getMessage().equals("success")) {
				App.setCategories(getMediaCategoriesResponse.getCategories());
				fillCategorySpinner();
			} else {
				ApplicationDialogs.showToast(this,
						getMediaCategoriesResponse.getMessage());
			}
		} else if (packet instanceof ResponsePacket) {
			ResponsePacket responsePacket = (ResponsePacket) packet;
			// Only the exact message "success" leads to the profile screen; any other message is
			// shown as a toast.
			if (responsePacket.getMessage().equals("success")) {
				Utils.startIntent(this, UserProfileActivity.class, true);
				finish();
			} else {
				ApplicationDialogs.showToast(this,
						responsePacket.getMessage());
			}
		}

	}

	@Override
	public void failResponse(String msg) {
		// The message passed in is ignored, and the same connection notice is shown for either
		// request.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this,
				Utils.getString(this, R.string.check_internet_connection));

	}

}
