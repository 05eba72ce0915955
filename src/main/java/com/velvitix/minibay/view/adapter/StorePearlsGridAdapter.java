/*
 * Fills a grid of purchasable cash packs from Purchase entries, with each cell a StorePearlsItem
 * that inflates its own layout and binds data in setData. getView reuses an existing cell by
 * casting convertView and builds a new one only when none is passed. setData writes the credit
 * amount, an icon chosen from imgid and a price string. It shows a bonus badge only when DATA
 * holds a SaleContract for the purchase's id.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Purchase;
import com.velvitix.minibay.data.entity.SaleContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class StorePearlsGridAdapter extends AbsAdapter<Purchase> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StorePearlsItem i;
		if (convertView == null) {
			i = new StorePearlsItem();
		} else i = (StorePearlsItem) convertView;
		i.setData(Data.get(position));
		
		return i;
	}
	
	public final class StorePearlsItem extends LinearLayout {
		private final ResourceTextView mPearlsNum;
		private final ImageView mItemImg;
		private final TextView mOnSales;
		private final RelativeLayout mOnSalesLayout;
		private final TextView mPrice;
		/**
		 * Inflates the layout into this LinearLayout itself and keeps references to the children,
		 * which setData rewrites on every bind.
		 */
		public StorePearlsItem() {
			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.store_pearlslist, this);
			mPearlsNum = (ResourceTextView) findViewById(R.id.pearls_name);
			mItemImg = (ImageView) findViewById(R.id.pearls_img);
			mOnSales = (TextView) findViewById(R.id.onsales_num);
			mOnSalesLayout = (RelativeLayout) findViewById(R.id.onsales);
			mPrice = (TextView) findViewById(R.id.pearls_price);
		}
		public void setData(Purchase purchase) {
			//大图标服从配置
			mPearlsNum.setText(ResUtil.getStringOfMoney(purchase.credit) + "" + ResUtil.getString(R.string.ui_game_label_cash));
			// imgid is stored as a string, so a value that is not a decimal integer makes parseInt
			// throw NumberFormatException.
			mItemImg.setImageResource(TYPE.CASH_DRAWABLE.getType(Integer.parseInt(purchase.imgid)).mDrawbale);
			//判断货币
			switch (Integer.parseInt("2")) {
				case 5 :
					mPrice.setText(StrUtil.getMoneyString((long) purchase.price) + "" + "个91豆");
				break;
				case 8 :
					mPrice.setText(StrUtil.getMoneyString((long) purchase.price) + "" + "个M币");
				break;
				default:
					//只使用人民币
					mPrice.setText("￥" + StrUtil.getMoneyString((long) purchase.price));
			}
			
			// With no sale contract the badge is hidden; with one, it shows the discount with a
			// plus sign, e.g. a discount of 20 shows "+20".
			SaleContract mSaleContract = DATA.getSaleContract(purchase.purchaseid);
			if (mSaleContract == null) {
				mOnSalesLayout.setVisibility(View.GONE);
			} else {
				mOnSalesLayout.setVisibility(View.VISIBLE);
				mOnSales.setText("+" + mSaleContract.discount);
			}
		}
	}

}
