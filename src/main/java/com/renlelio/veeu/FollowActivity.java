package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Social;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.ByIdRequest;
import com.renlelio.services.request.MediaActionsRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.SocialResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

/**
 * FollowActivity class represents the page that allows the user to perform some actions
 * on the selected media, like follow the user who created this media on social media and
 * by clicking on it's name he will be redirect to the needed social media page on his
 * favorite browser. User can also save the media to the system. FollowActivity class 
 * inherits from Activity and implements RequestListener interface to handle server response.
 *
 */
public class FollowActivity extends Activity implements RequestListener<Object>{
	
	/**-------------------------------------------------------------------------------------------
	 * Variables
	 * -----------------------------------------------------------------------------------------*/
	
	// Social[] contains all the social links of the selected user
	private Social[] userSocial;
	// Progress dialog that is displayed while waiting for the server response
	private ProgressDialog loadingDialog;
	
	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	
	private NetworkImageView userimaImageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow);
		App.buildHeaderAndFooter(this, App.getSelectedMedia().getUsername(), true, Paramters.HIDE_RIGHT_BUTTON);
		init();
	}
	
	/**
	 * Method that initialize the view in the page and display
	 * a loadingDialog while fetching the user social media
	 */
	private void init() {
		
		userimaImageView = (NetworkImageView)findViewById(R.id.iv_user);
		
		userimaImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FollowActivity.this, EnlargeMediaActivity.class);
				intent.putExtra("", "");
				startActivity(intent);
				
			}
		});
		//set user image
		Utils.loadImageView(App.USER_IMAGE_URL + App.getSelectedMedia().getUserImage(), userimaImageView);
		// Display the loadingDialog for fetching the media data
		loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
		// Fetch the user media from the server
		getUserSocial();

	}

	/**
	 * getUserSocial method fetches the user media from the server
	 * by creating a ByIdRequest object based on the selected media
	 * userId
	 */
	private void getUserSocial() {
		ByIdRequest request = new ByIdRequest();
		// add user request
		request.setUser(App.getUserAuth());
		// set user Id of the selected media to get the user media
		request.setUserId(App.getSelectedMedia().getUserId());
		RequestConnection.makeRequest("getUserSocial", SocialResponse.class, this, request);

	}

	/**
	 * Called when user taps Youtube button
	 * 
	 * @param v : Youtube button
	 */
	public void youtubeButtonAction(View v) {
		if(openLink("youtube") == null){
			LinkNotFound();
		}
	}

	/**
	 * Called when user taps Instagram button
	 * 
	 * @param v : Instagram button
	 */
	public void instagramButtonAction(View v) {
		if(openLink("instegram") == null){
			LinkNotFound();
		}

	}

	/**
	 * Called when user taps Twitter button
	 * 
	 * @param v : Twitter button
	 */
	public void twitterButtonAction(View v) {
		if(openLink("Twitter") == null){
			LinkNotFound();
		}
		
	}

	/**
	 * Called when user taps Facebook button
	 * 
	 * @param v : Facebook button
	 */
	public void facebookButtonAction(View v) {
		
		if(openLink("facebook") == null){
			LinkNotFound();
		}
	}

	/**
	 * Called when user taps SnapChat button
	 * 
	 * @param v : SnapChat button
	 */
	public void snapChatButtonAction(View v) {
		if(openLink("snapchat") == null){
			LinkNotFound();
		}
	}

	/**
	 * Called when user taps Vine button
	 * 
	 * @param v : Vine button
	 */
	public void vineButtonAction(View v){
		if(openLink("vine") == null){
			LinkNotFound();
		}
	}
	
	/**
	 * Called when user taps Save button to save the selected media
	 * and adds it to the user profile page
	 * 
	 * @param  v : Save button
	 */
	public void saveButtonAction(View v){
		loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
		// create the request to save the selected media
		MediaActionsRequest mediaAction = new MediaActionsRequest();
		mediaAction.setMediaId(App.getSelectedMedia().getId());
		mediaAction.setUserId(App.getUser().getId());
		mediaAction.setUser(App.getUserAuth());
		mediaAction.setAction("save");
		RequestConnection.makeRequest("actionMedia", ResponsePacket.class, this, mediaAction);
				
	}
	
	/**
	 * Called when user taps Done button to close the page
	 * 
	 * @param  v : Done button
	 */
	public void doneButtonAction(View v){
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * LinkNotFound method notifies the user by displaying a toast message
	 * when the social media link he requested is not provided
	 */
	private void LinkNotFound() {
		ApplicationDialogs.showToast(FollowActivity.this, "User does not provide a link");
	}
	
	
	/**
	 * openLink method opens a web page of user social media by 
	 * taking type of the social as a parameter and searching for
	 * the social link in userSocial array and then open it.
	 * The link is opened on the default browser in users phone.
	 * 
	 * @param type : social media type
	 * @return an empty string if the link was opened, otherwise null
	 */
	private String openLink(String type){
		String link = null;
		try {
			// Loop on all the social of the selected user
			for (int i = 0; i < userSocial.length; i++) {
				// check if the social type is the requested type
				if(userSocial[i].getType().equals(type)){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(userSocial[i].getLink()));
					startActivity(browserIntent);
					return "";
				}
			}
		} catch (Exception e) {
			return link;
		}
		return link;
	}
	
	
	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// check if the response is for get user media or for save
		if(packet instanceof SocialResponse){
			SocialResponse response = (SocialResponse) packet;
			if(response.getMessage().equals("success")){
				userSocial = response.getSocial();
			}else{
				ApplicationDialogs.showToast(FollowActivity.this, response.getMessage());
			}
		}else if(packet instanceof ResponsePacket){
			ResponsePacket response = (ResponsePacket) packet;
			if(response.getMessage().equals("success")){
				ApplicationDialogs.showToast(FollowActivity.this, "Saved");
			}else{
				ApplicationDialogs.showToast(FollowActivity.this, response.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}
}
