package com.renlelio.veeu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlelio.beans.Media;
import com.renlelio.services.response.VineResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.MediaUtilities;
import com.renlelio.utils.Utils;
import com.renlelio.volley.RequestManager;

import org.json.JSONObject;

/**
 * EnlargeMediaActivity class represents the page that display the selected media 
 * in full mode. This page can display: video, youtube video, vine video, and image. 
 * EnlargeMediaActivity class inherits from Activity.
 *
 */
public class EnlargeMediaActivity extends Activity {

	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	
	// VideoView to show a video
	private VideoView mediaVideoView;
	
	// ImageView to show a media image
	private NetworkImageView mediaImageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enlarge_media);
		init();
	}
	
	/**
	 * Method that initialize the views in the page and display
	 * the data from the Media object 
	 */
	public void init(){
		mediaVideoView = (VideoView)findViewById(R.id.vv_media);
		mediaImageView = (NetworkImageView)findViewById(R.id.iv_media);
		fillData();
	}
	
	/**
	 * Method that display the data from the Media object on the
	 * layout
	 */
	private void fillData(){
		Media media = App.getSelectedMedia();
		if(getIntent().getExtras() != null){
			mediaImageView.setVisibility(View.VISIBLE);
			Utils.loadImageView(App.USER_IMAGE_URL + media.getUserImage(), mediaImageView);
		
		}else{
			if(media.getType().equals("image")){
				mediaImageView.setVisibility(View.VISIBLE);
				Utils.loadImageView(App.MEDIA_IMAGES_URL + media.getData(), mediaImageView);
			}if(media.getType().equals("video")){
				MediaUtilities.playVideo(this, mediaVideoView, App.VIDEO_URL + media.getData());
			}if (media.getType().equals("youTube")) {
				MediaUtilities.playVideo(this , mediaVideoView, MediaUtilities.getUrlVideoRTSP(media.getData()));
			}if(media.getType().equals("vine")){
				try {
					String[] separated = media.getData().split("v/");
					String vineCode = separated[1];
					String newLink = App.VINE_API_URL + vineCode;
					Log.d("VeeU", "LINK to get data " + newLink);
					// the app's one queue, so no new worker threads start for each video
					RequestManager.init(this);
					RequestQueue queue = RequestManager.getRequestQueue();
					JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET,
					newLink, 
					null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							String jsonString = response.toString();
							GsonBuilder gsonBuilder = new GsonBuilder();
							Gson gson = gsonBuilder.create();
							VineResponse posts = gson.fromJson(jsonString, VineResponse.class);
							// a lookup with no record has no video to play
							if(!posts.hasRecord()){
								ApplicationDialogs.alertDialog(EnlargeMediaActivity.this, "Video formate is not supported", "Media", "OK", false);
								return;
							}
							String[] separatedVideo = posts.getData().getRecords()[0].getVideoUrl().split(".mp4");
							String videoLinkmp4 = separatedVideo[0] + ".mp4";
							Log.d("VeeU", "VIDEO LINK to web view " + posts.getData().getRecords()[0].getVideoUrl());
							MediaUtilities.playVideo(EnlargeMediaActivity.this , mediaVideoView, videoLinkmp4 );
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ApplicationDialogs.alertDialog(EnlargeMediaActivity.this, "Kindly check your internet connection", "Media", "OK", false);
						}
					});

					queue.add(getRequest);
				} catch (Exception e) {
					ApplicationDialogs.alertDialog(EnlargeMediaActivity.this, "Video formate is not supported", "Media", "OK", false);
				}
			}
		}
	}
}
