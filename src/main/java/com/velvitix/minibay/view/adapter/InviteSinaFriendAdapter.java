/*
 * Builds list rows for users to invite, reusing each row's views through a ViewHolder stored as
 * the row's tag. A tap on a row's invite button hands that user to WyxUtil.inviteFriend. On
 * success the user goes into the invited set, and every later getView reads that set, so the
 * disabled button stays disabled after the row is recycled.
 */
package com.velvitix.minibay.view.adapter;

import java.util.HashSet;
import java.util.Set;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.thirdparty.ThirdPartListener;
import com.velvitix.minibay.thirdparty.WyxUtil;
import com.velvitix.minibay.thirdparty.response.SinaFriend;

/**
 * Followed Weibo users to invite: name and an invite button that posts a status mentioning them.
 */
public class InviteSinaFriendAdapter extends AbsAdapter<SinaFriend.SinaUser> {

	/**
	 * Holds the users whose invite succeeded. Nothing removes them, so their buttons stay disabled
	 * for as long as this adapter lives.
	 */
	private final Set<SinaFriend.SinaUser> invited = new HashSet<SinaFriend.SinaUser>();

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

		final SinaFriend.SinaUser user = Data.get(position);
		holder.name.setText(user.screen_name);
		holder.photo.setImageResource(R.drawable.icon_default);
		holder.invite.setEnabled(!invited.contains(user));
		// Records which user the button shows right now. The success callback reads this back,
		// because recycling may have moved the button to another user's row by then.
		holder.invite.setTag(R.id.invite, user);
		holder.invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final View button = v;
				WyxUtil.inviteFriend(user, new ThirdPartListener.ShareListener() {

					@Override
					public void success() {
						invited.add(user);
						// The callback can arrive after the button was reused for a different
						// user. Disabling it only while the tag still holds this user keeps the
						// other user's button enabled.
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
