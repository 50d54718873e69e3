package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renlelio.beans.Social;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.ByIdRequest;
import com.renlelio.services.request.UserSocialRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.SocialResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

/**
 * LinkAccountsActivity class represents the page that allows the user to link his social
 * media accounts: facebook, twitter, instagram, youtube, snapchat and vine. The links are
 * loaded from the server and saved back when the user taps Done. LinkAccountsActivity class
 * inherits from Activity and implements RequestListener interface to handle server response.
 *
 */
public class LinkAccountsActivity extends Activity implements RequestListener<Object> {

	/**-------------------------------------------------------------------------------------------
	 * Constants
	 * -----------------------------------------------------------------------------------------*/
	
	// Social types, as FollowActivity looks them up
	private static final String FACEBOOK = "facebook";
	private static final String TWITTER = "Twitter";
	private static final String INSTAGRAM = "instegram";
	private static final String YOUTUBE = "youtube";
	private static final String SNAPCHAT = "snapchat";
	private static final String VINE = "vine";
	
	/**-------------------------------------------------------------------------------------------
	 * Variables
	 * -----------------------------------------------------------------------------------------*/
	
	// Progress dialog that is displayed while waiting for the server response
	private ProgressDialog loadingDialog;
	
	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	
	// EditText for each social link
	private EditText facebookEditText, twitterEditText, instagramEditText, 
		   youtubeEditText, snapchatEditText, vineEditText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link_accounts);
		App.buildHeaderAndFooter(this, "Link your accounts", true, Paramters.DONE_RIGHT_BUTTON);
		init();
	}
	
	/**
	 * Method that initialize the views in the page and display
	 * a loadingDialog while fetching the user social links
	 */
	private void init() {
		facebookEditText = (EditText) findViewById(R.id.et_facebook);
		twitterEditText = (EditText) findViewById(R.id.et_twitter);
		instagramEditText = (EditText) findViewById(R.id.et_instagram);
		youtubeEditText = (EditText) findViewById(R.id.et_youtube);
		snapchatEditText = (EditText) findViewById(R.id.et_snapchat);
		vineEditText = (EditText) findViewById(R.id.et_vine);
		
		((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateUserSocial();
			}
		});
		
		loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
		getUserSocial();
	}
	
	/**
	 * getUserSocial method fetches the user's own social links from the server
	 */
	private void getUserSocial() {
		ByIdRequest request = new ByIdRequest();
		request.setUser(App.getUserAuth());
		request.setUserId(App.getUser().getId());
		RequestConnection.makeRequest("getUserSocial", SocialResponse.class, this, request);
	}
	
	/**
	 * updateUserSocial method sends the six links to the server,
	 * an empty field as an empty link
	 */
	private void updateUserSocial() {
		loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
		Social[] social = new Social[] {
				makeSocial(FACEBOOK, facebookEditText),
				makeSocial(TWITTER, twitterEditText),
				makeSocial(INSTAGRAM, instagramEditText),
				makeSocial(YOUTUBE, youtubeEditText),
				makeSocial(SNAPCHAT, snapchatEditText),
				makeSocial(VINE, vineEditText)
		};
		UserSocialRequest request = new UserSocialRequest();
		request.setUser(App.getUserAuth());
		request.setSocial(social);
		RequestConnection.makeRequest("updateUserSocial", ResponsePacket.class, this, request);
	}
	
	/**
	 * makeSocial method builds a Social of the given type from the link in the field
	 * 
	 * @param type : social media type
	 * @param linkEditText : the field holding the link
	 * @return the Social
	 */
	private Social makeSocial(String type, EditText linkEditText) {
		Social social = new Social();
		social.setType(type);
		social.setLink(linkEditText.getText().toString().trim());
		return social;
	}
	
	/**
	 * fillData method puts each loaded link in the field of its type
	 * 
	 * @param userSocial : the user's links
	 */
	private void fillData(Social[] userSocial) {
		for (Social social : userSocial) {
			if (FACEBOOK.equals(social.getType())) {
				facebookEditText.setText(social.getLink());
			} else if (TWITTER.equals(social.getType())) {
				twitterEditText.setText(social.getLink());
			} else if (INSTAGRAM.equals(social.getType())) {
				instagramEditText.setText(social.getLink());
			} else if (YOUTUBE.equals(social.getType())) {
				youtubeEditText.setText(social.getLink());
			} else if (SNAPCHAT.equals(social.getType())) {
				snapchatEditText.setText(social.getLink());
			} else if (VINE.equals(social.getType())) {
				vineEditText.setText(social.getLink());
			}
		}
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// check if the response is for get the links or for save
		if (packet instanceof SocialResponse) {
			SocialResponse response = (SocialResponse) packet;
			if (response.getMessage().equals("success")) {
				if (response.getSocial() != null) {
					fillData(response.getSocial());
				}
			} else {
				ApplicationDialogs.showToast(LinkAccountsActivity.this, response.getMessage());
			}
		} else if (packet instanceof ResponsePacket) {
			ResponsePacket response = (ResponsePacket) packet;
			if (response.getMessage().equals("success")) {
				ApplicationDialogs.showToast(LinkAccountsActivity.this, "Saved");
				finish();
			} else {
				ApplicationDialogs.showToast(LinkAccountsActivity.this, response.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}
}
