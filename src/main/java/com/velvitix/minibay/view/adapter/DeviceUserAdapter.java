/*
 * Fills reused rows of the device account list. A row is inflated once, and its views are cached
 * in a holder kept as the row's tag. Every call then rebinds all fields from Data at that
 * position, so nothing from an earlier account remains.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.DeviceUser;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * Accounts used on this device: photo, nickname, email, and the icon of the channel an account is
 * bound to. Row clicks are handled by the list.
 */
public class DeviceUserAdapter extends AbsAdapter<DeviceUser> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.deviceuser_item, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.name = (ResourceTextView) convertView.findViewById(R.id.name);
			holder.email = (TextView) convertView.findViewById(R.id.email);
			holder.channel = (ImageView) convertView.findViewById(R.id.icon_channel);
			convertView.setTag(holder);
		} else {
			// A reused row carries the holder set at inflation, so no findViewById runs again.
			holder = (ViewHolder) convertView.getTag();
		}

		DeviceUser user = Data.get(position);
		holder.name.setResourceText(user.nickname);
		// A null email shows as empty text, which also clears an email left from the row's earlier
		// account.
		holder.email.setText(user.email != null ? user.email : "");
		// The default icon goes in first, so a row reused from another account doesn't keep that
		// account's photo if no new one is set.
		holder.photo.setImageResource(R.drawable.icon_default);
		PhotoLoader.loadPhoto(user.userid, user.photo, holder.photo);
		// Channels without an icon clear it, so a recycled row shows none.
		TYPE.BindChannel channel = TYPE.BindChannel.get(user.channel);
		if (channel == TYPE.BindChannel.WEIYOUXI) {
			holder.channel.setImageResource(R.drawable.sina);
		} else if (channel == TYPE.BindChannel.FACEBOOK) {
			holder.channel.setImageResource(R.drawable.facebook);
		} else if (channel == TYPE.BindChannel.RENREN) {
			holder.channel.setImageResource(R.drawable.renren);
		} else {
			holder.channel.setImageBitmap(null);
		}
		return convertView;
	}

	public final class ViewHolder {
		public ImageView photo;
		public ResourceTextView name;
		public TextView email;
		public ImageView channel;
	}
}
