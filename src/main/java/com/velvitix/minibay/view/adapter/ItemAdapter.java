/*
 * Shows UserItem entries as icon tiles: the item's picture, a frame coloured by quality, and a
 * gold overlay on the selected position. setSelectedPosition only stores the index, and getView
 * reads it on each bind, so the overlay moves only on rows that are bound again.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.GAME;

public class ItemAdapter extends AbsAdapter<UserItem>
{
	/**
	 * Holds -1 until a position is set, and no row index equals -1, so no tile is highlighted at
	 * first.
	 */
	public int mSelectedPosition;

	public ItemAdapter()
	{
		mSelectedPosition = -1;
	}

	public void setSelectedPosition(int Id)
	{
		mSelectedPosition = Id;
	}

	@Override
	public View getView(int Id, View mView, ViewGroup parent)
	{
		ViewHolder holder;
		if (mView == null)
		{
			mView = GAME.LAYOUT_INFLATER.inflate(R.layout.useritem, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) mView.findViewById(R.id.item_img);
			holder.mLayout = (RelativeLayout) mView.findViewById(R.id.item_layout);
			holder.mLayoutGold = (RelativeLayout) mView.findViewById(R.id.item_layout_gold);
			mView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) mView.getTag();
		}
		UserItem ui = Data.get(Id);
		holder.mImageView.setBackgroundResource(TYPE.ITEM_DRAWABLE.getType(ui.itemid).mDrawbale);
		// This switch has no default, so a quality outside these five cases leaves a recycled tile
		// with the frame from its previous item.
		switch (TYPE.ITEM_QUALITY.getType(ui.item.quality))
		{
			case COMMON:
				holder.mLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe);
				break;
			case UNCOMMON:
				holder.mLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe_green);
				break;
			case RARA:
				holder.mLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe_blue);
				break;
			case EPIC:
				holder.mLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe_purple);
				break;
			case SPECIAL:
				holder.mLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe_yellow);
				break;
		}
		// The overlay is hidden on every bind so that a recycled tile that was selected earlier
		// does not keep it. It is then shown only when the position matches.
		holder.mLayoutGold.setVisibility(View.GONE);
		if (mSelectedPosition == Id)
		{
			holder.mLayoutGold.setVisibility(View.VISIBLE);
		}
		return mView;
	}

	public final class ViewHolder
	{
		private ImageView mImageView;
		public RelativeLayout mLayout;
		public RelativeLayout mLayoutGold;

	}
}
