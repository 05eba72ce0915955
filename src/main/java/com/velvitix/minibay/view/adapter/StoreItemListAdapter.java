/*
 * Fills the rows of a store list from vending contracts. getView reuses a row through a ViewHolder
 * kept in the view tag, then looks up the Item for each contract's itemid to get its name, and
 * sets the image, the price and a discount badge. The index set through setSelected decides which
 * single row gets the gold frame, while all other rows get the plain frame.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.VendingContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class StoreItemListAdapter extends AbsAdapter<VendingContract> {
	/**
	 * Index of the highlighted row. It starts at 0, so the first row shows the gold frame until
	 * another index is set.
	 */
	private int selected;
	/**
	 * Only stores the index and does not refresh the list, so the caller must trigger a redraw for
	 * the frame to move.
	 */
	public void setSelected (int selected) {
		this.selected = selected;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			// On first use the row is inflated and its child views are cached in a holder stored
			// as the view tag, so recycled rows skip findViewById.
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.store_itemlist, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mOnSalesLayout = (RelativeLayout) convertView.findViewById(R.id.onsales);
			mViewHolder.mItemName = (ResourceTextView) convertView.findViewById(R.id.item_name);
			mViewHolder.mItemImg = (ImageView) convertView.findViewById(R.id.item_img);
			mViewHolder.mOnSales = (TextView) convertView.findViewById(R.id.onsales_num);
			mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
			mViewHolder.goldFrame = (ImageView) convertView.findViewById(R.id.gold_frame);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据
		VendingContract mVendingContract = Data.get(position);
		// A null contract, or an itemid with no Item, returns the row without binding, so a
		// recycled row keeps whatever it showed last.
		if (mVendingContract == null) return convertView;
		Item item = DATA.getItem(mVendingContract.itemid);
		if (item == null) return convertView;
		mViewHolder.mItemName.setResourceText(item.name + "");
		mViewHolder.mItemImg.setBackgroundResource(TYPE.ITEM_DRAWABLE.getType(mVendingContract.itemid).mDrawbale);
		mViewHolder.mPrice.setText(ResUtil.getStringOfMoney(mVendingContract.price) + "");
		//折扣
		if (mVendingContract.discount == 0) mViewHolder.mOnSalesLayout.setVisibility(View.GONE);
		else {
			// Any nonzero discount shows the badge with the raw number, e.g. a discount of 15
			// shows "15", while 0 hides the whole badge layout.
			mViewHolder.mOnSalesLayout.setVisibility(View.VISIBLE);
			mViewHolder.mOnSales.setText(mVendingContract.discount + "");
		}
		// Both branches set the frame, so a recycled row never carries the gold frame over from
		// another position.
		if (position == selected) {
			//改变背景
			mViewHolder.goldFrame.setBackgroundResource(R.drawable.icon_itembg_steelframe_gold);
		} else {
			mViewHolder.goldFrame.setBackgroundResource(R.drawable.icon_itembg_steelframe);
		}
		return convertView;
	}
	//控件集合
	public final class ViewHolder {
			private TextView mOnSales;
			private RelativeLayout mOnSalesLayout;
			private ResourceTextView mItemName;
			private ImageView mItemImg;
			private TextView mPrice;
		private ImageView goldFrame;
	}

}
