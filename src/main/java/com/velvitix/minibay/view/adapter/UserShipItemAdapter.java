/*
 * Draws ship item slots from a list of slot numbers, reusing rows through a ViewHolder kept in the
 * view tag. Each slot gets a frame chosen by its number. The map passed to setHashMap, keyed by
 * slot number, decides whether a coin icon is shown. setHashMap must be called before the first
 * getView, because getView reads the map without a null check.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.GAME;

import java.util.HashMap;

public class UserShipItemAdapter extends AbsAdapter<Integer> {
	public HashMap<Integer, Integer> mItemHashMap;
	public void setHashMap (HashMap<Integer, Integer> mHashMap) {
		this.mItemHashMap = mHashMap;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.usershipitem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.item_img);
			mViewHolder.mBg = (RelativeLayout) convertView.findViewById(R.id.bg);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Integer slot = Data.get(position);
		// Slot numbers 4 and 8 get the locked frame, but any slot found in the map is given the
		// wood frame again below.
		if (slot == 4 || slot == 8) {
			mViewHolder.mBg.setBackgroundResource(R.drawable.icon_itembg_locked);
		} else {
			mViewHolder.mBg.setBackgroundResource(R.drawable.icon_itembg_wood_frame);
		}
		// The icon is hidden first, so a recycled row shows the coin only when its current slot
		// asks for it.
		mViewHolder.mImageView.setVisibility(View.GONE);
		// A mapped value of 0 keeps the icon hidden and any other value shows the coin, e.g. a map
		// {2=0, 3=5} shows a coin only in slot 3.
		if (mItemHashMap.containsKey(slot)) {
			//改变底层背景
			if (mItemHashMap.get(slot) == 0) mViewHolder.mBg.setBackgroundResource(R.drawable.icon_itembg_wood_frame);
			else {
				mViewHolder.mBg.setBackgroundResource(R.drawable.icon_itembg_wood_frame);
				mViewHolder.mImageView.setBackgroundResource(R.drawable.icon_coin);
				mViewHolder.mImageView.setVisibility(View.VISIBLE);
			}
		}		
		return convertView;
	}
	//控件集合
	public final class ViewHolder {
		private ImageView mImageView;
		private RelativeLayout mBg;
	}

}
