/*
 * Shows an options screen whose three buttons each open one upload screen: file upload through
 * UploadMediaActivity, a YouTube link or a Vine link, under the shared header with its right
 * button hidden.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renlelio.services.Paramters;
import com.renlelio.utils.Utils;

public class UploadMediaOptions extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cube_options);
		App.buildHeaderAndFooter(this, "Options", true,Paramters.HIDE_RIGHT_BUTTON);
	}
	
	public void uploadImageOrVideoButtonAction(View v){
		Utils.startIntent(this,UploadMediaActivity.class,true);
	}
	
	public void uploadFromYouTubeButtonAction(View v){
		Utils.startIntent(this,UploadYouTubeActivity.class,true);
	}
	
	public void uploadFromVineButtonAction(View v){
		Utils.startIntent(this,UploadVineActivity.class,true);
	}
}
