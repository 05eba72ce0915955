/*
 * Lists friends in FriendItemView rows, reusing a passed-in row when given and filling it from the
 * friend at that position.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.view.adapter.view.FriendItemView;

public class FriendItemAdapter extends AbsAdapter<Friend> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendItemView item;
		if (convertView == null) {
			item = new FriendItemView();
		} else {
			item = (FriendItemView) convertView;
		}
		item.setData(this.getItem(position));
		return item;
	}

}
