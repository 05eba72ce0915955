/*
 * Each card is inflated once, and its views are cached in a holder on the card's tag. Every bind
 * refills name, level, photo and gender from the friend at that position. It also gives both
 * buttons new listeners bound to that friend, so a reused card never answers for the previous one.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.util.ToastUtil;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * Incoming friend requests as cards in the friends popup's horizontal list, with accept and ignore
 * buttons. The buttons carry click tags 0 and 1, so a tap inside the list reaches them.
 */
public class Friend_Request_Item_Adapter extends AbsAdapter<Friend> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.friendrequest_item, parent, false);
			holder = new ViewHolder();
			holder.name = (ResourceTextView) convertView.findViewById(R.id.name);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.gender = (ImageView) convertView.findViewById(R.id.gender);
			holder.accept = (Button) convertView.findViewById(R.id.accept);
			holder.ignore = (Button) convertView.findViewById(R.id.ignore);
			// Setting the tags only at inflation stays valid on reuse. getClickTag returns the
			// same object for the same index, and the holder's buttons are the same views.
			holder.accept.setTag(HorizontalListView.getClickTag(0));
			holder.ignore.setTag(HorizontalListView.getClickTag(1));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Friend friend = Data.get(position);
		holder.name.setResourceText(friend.name);
		// friend.level + "" turns the number into the string the replacement takes.
		holder.level.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_account_label_level), friend.level + ""));
		// The photo is reset to the default first, so a reused card doesn't keep another friend's
		// photo.
		holder.photo.setImageResource(R.drawable.icon_default);
		PhotoLoader.loadPhoto(friend.userid, friend.photo, holder.photo);
		// Gender 1 shows the male icon and 2 the female icon. Any other value clears the image, so
		// a reused card keeps no old icon.
		switch (friend.gender) {
		case 1:
			holder.gender.setImageResource(R.drawable.gender_male);
			break;
		case 2:
			holder.gender.setImageResource(R.drawable.gender_female);
			break;
		default:
			holder.gender.setImageDrawable(null);
			break;
		}

		// Accept sends 0 to confirm and ignore sends 1. FriendService.confirm updates the request
		// list itself; the notify redraws the cards and the popup's request count.
		holder.accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm(friend, 0);
			}
		});
		holder.ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm(friend, 1);
			}
		});
		return convertView;
	}

	/**
	 * Sends the answer for one request. Only a true result toasts and refreshes; a false result or
	 * a failure leaves the cards as they are, with no message.
	 */
	private void confirm(Friend friend, int action) {
		FriendService.confirm(friend.userid, action, new ServiceHandler<Boolean>() {

			@Override
			public void onSuccess(Boolean data) {
				if (data) {
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_friendrequestdone);
					// The outer instance is named because this runs inside the ServiceHandler,
					// where plain this is the handler.
					Friend_Request_Item_Adapter.this.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

	public final class ViewHolder {
		public ResourceTextView name;
		public ImageView photo;
		public TextView level;
		public ImageView gender;
		public Button accept;
		public Button ignore;
	}
}
