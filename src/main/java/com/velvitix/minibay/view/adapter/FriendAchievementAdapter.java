/*
 * Lists achievements in AchievementItemView rows, handing each row the achievement string set
 * through setAchievement together with that row's achievement.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.data.entity.Achievement;
import com.velvitix.minibay.view.adapter.view.AchievementItemView;

public class FriendAchievementAdapter extends AbsAdapter<Achievement>{

	/**
	 * Read on each getView call, so set it before the list draws; until set, rows receive null.
	 */
	private String mAch;
	
	public void setAchievement(String ach){
		mAch = ach;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchievementItemView item;
		if (convertView == null) {
			item = new AchievementItemView();
		} else {
			item = (AchievementItemView) convertView;
		}
		Achievement achievement = this.getItem(position);
		item.setData(mAch,achievement);
		return item;
	}

	
}
