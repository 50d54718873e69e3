package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Media;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.LimitPacket;
import com.renlelio.services.request.MediaActionsRequest;
import com.renlelio.services.response.GetMediaResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

/**
 * HomeActivity class represents the home page: it shows other people's media one at a time.
 * The user can like or dislike the media, report it, open its owner's page or see it in full
 * mode. Liking, disliking or reporting moves to the next media; the next page is fetched from
 * the server when the current one runs out. HomeActivity class inherits from Activity and
 * implements RequestListener interface to handle server response.
 *
 */
public class HomeActivity extends Activity implements RequestListener<Object> {

	/**-------------------------------------------------------------------------------------------
	 * Constants
	 * -----------------------------------------------------------------------------------------*/
	
	// Request tag of the write report page
	private static final int REPORT_REQUEST = 1;
	
	/**-------------------------------------------------------------------------------------------
	 * Variables
	 * -----------------------------------------------------------------------------------------*/
	
	// The server answers only media this user has not liked or disliked yet, so a liked or 
	// disliked media drops out of its list while a reported one stays in it. start counts the
	// shown media that stay (the reported ones): the next page starts right after them.
	private int start = 0;
	
	// page size
	private int end = 6;
	
	// Media of the current page, and the index of the one on screen
	private Media[] pageMedia = new Media[0];
	private int currentIndex = 0;
	
	// The media on screen, null while a page loads or when none is left
	private Media currentMedia;
	
	// Progress dialog that is displayed while waiting for the server response
	private ProgressDialog loadingDialog;
	
	// RequestConnection of the like or dislike on the way, so one tap sends one action
	private RequestConnection<Object> actionRequestConnection;
	
	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	
	// NetworkImageView for the media picture
	private NetworkImageView mediaImageView;
	
	// ImageView shown over the picture of a video
	private ImageView videoSignImageView;
	
	// TextViews for the media title, its owner's name and the no media text
	private TextView itemNameTextView, usernameTextView, emptyTextView;
	
