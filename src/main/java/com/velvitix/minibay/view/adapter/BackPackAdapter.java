/*
 * Grid adapter over an array of item type codes, where 0 marks an empty slot. Each cell is
 * inflated once, and its widgets are cached in a ViewHolder kept in the view tag. Each cell shows
 * the drawable mapped from its code, and only the selected filled slot gets a gold frame.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;

public class BackPackAdapter extends BaseAdapter {
	/**
	 * Item type code for each slot, with 0 meaning empty; getItemId returns this code, while
	 * getItem returns only the position.
	 */
	private  int imageList_src[];
	/**
	 * Starts at the first slot. setSelected does not notify, so the caller must refresh the grid
	 * for a new frame to show.
	 */
	private int mSelected = 0;
	
	public BackPackAdapter(int[] ary){
		super();
		imageList_src = ary;
		
	}
	
	@Override
	public int getCount() {
		return imageList_src.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return imageList_src[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView =GAME.LAYOUT_INFLATER.inflate(R.layout.backpack_itemimg, parent, false);
			
			holder = new ViewHolder();
			holder.itemImg = (ImageView) convertView.findViewById(R.id.itemimg);
			holder.mItemLayout = (RelativeLayout) convertView.findViewById(R.id.itemimg_bg);
			
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		
        if(imageList_src[position] != 0){
        	// A non-zero code is mapped to its drawable through TYPE.ITEM_DRAWABLE.
        	int drawable = TYPE.ITEM_DRAWABLE.getType(imageList_src[position]).mDrawbale;
        	
        	holder.itemImg.setImageResource(drawable);
		}else{
			// Clears the image so a recycled cell does not keep the previous item's picture.
			holder.itemImg.setImageBitmap(null);
		} 

		// An empty slot never gets the gold frame, even when it is the selected one.
		if (position == mSelected  && imageList_src[position]!=0){
			holder.mItemLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe_gold); 
		}else{
			holder.mItemLayout.setBackgroundResource(R.drawable.icon_itembg_steelframe);
		}
	
		return convertView;
	}

	public void setSelected(int mSelected) {
		this.mSelected = mSelected;
	}
	
	public final class ViewHolder {
		public ImageView itemImg;
		public RelativeLayout mItemLayout;
	}
}
