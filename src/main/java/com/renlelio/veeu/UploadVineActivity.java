/*
 * Lets the user submit a Vine link with a title, description and category, and previews the
 * video's thumbnail before uploading. When the link field loses focus, the post code after "v/" is
 * cut out, looked up with a Volley GET on App.VINE_API_URL, and the reply is parsed with Gson into
 * a VineResponse whose first record supplies the thumbnail. The category spinner fills from the
 * list cached in App, or asks the server for it and fills once the reply arrives. The done button
 * checks the fields in a fixed order and sends an AddMedia request. Both server replies arrive in
 * successResponse, which tells them apart by their runtime type.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlelio.beans.Categories;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AddMediaRequest;
import com.renlelio.services.response.GetMediaCategoriesResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.VineResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;
import com.renlelio.volley.RequestManager;

import org.json.JSONObject;

/**
 * Receives the replies to both the GetMediaCategories and AddMedia calls through one
 * RequestListener, so each callback must work out which call answered.
 */
public class UploadVineActivity extends Activity implements RequestListener<Object> {

	private EditText vineLinkEditText;

	private NetworkImageView videoThumbImageView;
	private Spinner categorySpinner;
	private EditText titleEditText;
	private EditText descreptionEditText;
	private ProgressDialog loadingDialog;
	/**
	 * Set by loadVideoData and used only to build the lookup URL; the upload sends the full link
	 * typed by the user, not this code.
	 */
	private String vineCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as the YouTube upload screen, so both screens find their views by
		// the same ids.
		setContentView(R.layout.upload_you_tube);

		App.buildHeaderAndFooter(this, "Upload vine", true, Paramters.DONE_RIGHT_BUTTON);

