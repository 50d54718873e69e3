/*
 * Lists saved media with one row per element and no header row. Each row shows the title, the
 * description and a thumbnail chosen by media type. Tapping the thumbnail stores the item as App's
 * selected media and opens the enlarged view.
 */
package com.renlelio.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Media;
import com.renlelio.utils.Utils;
import com.renlelio.veeu.App;
import com.renlelio.veeu.EnlargeMediaActivity;
import com.renlelio.veeu.R;

import java.util.ArrayList;

public class UserSavedAdapter extends BaseAdapter {

	private ArrayList<Media> media;
	private Activity activity;

	public UserSavedAdapter(Activity activity, ArrayList<Media> media) {
		this.media = media;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return media.size();
	}

	@Override
	public Media getItem(int position) {
		return media.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the list the adapter holds, not a copy.
	 */
	public ArrayList<Media> getMedia(){
		return media;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each call inflates a new row from user_saved_item, and convertView is not read.
		view = inflater.inflate(R.layout.user_saved_item, parent, false);

		final Media item = media.get(position);

		TextView itemNameTextView = (TextView) view
				.findViewById(R.id.tv_item_name);
		itemNameTextView.setText(item.getTitle());

		TextView uploadedByTextView = (TextView) view.findViewById(R.id.tv_desc);
		uploadedByTextView.setText(item.getDesc());

		NetworkImageView itemImageView = (NetworkImageView) view
				.findViewById(R.id.iv_media_image);
		// The item is stored in App first, and the enlarged view is started after it.
		itemImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.setSelectedMedia(item);
				Utils.startIntent(activity, EnlargeMediaActivity.class, true);
			}
		});
		ImageView playImageView = (ImageView) view
				.findViewById(R.id.iv_play_icon);

		// The types form one else-if chain, so at most one branch runs. A type other than image,
		// video or youTube, such as vine, gets no thumbnail and no play icon.
		if (item.getType().equals("image")) {
			Utils.loadImageView(App.MEDIA_IMAGES_URL + item.getData(),
					itemImageView);
		} else if (item.getType().equals("video")) {
			playImageView.setVisibility(View.VISIBLE);
			Utils.loadImageView(App.MEDIA_IMAGES_URL + item.getThumb(),
					itemImageView);
		} else if (item.getType().equals("youTube")) {
			playImageView.setVisibility(View.VISIBLE);
			Utils.loadImageView("http://img.youtube.com/vi/" + item.getData()
					+ "/default.jpg", itemImageView);
		}

		return view;
	}

}
