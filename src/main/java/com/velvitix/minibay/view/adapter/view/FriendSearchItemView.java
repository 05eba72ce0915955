/*
 * Fills one friend-search result with the friend's name and photo, and attaches the caller's
 * listener to its add button.
 */
package com.velvitix.minibay.view.adapter.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.ResourceTextView;

public class FriendSearchItemView extends LinearLayout{
	
	private ImageView photo;
	private ResourceTextView name;
	private Button add;

	public FriendSearchItemView() {
		super(APP.CONTEXT);
		GAME.LAYOUT_INFLATER.inflate(R.layout.friend_search_item,this);

		name = (ResourceTextView) findViewById(R.id.name);
		photo = (ImageView) findViewById(R.id.photo);
		add = (Button) findViewById(R.id.add);
		// The add button's click tag is set once here, while setData replaces only its listener on
		// each bind.
		add.setTag(HorizontalListView.getClickTag(0));
	}

	public void setData(Friend friend,View.OnClickListener listener) {

		name.setResourceText(friend.name);
		PhotoLoader.loadPhoto(friend.userid, friend.photo, photo);
		add.setOnClickListener(listener);
	}

}
