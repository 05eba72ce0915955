/*
 * Lists friend search results in FriendSearchItemView rows whose click listener sends a friend
 * request. A click first reports the add-friend function action to QuestService, then calls
 * FriendService.request with that friend's user id.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.view.adapter.view.FriendSearchItemView;

public class FriendSearchAdapter extends AbsAdapter<Friend> {

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendSearchItemView item;
		if (convertView == null) {
			item = new FriendSearchItemView();
		} else {
			item = (FriendSearchItemView) convertView;
		}
		// Final so the click listener and the request callback can capture this friend.
		final Friend friend = this.getItem(position);
		item.setData(friend,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuestService.action(TYPE.QUEST_ACTION.FUNCTION,""+TYPE.QUEST_FUNCTION_ACTION.ADDFRIEND.type);
				FriendService.request(friend.userid, new ServiceHandler<Boolean>() {
					
					@Override
					public void onSuccess(Boolean data) {
						// On success, the row holding this friend is removed, if it is still listed.
						for (int i = 0; i < FriendSearchAdapter.this.getCount(); i++) {
							// Matching is by reference, not equality, so only the same Friend
							// object captured at bind time is removed.
							if (FriendSearchAdapter.this.getItem(i) == friend) {
								FriendSearchAdapter.this.remove(i);
								break;
							}
						}
						FriendSearchAdapter.this.notifyDataSetChanged();
					}
					
					@Override
					public void onFail() {
						
					}
				});
			}
		});
		return item;
	}

}
