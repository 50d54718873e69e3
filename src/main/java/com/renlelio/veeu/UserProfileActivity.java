/*
 * Shows the signed-in user's profile with a paged list of their media and buttons that open
 * related screens. init fills the list with one blank Media, then getMedia asks for the first
 * page. successResponse appends each page and advances start, and onScroll asks for the next page
 * once the list bottom is visible and fewer than totalCount items have arrived. start, totalCount
 * and getMediaConnection are shared by these methods, so only one page request is open at a time.
 * The edit and upload screens are opened for a result, and onActivityResult refreshes the list or
 * fetches more when they return RESULT_OK.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelio.adapters.UserMediaAdapter;
import com.renlelio.beans.Media;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.GetUserMediaRequest;
import com.renlelio.services.response.GetMediaResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class UserProfileActivity extends Activity implements AbsListView.OnScrollListener, RequestListener<Object>
{
	private TextView									noMedia;
	private ListView									mediaList;
	/**
	 * Backs the adapter and is appended to in place, so notifyDataSetChanged is enough to show new
	 * items.
	 */
	private ArrayList<Media>							mediaArrayList;

	private UserMediaAdapter 						adapter;

	/**
	 * Count of media items received so far; it is the offset of the next page request and is
	 * compared with totalCount to stop paging.
	 */
	private int											start						= 0;
	/**
	 * Sent unchanged with every request; only start moves between pages.
	 */
	private int											end							= 6;
	/**
	 * Total reported in the latest success response; it stays 0 until one arrives.
	 */
	private int											totalCount					= 0;

	private ProgressDialog								loadingDialog;
	private RequestConnection<Object>					getMediaConnection;

	/**
	 * Request codes told apart in onActivityResult; NO_ACTION is used for screens whose result is
	 * ignored.
	 */
	private final int									EDIT_REQUEST				= 10;
	private final int									UPLOAD_REQUEST				= 11;
	private final int									NO_ACTION					= 12;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_user_profile);
		App.buildHeaderAndFooter(UserProfileActivity.this, "Profile", true, Paramters.Info_RIGHT_BUTTON);
		init();
	}

	private void init()
	{
		noMedia = (TextView) findViewById(R.id.tv_empty);
		mediaList = (ListView) findViewById(R.id.lv_main);

		mediaArrayList = new ArrayList<Media>();
		// The list starts with one blank Media before any fetched item, so fetched media are
		// appended after it.
		mediaArrayList.add(new Media());
		adapter = new UserMediaAdapter(this, mediaArrayList);
		mediaList.setAdapter(adapter);

		mediaList.setOnScrollListener(this);
		((ImageView) findViewById(R.id.iv_right)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(UserProfileActivity.this, InfoPagActivity.class);
				intent.putExtra("page", "profile");
				startActivity(intent);
			}
		});
		// First page request, sent with start still 0.
		getMedia();
	}

	public void getMedia()
	{
		// a pending request is left to answer, and no second one is sent meanwhile
		if (getMediaConnection != null && !getMediaConnection.isFinished())
		{
			return;
		}

		GetUserMediaRequest getUserMediaRequest = new GetUserMediaRequest();
		getUserMediaRequest.setStart(start);
		getUserMediaRequest.setEnd(end);
		getUserMediaRequest.setFilter(Paramters.FILTER_ALL_USER_POSTS);
		// Requires App to hold a signed-in user, since getUser() is dereferenced directly.
		getUserMediaRequest.setUserId(App.getUser().getId());
		getUserMediaRequest.setUser(App.getUserAuth());

		// Kept so the next getMedia call can check whether this request has finished.
		getMediaConnection = RequestConnection.makeRequest("GetUserMedia", GetMediaResponse.class, this, getUserMediaRequest);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int lastItem = firstVisibleItem + visibleItemCount;

		// True when the last row is on screen, e.g. first 3, visible 5, total 8.
		if (lastItem == totalItemCount)
		{
			// Example: if pages of 6 arrive and the count is 14, start goes 0, 6, 12, 14 and
			// paging stops once it equals totalCount.
			if (start != totalCount)
			{
				// onScroll fires often; a call while a request is unfinished sends nothing.
				getMedia();
				Log.d("CALC", "GET MORE MEDIA");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void successResponse(Object packet, String apiName)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof GetMediaResponse)
		{
			GetMediaResponse media = (GetMediaResponse) packet;
			// A message other than "success" is dropped without any feedback.
			if (media.getMessage().equals("success"))
			{
				totalCount = media.getCount();
				// An empty page shows the empty-state text but leaves earlier rows in place.
				if (media.getMedia().length == 0)
				{
					noMedia.setVisibility(View.VISIBLE);
				}
				else
				{
					noMedia.setVisibility(View.GONE);
					Media[] mediaArray = media.getMedia();
					for (Media p : mediaArray)
					{
						mediaArrayList.add(p);
					}
				}
				// Advances the offset by the number of items actually received, so the next
				// request continues right after them; an empty page leaves it unchanged.
				start += media.getMedia().length;
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			// Reached for any packet type other than GetMediaResponse.
			ApplicationDialogs.showToast(UserProfileActivity.this, "Some thing went wrong please try again later !!");
		}
	}

	@Override
	public void failResponse(String msg)
	{
		// The list change is posted to the UI thread so the adapter is notified there whatever
		// thread this callback runs on; each failure appends another blank Media.
		UserProfileActivity.this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mediaArrayList.add(new Media());
				adapter.notifyDataSetChanged();
			}
		});
		ApplicationDialogs.showToast(UserProfileActivity.this, Utils.getString(this, R.string.check_internet_connection));
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
	}

	public void linkAccountButtonAction(View v)
	{
		goToClass(LinkAccountsActivity.class, NO_ACTION);
	}

	public void getSavedButtonAction(View v)
	{
		goToClass(UserSavedActivity.class, NO_ACTION);
	}

	public void getStatsButtonAction(View v)
	{
		goToClass(UserStatisticsActivity.class, NO_ACTION);
	}

	public void editButtonAction(View v)
	{
		goToClass(EditProfileActivity.class, EDIT_REQUEST);
	}

	public void uploadButtonAction(View v)
	{
		goToClass(UploadMediaOptions.class, UPLOAD_REQUEST);
	}

	/**
	 * Every screen opened from here is started for a result, and the code decides what
	 * onActivityResult does with it.
	 */
	private void goToClass(Class<?> toClass, int requestCode)
	{
		Intent intent = new Intent(UserProfileActivity.this, toClass);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDIT_REQUEST && resultCode == RESULT_OK)
		{
			// Redraws the existing rows without fetching again.
			adapter.notifyDataSetChanged();
		}

		if (requestCode == UPLOAD_REQUEST && resultCode == RESULT_OK)
		{
			// Requests the page after the items already loaded, using the current start.
			getMedia();
		}
	}

}
