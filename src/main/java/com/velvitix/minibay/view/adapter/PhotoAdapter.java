/*
 * Shows every RESOURCES.PHOTO constant as an image cell, in the enum's declaration order. A picked
 * position i therefore maps to values()[i].
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The preset photos a player can pick. The caller sets no data, so the constructor fills it.
 */
public class PhotoAdapter extends AbsAdapter<RESOURCES.PHOTO> {

	public PhotoAdapter() {
		// Copying into an ArrayList gives a growable list instead of the fixed-size list that
		// Arrays.asList returns.
		setData(new ArrayList<RESOURCES.PHOTO>(Arrays.asList(RESOURCES.PHOTO.values())));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.photo_item, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each cell shows the drawable of the PHOTO constant at its position.
		holder.photo.setImageResource(Data.get(position).drawable);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView photo;
	}
}
