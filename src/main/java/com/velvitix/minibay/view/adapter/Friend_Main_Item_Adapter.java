/*
 * Shows the user's friends as rows with name, photo, level and gender icon, plus a detail button
 * that passes the row's friend to the FriendDetailListener given at construction. Views are found
 * once and kept in a holder in the row's tag, and every field is rebound on each call so recycled
 * rows carry nothing over.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class Friend_Main_Item_Adapter extends AbsAdapter<Friend>{

	/**
	 * Set only by the constructor and called on each detail click.
	 */
	private FriendDetailListener mListener;
		
	public Friend_Main_Item_Adapter(
			FriendDetailListener listener){
		mListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.friend_main_item, parent, false);
			holder = new ViewHolder();
			holder.name = (ResourceTextView) convertView.findViewById(R.id.name);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.gender = (ImageView) convertView.findViewById(R.id.gender);
			holder.detail = (Button) convertView.findViewById(R.id.detail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Friend friend = Data.get(position);
		holder.name.setResourceText(friend.name);
		// The default image goes in first so the row replaces the previous friend's photo before
		// PhotoLoader.loadPhoto runs.
		holder.photo.setImageResource(R.drawable.icon_default);
		PhotoLoader.loadPhoto(friend.userid,friend.photo,holder.photo);
		// StrUtil.replaceResourceText fills the level string resource with the friend's level as
		// text, for example level 12 passed as "12".
		holder.level.setText(StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_account_label_level), friend.level+""));
		// Gender 1 shows the male icon and 2 the female icon. Any other value shows none, so a
		// recycled row drops the previous friend's icon.
		switch(friend.gender){
			case 1:	holder.gender.setImageResource(R.drawable.gender_male); break;
			case 2:	holder.gender.setImageResource(R.drawable.gender_female); break;
			default: holder.gender.setImageDrawable(null); break;
		}
		// A new listener replaces the old one on each bind, so a recycled button opens the friend
		// now shown in the row.
		holder.detail.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					mListener.FriendDetail(friend);					
				}
			});
		
		return convertView;
	}

	/**
	 * Callback with one method, receiving the friend whose detail button was pressed.
	 */
	public interface FriendDetailListener {
		public void FriendDetail(Friend friend);
	}
	
	public final class ViewHolder{
		public ResourceTextView name;
		public ImageView photo;
		public TextView level;
		public ImageView gender;
		public Button detail;
		
	}
}
