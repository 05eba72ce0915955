/*
 * Shows friend requests as rows with name, level, photo and gender icon, plus accept and ignore
 * buttons. Both buttons call FriendService.confirm with the requester's user id, passing 0 for
 * accept and 1 for ignore; when the service reports true, a toast shows and the list is asked to
 * redraw. Views are cached in a holder stored in the row's tag.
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
import com.velvitix.minibay.view.ResourceTextView;

public class Friend_Request_Adapter extends AbsAdapter<Friend>{


	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.friend_request_item, parent, false);
			holder = new ViewHolder();
			holder.name = (ResourceTextView) convertView.findViewById(R.id.name);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.gender = (ImageView) convertView.findViewById(R.id.gender);
			holder.accept = (Button) convertView.findViewById(R.id.accept);
			holder.ignore = (Button) convertView.findViewById(R.id.ignore);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so both click listeners and their callbacks can capture this row's friend.
		final Friend friend = Data.get(position);
		holder.name.setResourceText(friend.name);
		holder.level.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_account_label_level), friend.level+""));
		// Default photo first, then PhotoLoader.loadPhoto with the user id and photo field, so a
		// reused row drops the earlier photo.
		holder.photo.setImageResource(R.drawable.icon_default);
		PhotoLoader.loadPhoto(friend.userid,friend.photo,holder.photo);
		// Any gender value other than 1 or 2 clears the icon.
		switch(friend.gender){
			case 1:	holder.gender.setImageResource(R.drawable.gender_male); break;
			case 2:	holder.gender.setImageResource(R.drawable.gender_female); break;
			default: holder.gender.setImageDrawable(null); break;
		}
		
		// Listeners are replaced on each bind, so a reused row's buttons act on the friend
		// currently shown.
		holder.accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument 0 marks acceptance; the ignore button below sends 1 for the
				// same user id.
				FriendService.confirm(friend.userid,0, new ServiceHandler<Boolean>() {
					
					@Override
					public void onSuccess(Boolean data) {
						// A false result leaves the list and toast untouched; only a true result
						// shows the toast and redraws.
						if(data){
							ToastUtil.toastLengthShow(R.string.ui_account_tip_text_friendrequestdone);
							Friend_Request_Adapter.this.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onFail() {
						
					}
				});
			}
		});
		
		holder.ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same call as accept with 1 as the second argument, and the same toast text on a
				// true result.
				FriendService.confirm(friend.userid,1, new ServiceHandler<Boolean>() {
					
					@Override
					public void onSuccess(Boolean data) {
						if(data){
							ToastUtil.toastLengthShow(R.string.ui_account_tip_text_friendrequestdone);
							Friend_Request_Adapter.this.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onFail() {
						
					}
				});
			}
		});
		
		return convertView;
	}

	public final class ViewHolder{
		public ResourceTextView name;
		public ImageView photo;
		public TextView level;
		public ImageView gender;
		public Button accept;
		public Button ignore;
	}
}
