/*
 * Shows reward items as icon tiles. Each tile is inflated from the useritem layout, and its views
 * are cached in a ViewHolder stored as the tag. The icon is looked up from the item's id.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.game.GAME;

/**
 * 
 * Reward Dialog 中Item 的adapter
 * 
 */
public class RewardItemAdapter extends AbsAdapter<Item> {

	/**
	 * Needs no setup; rows come from the Data list held by AbsAdapter.
	 */
	public RewardItemAdapter() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.useritem, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
			holder.mWood = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);
			holder.mGold = (RelativeLayout) convertView
					.findViewById(R.id.item_layout_gold);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		Item reward = Data.get(position);
		holder.icon.setImageResource(TYPE.ITEM_DRAWABLE.getType(reward.id).mDrawbale);
		// Every tile hides the wood layout and shows the gold layout, whatever the item. Both are
		// set on each call, so a recycled tile never keeps an older visibility.
		holder.mWood.setVisibility(View.GONE);
		holder.mGold.setVisibility(View.VISIBLE);
		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout mWood;
		public RelativeLayout mGold;
		public ImageView icon;
	}
}
