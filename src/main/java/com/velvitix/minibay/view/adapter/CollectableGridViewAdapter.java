/*
 * Fills a grid of collectables, showing each one's image and either the count the user owns or a
 * cash-buy marker when that count is zero. The owned count comes from the matching
 * UserCollection's collectable string, which getUserCollectableQty parses as semicolon-separated
 * id,quantity pairs. Cells use the holder pattern, with the view references kept in the cell's
 * tag.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Collectable;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.game.GAME;

public class CollectableGridViewAdapter extends AbsAdapter<Collectable> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Collectable mCollectable = Data.get(position);
		UserCollection mUserCollection = DATA.getUserCollection(mCollectable.collectionid);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.collectable_item, parent, false);
			holder.collectableImageView = (ImageView) convertView.findViewById(R.id.collections_mark_1);
			holder.cashBuyImageView = (ImageView) convertView.findViewById(R.id.collections_cash_1);
			holder.collectableNumTextView = (TextView) convertView.findViewById(R.id.collections_num_1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The image is set outside the branch so it updates on every cell, recycled or new.
		holder.collectableImageView.setImageResource(RESOURCES.COLLECTABLE_DRAWABLE.getDrawable(mCollectable.id));
		int mUserCollectableQty = getUserCollectableQty(mUserCollection, mCollectable);
		// Both visibilities are set in each branch so a recycled cell never shows the marker and
		// the count together.
		if (mUserCollection == null || mUserCollectableQty == 0) {
			holder.cashBuyImageView.setVisibility(View.VISIBLE);
			holder.collectableNumTextView.setVisibility(View.GONE);
		} else {
			holder.cashBuyImageView.setVisibility(View.GONE);
			holder.collectableNumTextView.setVisibility(View.VISIBLE);
			holder.collectableNumTextView.setText("" + mUserCollectableQty);
		}
		
		return convertView;
	}

	private final class ViewHolder {
		ImageView collectableImageView;
		ImageView cashBuyImageView;
		TextView collectableNumTextView;
	}
	
	/**
	 * 通过UserCollection对象，返回一个收藏品数量
	 * @param mUserCollection
	 * @param mCollectable
	 * @return
	 */
	private int getUserCollectableQty(UserCollection mUserCollection, Collectable mCollectable) {
		// For a string such as "3,2;5,1", collectable id 5 yields 1, and an id with no pair in the
		// string yields 0.
		int qty = 0;
		if (mUserCollection != null) {
			String mCollectableString = mUserCollection.collectable;
			if (mCollectableString != null && mCollectableString.length() > 0) {
				String mcollectables[] = mCollectableString.split(";");
				for (int i = 0; i < mcollectables.length; i++)
				{
					// Pieces with an empty id, no comma, or an empty quantity are skipped rather
					// than parsed; text that is not a number still makes parseInt throw.
					if (mcollectables[i].split(",")[0] == null || mcollectables[i].split(",")[0].length() <= 0
							|| mcollectables[i].split(",").length < 2
							|| mcollectables[i].split(",")[1] == null || mcollectables[i].split(",")[1].length() <= 0) {
						continue;
					}
					int collectableId = 0, collectableQty = 0;
					collectableId = Integer.parseInt(mcollectables[i].split(",")[0]);
					collectableQty = Integer.parseInt(mcollectables[i].split(",")[1]);
					// No break follows a match, so when an id appears twice the last pair's
					// quantity wins.
					if(collectableId == mCollectable.id) {
						qty = collectableQty;
					}
				}
			}
		}
		return qty;
	}
}