		init();

	}

	private void init() {
		titleEditText = (EditText) findViewById(R.id.et_title);
		descreptionEditText = (EditText) findViewById(R.id.et_desc);
		categorySpinner = (Spinner) findViewById(R.id.sp_category);
		// Runs before the remaining views are looked up; it only needs categorySpinner, which is
		// assigned just above.
		fillCategorySpinner();
		videoThumbImageView = (NetworkImageView) findViewById(R.id.iv_media);
		vineLinkEditText = (EditText) findViewById(R.id.et_video_link);
		vineLinkEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The lookup runs when focus leaves the field; an empty field is skipped, so it
				// starts no request and shows no invalid-link alert.
				if (!hasFocus) {
					if (vineLinkEditText.length() != 0)
						loadVideoData();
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

	private void loadVideoData() {
		String path = vineLinkEditText.getText().toString();

		// a link that ends at "v/" has no post code and is invalid
		if (vineLinkEditText.getText().toString().contains("v/") && !path.endsWith("v/")) {
			String[] separated = vineLinkEditText.getText().toString()
					.split("v/");

			// ext is the text after the last "=" in the link and is only written to the log below.
			String ext = path.substring(path.lastIndexOf("=") + 1);

			Log.d("VeeU", "the path is " + ext);
			// the post code follows "v/" in the vine link
			vineCode = separated[1];

			// For a link ending in "/v/abc123", separated[1] is "abc123" and the request goes to
			// App.VINE_API_URL followed by "abc123".
			String url = App.VINE_API_URL + vineCode;

			Log.d("VeeU", "LINK " + url);

			// the app's one queue, so no new worker threads start for each lookup
			RequestManager.init(UploadVineActivity.this);
			RequestQueue queue = RequestManager.getRequestQueue();

			JsonObjectRequest getRequest = new JsonObjectRequest(
					Request.Method.GET, url, null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							String jsonInString = response.toString();

							GsonBuilder builder = new GsonBuilder();

							Gson gson = builder.create();

							// Volley delivers a JSONObject, so it is turned back into a string to
							// let Gson map it onto VineResponse.
							VineResponse vineResponse = gson.fromJson(
									jsonInString, VineResponse.class);

							// Only the first record's thumbnail is used. A lookup with no record shows
							// none, as a failed one.
							if (vineResponse.hasRecord())
								Utils.loadImageView(vineResponse.getData()
										.getRecords()[0].getThumbnailUrl(),
										videoThumbImageView);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed lookup is only logged, and the user sees no message.
							Log.d("Error.Response", error.toString());
						}
					}

			);
			queue.add(getRequest);

			// The preview is made visible as soon as the request is queued, before any reply or
			// thumbnail has arrived.
			videoThumbImageView.setVisibility(View.VISIBLE);
		} else {
			// Reached both when the link has no "v/" and when it ends right after "v/".
			ApplicationDialogs.hideKeyboard(this, vineLinkEditText);
			ApplicationDialogs.alertDialog(this, "Sorry,invalid vine link",
					"vine", "Ok", false);
		}
	}

	/**
	 * Fills from App's cached list when there is one; otherwise it requests the list, and
	 * successResponse caches it and calls back here, so the second call takes the first branch. A
	 * failed request is not retried.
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
	 * Checks run in order and the first failure shows its message and stops. The link check here
	 * only needs "v/" somewhere in the text, so it passes links that loadVideoData rejects and
	 * does not wait for a thumbnail lookup.
	 */
	private void uploadButtonAction() {
		if (!vineLinkEditText.getText().toString().contains("v/")) {
			ApplicationDialogs.alertDialog(this, "Sorry,invalid vine link",
					"vine", "Ok", false);
		} else if (Utils.isEmpty(titleEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing media title");
		} else if (Utils
				.isEmpty(descreptionEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing descreption");
		} else if (categorySpinner.getSelectedItem() == null) {
			ApplicationDialogs.showToast(this, "Missing category");
		} else {
			// Kept in a field so that successResponse or failResponse can dismiss it when the
			// AddMedia reply comes back.
			loadingDialog = ApplicationDialogs.showLoadingDialog(this,
					"Please wait...");

			AddMediaRequest requestObject = new AddMediaRequest();
			// The selected item can be cast to Categories because the spinner's adapter is built
			// from App.getCategories().
			requestObject.setCatId(((Categories) categorySpinner
					.getSelectedItem()).getId());
			requestObject.setTitle(titleEditText.getText().toString());
			requestObject.setDesc(descreptionEditText.getText().toString());
			requestObject.setUrl(vineLinkEditText.getText().toString());
			requestObject.setUser(App.getUserAuth());
			requestObject.setType("vine");
			// A new media entry is registered with zero views.
			requestObject.setNumOfViews(0);
			RequestConnection.makeRequest("AddMedia",
					ResponsePacket.class, this, requestObject);

		}

	}

	/**
	 * GetMediaCategoriesResponse is tested before ResponsePacket, so a categories reply is always
	 * handled as one, even if its class extends ResponsePacket.
	 */
	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);

		if (packet instanceof GetMediaCategoriesResponse) {
			GetMediaCategoriesResponse getMediaCategoriesResponse = (GetMediaCategoriesResponse) packet;
			// Any message other than "success" is shown to the user as it came from the server.
			if (getMediaCategoriesResponse.getMessage().equals("success")) {
				App.setCategories(getMediaCategoriesResponse.getCategories());
				fillCategorySpinner();
			} else {
				ApplicationDialogs.showToast(this,
						getMediaCategoriesResponse.getMessage());
			}
		} else if (packet instanceof ResponsePacket) {
			ResponsePacket responsePacket = (ResponsePacket) packet;
			if (responsePacket.getMessage().equals("success")) {
				Utils.startIntent(this, UserProfileActivity.class, true);
				// Finishing this activity removes the upload form from the back stack once the
				// profile screen has been started.
				finish();
			} else {
				ApplicationDialogs.showToast(this,
						responsePacket.getMessage());
			}
		}

	}

	/**
	 * msg is not used; both kinds of request get the same connection message on failure.
	 */
	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this,
				Utils.getString(this, R.string.check_internet_connection));

	}

}
