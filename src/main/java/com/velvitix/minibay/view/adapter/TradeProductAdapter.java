/*
 * Lists tradable products as cells that show an icon, the quantity the user holds, and a cover on
 * the selected cell. getView reuses a cell by casting convertView, then setData compares the
 * cell's position with mSelected and finds the holding by scanning DATA's user products.
 * setSelected stores the index and calls notifyDataSetChanged so every visible cell rebinds and
 * the cover moves.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.game.GAME;

public class TradeProductAdapter extends AbsAdapter<Product> {
	/**
	 * Starts at 0, so the first product is covered until setSelected is called.
	 */
	private int mSelected = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeProductItemView mTradeProductItemView;
		if (convertView == null) {
			mTradeProductItemView = new TradeProductItemView();
		} else {
			mTradeProductItemView = (TradeProductItemView) convertView;
		}
		mTradeProductItemView.setData(position, getItem(position));
		return mTradeProductItemView;
	}
	public final class TradeProductItemView extends LinearLayout {
		private ImageView icon;
		private ImageView cover;
		private TextView text_qty;
		public TradeProductItemView() {
			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.tradedock_item, this);
			icon = (ImageView) findViewById(R.id.product_icon);
			text_qty = (TextView) findViewById(R.id.product_num);
			cover = (ImageView) findViewById(R.id.cover);
		}
		public void setData (int position, Product product) {
			// Visibility is set in both branches, so a recycled cell drops a cover left over from
			// its previous position.
			if (mSelected == position) {
				cover.setVisibility(View.VISIBLE);
			} else {
				cover.setVisibility(View.GONE);
			}
			// The quantity comes from the first user product whose productid equals this product's
			// id. With no user product list or no match it stays 0, e.g. holding nothing of
			// product 7 shows "0".
			int qty = 0;
			if (DATA.getUserProduct() != null) {
				for (UserProduct p : DATA.getUserProduct()) {
					if (product.id == p.productid) {
						qty = p.qty;
						break;
					}
				}
			}
			text_qty.setText(qty + "");
			icon.setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(product.id));
		}
	}
	public void setSelected(int index) {
		mSelected = index;
		notifyDataSetChanged();
	}
}
