/*
 * Backs a list of likers with a fixed array. Each row is built from likers_item and shows the
 * liker's username and the image found at USER_IMAGE_URL followed by that liker's image name.
 */
package com.renlelio.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Liker;
import com.renlelio.utils.Utils;
import com.renlelio.veeu.App;
import com.renlelio.veeu.R;

public class LikersAdapter extends BaseAdapter {

	private Liker likers[];
	private Activity activity;

	public LikersAdapter(Activity activity, Liker likers[]) {
		this.likers = likers;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return likers.length;
	}

	@Override
	public Liker getItem(int position) {
		// The position comes straight from the list view and indexes the array directly, so it
		// must lie in 0 to length-1.
		return likers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the adapter's own array, not a copy, so later getView calls read any change made to
	 * its elements.
	 */
	public Liker[] getMedia() {
		return likers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each call inflates a new row, and convertView is not read.
		view = inflater.inflate(R.layout.likers_item, parent, false);

		final Liker item = likers[position];

		TextView itemNameTextView = (TextView) view
				.findViewById(R.id.tv_item_name);
		itemNameTextView.setText(item.getUsername());

		NetworkImageView itemImageView = (NetworkImageView) view
				.findViewById(R.id.iv_media_image);
		Utils.loadImageView(App.USER_IMAGE_URL + item.getImage(), itemImageView);

		return view;
	}

}
