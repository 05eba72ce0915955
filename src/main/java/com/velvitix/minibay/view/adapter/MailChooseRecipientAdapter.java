/*
 * Builds grid cells for the friends that can be picked as mail recipients, reusing views through a
 * ViewHolder kept as the cell's tag. Each bind sets the name through ResourceTextView, shows the
 * default icon and then hands the friend's userid, photo field and ImageView to PhotoLoader.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * Friends to address a new mail to, one photo and name a grid cell. Cell clicks are handled by the
 * grid.
 */
public class MailChooseRecipientAdapter extends AbsAdapter<Friend> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.mail_recipient_item, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.name = (ResourceTextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Friend friend = Data.get(position);
		holder.name.setResourceText(friend.name);
		// Resetting to the default first means a recycled cell never keeps the previous friend's
		// photo as its starting image.
		holder.photo.setImageResource(R.drawable.icon_default);
		PhotoLoader.loadPhoto(friend.userid, friend.photo, holder.photo);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView photo;
		public ResourceTextView name;
	}
}
