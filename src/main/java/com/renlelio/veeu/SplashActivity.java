/*
 * Shows a splash layout, sets up the request helper and an in-memory image cache, then routes the
 * user on. When the device is online, onResume starts one background thread that waits splashTime
 * milliseconds, then opens HomeActivity if a saved User loads from preferences, else
 * LoginActivity, and closes the splash. Without a connection it shows a connection dialog instead
 * and starts no thread. Pressing back sets isFinish so that a waiting thread does not route.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renlelio.beans.User;
import com.renlelio.services.SavePrefs;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.volley.ImageCacheManager;
import com.renlelio.volley.RequestManager;

public class SplashActivity extends Activity {

	/** Time the splash screen is shown, in milliseconds */
	protected int splashTime = 5000;
	/**
	 * Written by the UI thread on back press and read by the splash thread after its wait.
	 */
	private boolean isFinish = false;
	// the routing thread, started once whatever the number of resumes
	private Thread splashTread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		RequestManager.init(this);
		createImageCache();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!ApplicationDialogs.isConnectionOn(this)){
			ApplicationDialogs.checkConnectionDialog(this,true);
		}else if(splashTread == null){
			// thread for displaying the SplashScreen
			splashTread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						// Sleeps in 100 ms steps, so the wait is splashTime rounded up to a
						// multiple of 100: 5000 gives 50 steps.
						while (waited < splashTime) {
							sleep(100);
							waited += 100;
						}
					} catch (InterruptedException e) {
						// do nothing
					}
					finally {
						// Routing runs in finally, so an interrupted sleep still routes unless
						// back was pressed.
						if (!isFinish) {
							if(!isFinish){
								SavePrefs<User> userPrefs = new SavePrefs<User>(SplashActivity.this, User.class);
								User user = userPrefs.load();
								Class<?> c;
								if(user == null){
									//go to login page
									c = LoginActivity.class;
								}else{
									//go to home page
									c = HomeActivity.class;
									// The loaded user is stored app-wide before HomeActivity is
									// opened.
									App.setUser(user);
								}
								Intent intent = new Intent(SplashActivity.this,c);
								startActivity(intent);
								finish();
							}
						}
					}
				}
			};
			splashTread.start();
		}
		
	}

	/***
	 * Initializes the image cache, kept in memory.
	 */
	private void createImageCache() {
		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(), App.DISK_IMAGECACHE_SIZE,
				App.DISK_IMAGECACHE_COMPRESS_FORMAT,
				App.DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.MEMORY);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isFinish = true;
		finish();
	}

}
