/*
 * Lists the user's saved media page by page. init shows a loading dialog and asks for the first
 * page. successResponse appends the returned items, adds their number to start and refreshes the
 * adapter. onScroll asks for the next page when the bottom row is visible and start differs from
 * totalCount. mediaRequest is kept so that getMedia sends nothing while an earlier request is
 * unfinished.
 */
package com.renlelio.veeu;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renlelio.adapters.UserSavedAdapter;
import com.renlelio.beans.Media;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.LimitPacket;
import com.renlelio.services.response.GetMediaResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class UserSavedActivity extends ListActivity implements AbsListView.OnScrollListener, RequestListener<Object>
{

	private ListView						mediaListView;
	private ArrayList<Media>				mediaList;

	private UserSavedAdapter 				adapter;

	/**
	 * Number of saved items received so far and the offset sent with the next request; end is sent
	 * unchanged.
	 */
	private int								start		= 0;
	private int								end			= 6;
	private int								totalCount	= 0;

	private ProgressDialog					loadingDialog;
	private RequestConnection<Object>		mediaRequest;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_saved);
		App.buildHeaderAndFooter(UserSavedActivity.this, "My saved", true, Paramters.HIDE_RIGHT_BUTTON);
		init();
	}

	private void init()
	{
		// ListActivity returns the ListView with id android.R.id.list, so the layout set above
		// must contain one.
		mediaListView = getListView();
		mediaListView.setOnScrollListener(this);

		mediaList = new ArrayList<Media>();
		adapter = new UserSavedAdapter(this, mediaList);
		mediaListView.setAdapter(adapter);

		loadingDialog = ApplicationDialogs.showLoadingDialog(UserSavedActivity.this, "Please wait");
		getMedia();
	}

	public void getMedia()
	{
		// Skips the call while a request is still unfinished, so repeated onScroll calls at the
		// bottom send a single request.
		if (mediaRequest == null || mediaRequest.isFinished())
		{

			LimitPacket getUserMediaRequest = new LimitPacket();
			getUserMediaRequest.setStart(start);
			getUserMediaRequest.setEnd(end);
			getUserMediaRequest.setUser(App.getUserAuth());

			mediaRequest = new RequestConnection<Object>(App.API_URL, "getSavedMedia", GetMediaResponse.class, this, Paramters.make("data", getUserMediaRequest));
			mediaRequest.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int lastItem = firstVisibleItem + visibleItemCount;

		// The bottom row is on screen, e.g. first 4, visible 2, total 6.
		if (lastItem == totalItemCount)
		{
			if (start != totalCount)
			{
				getMedia();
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
		// Runs for every reply, which closes the dialog shown in init.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);

		if (packet instanceof GetMediaResponse)
		{
			GetMediaResponse media = (GetMediaResponse) packet;
			if (media.getMessage().equals("success"))
			{
				totalCount = media.getCount();
				Media[] mediaArray = media.getMedia();

				// An empty page only shows a toast; a null array adds nothing and leaves start
				// unchanged.
				if (mediaArray != null && mediaArray.length == 0)
				{
					ApplicationDialogs.showToast(UserSavedActivity.this, "No media found");
				}

				if (mediaArray != null)
				{
					for (Media p : mediaArray)
					{
						mediaList.add(p);
					}

					// Example: a first page of 6 items makes start 6, and the next request begins
					// there.
					start += mediaArray.length;
					adapter.notifyDataSetChanged();
				}
			}
			else
			{
				// Any message other than "success" is shown to the user as it came.
				ApplicationDialogs.showToast(UserSavedActivity.this, media.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(UserSavedActivity.this, Utils.getString(UserSavedActivity.this, R.string.check_internet_connection));
	}

}
