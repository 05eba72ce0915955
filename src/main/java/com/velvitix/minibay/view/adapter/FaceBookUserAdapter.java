/*
 * Binds Facebook friends into reused rows. Each bind resets the picture to the default, queues the
 * friend's id with FBPhotoLoader, and wires the invite button to FBConnect.inviteFriend.
 * Successful invites are remembered by id in the adapter, so rebinding a row keeps that friend's
 * button disabled.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.thirdparty.FBConnect;
import com.velvitix.minibay.thirdparty.ThirdPartListener;
import com.velvitix.minibay.thirdparty.facebook.FBPhotoLoader;
import com.velvitix.minibay.thirdparty.response.FBUser;

/**
 * Facebook friends to invite: picture, name and an invite button that posts to the friend's feed.
 */
public class FaceBookUserAdapter extends AbsAdapter<FBUser> {

	/**
	 * Holds the ids of friends invited while this adapter lives. It only grows, and a repeated id
	 * is stored once.
	 */
	private final Set<Object> invitedIds = new HashSet<Object>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.invite_friend_item, parent, false);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.invite = (Button) convertView.findViewById(R.id.invite);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FBUser user = Data.get(position);
		holder.name.setText(user.name);
		holder.photo.setImageResource(R.drawable.icon_default);
		FBPhotoLoader.loadPhoto(user.id, holder.photo);
		holder.invite.setEnabled(!invitedIds.contains(user.id));
		// The button's tag under R.id.invite records which friend the row shows now. A late
		// success then disables the button only if the row was not rebound to someone else.
		holder.invite.setTag(R.id.invite, user);
		holder.invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final View button = v;
				FBConnect.inviteFriend(user.id, new ThirdPartListener.ShareListener() {

					@Override
					public void success() {
						// The id is saved even when the row has moved on, so the friend's button
						// comes up disabled when bound again.
						invitedIds.add(user.id);
						if (button.getTag(R.id.invite) == user) {
							button.setEnabled(false);
						}
					}

					@Override
					public void failed(String errorMsg) {
					}
				});
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public ImageView photo;
		public TextView name;
		public Button invite;
	}
}