	// CheckBoxes for the owner's page, like, dislike and report
	private CheckBox userCheckBox, likeCheckBox, dislikeCheckBox, flagCheckBox;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		App.buildHeaderAndFooter(this, "Home", false, Paramters.HIDE_RIGHT_BUTTON);
		init();
	}
	
	/**
	 * Method that initialize the views in the page, sets their click listeners
	 * and fetches the first page of media
	 */
	private void init() {
		mediaImageView = (NetworkImageView) findViewById(R.id.iv_media);
		videoSignImageView = (ImageView) findViewById(R.id.iv_video_sign);
		itemNameTextView = (TextView) findViewById(R.id.tv_item_name);
		usernameTextView = (TextView) findViewById(R.id.tv_username);
		emptyTextView = (TextView) findViewById(R.id.tv_empty);
		userCheckBox = (CheckBox) findViewById(R.id.cb_user);
		likeCheckBox = (CheckBox) findViewById(R.id.cb_like);
		dislikeCheckBox = (CheckBox) findViewById(R.id.cb_dislike);
		flagCheckBox = (CheckBox) findViewById(R.id.cb_flag);
		
		likeCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mediaAction("like");
			}
		});
		
		dislikeCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mediaAction("dislike");
			}
		});
		
		flagCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// it only opens the report page
				flagCheckBox.setChecked(false);
				if (currentMedia != null && !isActionPending()) {
					App.setSelectedMedia(currentMedia);
					Intent intent = new Intent(HomeActivity.this, WriteReportActivity.class);
					startActivityForResult(intent, REPORT_REQUEST);
				}
			}
		});
		
		userCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// it only opens the owner's page
				userCheckBox.setChecked(false);
				if (currentMedia != null) {
					App.setSelectedMedia(currentMedia);
					Intent intent = new Intent(HomeActivity.this, FollowActivity.class);
					startActivity(intent);
				}
			}
		});
		
		mediaImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (currentMedia != null) {
					App.setSelectedMedia(currentMedia);
					Utils.startIntent(HomeActivity.this, EnlargeMediaActivity.class, true);
				}
			}
		});
		
		getMedia();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Once two hours have passed the rate page opens, and the count starts again
		// so the page opens once for every two hours whatever the user does there
		if (App.isTwoHoursPassed()) {
			App.setCounterForTwoHours(-1);
			Intent intent = new Intent(this, RateApplicationActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * getMedia method fetches the next page of media from the server
	 * and displays a loadingDialog while waiting for it
	 */
	private void getMedia() {
		currentMedia = null;
		loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
		LimitPacket request = new LimitPacket();
		request.setStart(start);
		request.setEnd(end);
		request.setUser(App.getUserAuth());
		RequestConnection.makeRequest("GetHomeMedia", GetMediaResponse.class, this, request);
	}
	
	/**
	 * mediaAction method sends a like or dislike of the media on screen
	 * 
	 * @param action : like or dislike
	 */
	private void mediaAction(String action) {
		if (currentMedia == null || isActionPending()) {
			return;
		}
		MediaActionsRequest request = new MediaActionsRequest();
		request.setMediaId(currentMedia.getId());
		request.setUserId(App.getUser().getId());
		request.setUser(App.getUserAuth());
		request.setAction(action);
		actionRequestConnection = RequestConnection.makeRequest("actionMedia", ResponsePacket.class, this, request);
	}
	
	/**
	 * isActionPending method tells if a like or dislike still waits for the server,
	 * which moves to the next media when it answers
	 * 
	 * @return true while the action is on the way
	 */
	private boolean isActionPending() {
		return actionRequestConnection != null && !actionRequestConnection.isFinished();
	}
	
	/**
	 * nextMedia method shows the next media of the page, or fetches
	 * the next page when this one ran out
	 */
	private void nextMedia() {
		currentIndex++;
		if (currentIndex < pageMedia.length) {
			showMedia(pageMedia[currentIndex]);
		} else {
			getMedia();
		}
	}
	
	/**
	 * showMedia method displays the given media: its picture, title and owner name
	 * 
	 * @param media : the media to show
	 */
	private void showMedia(Media media) {
		currentMedia = media;
		uncheckButtons();
		emptyTextView.setVisibility(View.GONE);
		setMediaViewsVisibility(View.VISIBLE);
		videoSignImageView.setVisibility(View.GONE);
		
		itemNameTextView.setText(media.getTitle());
		usernameTextView.setText(media.getUsername());
		
		if ("image".equals(media.getType())) {
			Utils.loadImageView(App.MEDIA_IMAGES_URL + media.getData(), mediaImageView);
		} else if ("video".equals(media.getType())) {
			videoSignImageView.setVisibility(View.VISIBLE);
			Utils.loadImageView(App.MEDIA_IMAGES_URL + media.getThumb(), mediaImageView);
		} else if ("youTube".equals(media.getType())) {
			videoSignImageView.setVisibility(View.VISIBLE);
			Utils.loadImageView("http://img.youtube.com/vi/" + media.getData() + "/default.jpg", mediaImageView);
		} else {
			// no picture for other types: clear the one of the last media
			mediaImageView.setImageUrl(null, null);
			mediaImageView.setImageBitmap(null);
		}
	}
	
	/**
	 * showEmpty method displays the no media text in place of the media
	 */
	private void showEmpty() {
		currentMedia = null;
		setMediaViewsVisibility(View.GONE);
		videoSignImageView.setVisibility(View.GONE);
		emptyTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Method that shows or hides the views of the media
	 * 
	 * @param visibility : View.VISIBLE or View.GONE
	 */
	private void setMediaViewsVisibility(int visibility) {
		mediaImageView.setVisibility(visibility);
		itemNameTextView.setVisibility(visibility);
		usernameTextView.setVisibility(visibility);
		userCheckBox.setVisibility(visibility);
		likeCheckBox.setVisibility(visibility);
		dislikeCheckBox.setVisibility(visibility);
		flagCheckBox.setVisibility(visibility);
	}
	
	/**
	 * Method that unchecks the action buttons
	 */
	private void uncheckButtons() {
		likeCheckBox.setChecked(false);
		dislikeCheckBox.setChecked(false);
		userCheckBox.setChecked(false);
		flagCheckBox.setChecked(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the report went through: the reported media stays in the server's list
		if (requestCode == REPORT_REQUEST && resultCode == RESULT_OK && currentMedia != null) {
			start++;
			nextMedia();
		}
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// check if the response is for get media or for like / dislike
		if (packet instanceof GetMediaResponse) {
			GetMediaResponse response = (GetMediaResponse) packet;
			if (response.getMessage().equals("success")) {
				pageMedia = response.getMedia() != null ? response.getMedia() : new Media[0];
				currentIndex = 0;
				if (pageMedia.length == 0) {
					showEmpty();
				} else {
					showMedia(pageMedia[0]);
				}
			} else {
				ApplicationDialogs.showToast(HomeActivity.this, response.getMessage());
			}
		} else if (packet instanceof ResponsePacket) {
			ResponsePacket response = (ResponsePacket) packet;
			if (response.getMessage().equals("success")) {
				nextMedia();
			} else {
				likeCheckBox.setChecked(false);
				dislikeCheckBox.setChecked(false);
				ApplicationDialogs.showToast(HomeActivity.this, response.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
		// the check boxes are reset on the UI thread
		HomeActivity.this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				likeCheckBox.setChecked(false);
				dislikeCheckBox.setChecked(false);
			}
		});
	}
}
