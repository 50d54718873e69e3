/*
 * Shared constants and JSON helpers for the server API and the screens. The API names are appended
 * to the base URL by RequestConnection to form each request address. Request bodies are sent as a
 * single form pair whose value is a Gson JSON string. The remaining constants are screen titles,
 * media type and storage names, filter codes and title-bar button codes.
 */
package com.renlelio.services;

import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;

public class Paramters {

	// Pair name
	public static final String DATA = "data";

	// API names
	public static final String ADD_MEDIA = "AddMedia";
	public static final String EDIT_MEDIA = "EditMedia";
	public static final String GET_HOME_MEDIA = "GetHomeMedia";
	public static final String GET_USER_MEDIA = "GetUserMedia";
	public static final String LOGIN = "login";
	public static final String REGISTER = "register";
	public static final String ACTION_MEDIA = "actionMedia";
	public static final String ACTION_LIKE = "like";
	public static final String ACTION_SAVE = "save";
	public static final String ACTION_REPORT = "report";
	public static final String ACTION_DISLIKE = "dislike";
	public static final String REPORT_MEDIA = "report";
	public static final String GET_SAVED_MEDIA = "getSavedMedia";
	public static final String UPDATE_PROFILE = "UpdateProfile";
	public static final String UPDATE_USER_SOCIAL = "updateUserSocial";
	public static final String GET_USER_SOCIAL = "getUserSocial";
	public static final String FORGET_USER_DATA = "forgetData";

	/**
	 * Used by PaypalActivity.confirmPayment to report a PayPal result to the server; the sent
	 * status is 1 for success and -1 for cancel.
	 */
	public static final String CONFIRM_PAYMENT = "confirmPayment";
	public static final String SELL_VIEWS = "sellViews";
	public static final String BUY_VIEWS = "buyViews";
	public static final String GET_USER_SOLD_VIEWS = "getUserSoldView";
	public static final String GET_USER_VIEWS_STATES = "UserViewStats";
	public static final String GET_MEDIA_LIKERS = "getLikers";
	public static final String GET_USER_STATISTICS = "getUserStatistics";
	public static final String GET_PAGE_INFO = "getPagesInfo";
	public static final String GET_MEDIA_CATEGORIES = "GetMediaCategories";
	

	/**
	 * Numeric filter codes; these two values are distinct, so they can be told apart.
	 */
	public static final int FILTER_VEEU_MEDIA = 2;
	public static final int FILTER_ALL_USER_POSTS = 1;

	public static final String UPLOAD = "upload";
	public static final String TYPE_UPLOADED = "uploaded";
	public static final String TYPE_YOUTUBE = "youtube";

	public static final String MEDIA_TYPE_VIDEO = "video";
	public static final String MEDIA_TYPE_VINE = "vine";
	public static final String MEDIA_TYPE_YOUTUBE = "youTube";
	public static final String MEDIA_TYPE_IMAGE = "image";

	// Media items name
	public static final String USER_IMAGE = "members";
	public static final String MEDIA_IMAGE = "images";
	public static final String MEDIA_VIDEO = "media";

	// Activities titles
	public static final String HOME_TITLE = "Home";
	public static final String VEEU_MEDIA_TITLE = "VeeU";
	public static final String UPLOAD_MEDIA = "Upload media";
	public static final String UPLOAD_YOUTUBE = "Upload youtube";
	public static final String UPLOAD_VINE = "Upload vine";
	public static final String EDIT_MEDIA_TITLE = "Edit media";
	public static final String EDIT_PROFILE_TITLE = "Edit profile";
	public static final String OPTIONS_TITLE = "Options";
	public static final String MY_SAVED = "My saved";
	public static final String LINK_ACCOUNT = "Link your accounts";
	
	public static final String SELL_VIEWS_TITLE = "Sell views";
	public static final String BUY_VIEWS_TITLE = "Buy views";
	public static final String MY_SOLD_VIEWS_TITLE = "My sold views";
	public static final String MEDIA_STATISTICS= "Media statistics";
	public static final String YOUR_STATISTICS= "Statistics";

	/**
	 * Codes for the title bar's right button: 0 hides it, and 2 and 3 pick the info and done
	 * buttons.
	 */
	public static final int HIDE_RIGHT_BUTTON = 0;
	public static final int Info_RIGHT_BUTTON = 2;
	public static final boolean SHOW_BACK_BUTTON = true;
	public static final int DONE_RIGHT_BUTTON = 3;

	/**
	 * Creates a new Gson for each call and returns the object's JSON form; Gson turns a null
	 * argument into the text "null".
	 */
	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}

	/**
	 * The key is DATA and the value is toJson(object), so a ConfirmPaymentRequest becomes
	 * data={...json...} in the posted form.
	 */
	public static BasicNameValuePair make(String name, Object object) {
		return new BasicNameValuePair(DATA, toJson(object));
	}
}
